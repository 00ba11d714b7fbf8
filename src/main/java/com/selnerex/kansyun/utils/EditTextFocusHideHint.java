package com.selnerex.kansyun.utils;

import android.view.View;
import android.widget.EditText;

/** Hides an EditText's hint while it has focus and restores it afterwards. */
public class EditTextFocusHideHint implements View.OnFocusChangeListener {
	private CharSequence hint;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!(v instanceof EditText)) {
			return;
		}
		EditText et = (EditText) v;
		if (hasFocus) {
			hint = et.getHint();
			et.setHint("");
		} else if (hint != null) {
			et.setHint(hint);
		}
	}
}
