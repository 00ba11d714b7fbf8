/*
 * Two-button confirmation popup shown over a dimmed host window. The constructor drops the window
 * alpha to 0.4, and the overridden dismiss() lifts it again. Cancel closes the popup, while OK and
 * any other click go to the caller's listener, which decides whether to close. Releasing a touch
 * near the top of the popup also closes it.
 */
package com.selnerex.kansyun.alert;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerex.kansyun.R;

public class ConfirmGetGood extends PopupWindow implements OnClickListener {
	private Activity ctx;
	
	private View view;
	private TextView tv_confirm_cancle;
	
	private TextView tv_confirm_ok;

	private OnClickListener onclick;

	/**
	 * Leaves ctx, view and the listener null, so the window-restore in dismiss() is skipped.
	 */
	public ConfirmGetGood() {
	}

	public ConfirmGetGood(Activity context, OnClickListener onclick) {
		super(context);
		this.ctx = context;
		this.onclick = onclick;
		view = View.inflate(context, R.layout.alert_confirmgetgood, null);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.popwin_anim_style);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = 0.4f;
		context.getWindow().setAttributes(lp);
		
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Compares the release point against the panel's measured height rather than its
				// position. With a height of 200px, lifting at y=150 dismisses and lifting at
				// y=260 does not.
				int height = view.findViewById(R.id.rl_confirm_getgood).getMeasuredHeight();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						ConfirmGetGood.this.dismiss();
					}
				}
				return false;
			}
		});
		initView();
	}

	private void initView() {
		tv_confirm_cancle = (TextView) view.findViewById(R.id.tv_confirm_cancle);
		tv_confirm_ok = (TextView) view.findViewById(R.id.tv_confirm_ok);
		tv_confirm_cancle.setOnClickListener(this);
		tv_confirm_ok.setOnClickListener(this);
	}


	/** Lifts the dimming that the constructor put on the host window, however the popup closes. */
	@Override
	public void dismiss() {
		super.dismiss();
		// Guards the case where the no-argument constructor was used and no host window was
		// dimmed.
		if (ctx != null) {
			WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
			lp.alpha = 1f;
			ctx.getWindow().setAttributes(lp);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm_cancle:
			ConfirmGetGood.this.dismiss();
			break;

		default:
			// The popup is not dismissed here, so the listener must call dismiss() if it should
			// close after OK.
			if (onclick != null) {
				onclick.onClick(v);
			}
			break;
		}
	}

}
