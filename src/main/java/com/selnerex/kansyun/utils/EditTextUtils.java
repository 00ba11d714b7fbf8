package com.selnerex.kansyun.utils;

import android.widget.EditText;

public class EditTextUtils {
	/** Groups a bank card number in fours while typing. */
	public static void applyFilter(EditText editText) {
		CheckBankCode.bankCardNumAddSpace(editText);
	}
}
