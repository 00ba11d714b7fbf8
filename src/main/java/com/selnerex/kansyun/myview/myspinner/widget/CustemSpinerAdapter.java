/*
 * Spinner adapter for CustemObject items; it supplies only each item's label, taken from
 * getIn_name, to the abstract base adapter.
 */
package com.selnerex.kansyun.myview.myspinner.widget;

import android.content.Context;

import com.selnerex.kansyun.bean.CustemObject;

/**
 * <b><font color="blue">自定义Spiner下拉</font></b><br>
 */
public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {

		public CustemSpinerAdapter(Context context) {
			super(context);
		}

		@Override
		protected String getItemText(CustemObject item) {
			return item.getIn_name();
		}
}
