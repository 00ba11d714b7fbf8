package com.selnerex.kansyun.popanddialog;

import android.widget.PopupWindow;

/**
 * Old "new address" popup. The address screen (personalcenter.address.AddressManagerActivity)
 * only keeps a field of this type; adding/editing goes through NewAddressActivity /
 * EditAddressActivity, so nothing more is needed here.
 */
public class CreateAddressAlert extends PopupWindow {
}
