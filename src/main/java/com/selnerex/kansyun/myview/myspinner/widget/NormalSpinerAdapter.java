/*
 * Spinner adapter whose items are plain strings, relying wholly on the abstract base adapter.
 */
package com.selnerex.kansyun.myview.myspinner.widget;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
