package com.selnerex.kansyun.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CheckBankCode {
	/** Keeps the typed card number grouped in fours ("6222 0212 3456 7890"), digits only. */
	public static void bankCardNumAddSpace(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			private boolean editing;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (editing) {
					return;
				}
				String digits = s.toString().replaceAll("\\D", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					if (i > 0 && i % 4 == 0) {
						sb.append(' ');
					}
					sb.append(digits.charAt(i));
				}
				if (!sb.toString().equals(s.toString())) {
					editing = true;
					editText.setText(sb);
					editText.setSelection(sb.length());
					editing = false;
				}
			}
		});
	}
}
