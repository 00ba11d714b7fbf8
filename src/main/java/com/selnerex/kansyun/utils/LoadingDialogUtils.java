package com.selnerex.kansyun.utils;

import android.content.Context;

import com.selnerex.kansyun.myview.LoadingDialog;

public class LoadingDialogUtils {
	/** Shows the app's animated loading dialog and returns it so the caller can dismiss it. */
	public static LoadingDialog showDialog(Context context) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.startGif();
		dialog.show();
		return dialog;
	}
}
