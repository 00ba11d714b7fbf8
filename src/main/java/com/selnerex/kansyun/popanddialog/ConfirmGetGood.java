/*
 * Shows a bottom confirmation popup with cancel and OK texts over a dimmed host activity. Cancel
 * and taps above the content close it, and dismiss restores the host window's full opacity. Every
 * other click goes to the listener passed in, which decides whether to close the popup.
 */
package com.selnerex.kansyun.popanddialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerex.kansyun.R;

public class ConfirmGetGood extends PopupWindow implements View.OnClickListener {
    private TextView tv_confirm_cancle;
    private TextView tv_confirm_ok;
    private View view;
    private Activity ctx;
    private View.OnClickListener onclick;

    /**
     * Leaves ctx, view and the listener null, so no content is set and dismiss skips the opacity
     * reset.
     */
    public ConfirmGetGood() {
    }

    /**
     * Sets the content and window options, dims the host window to alpha 0.4 and then wires the
     * two buttons. initView must run after the view is inflated.
     */
    @SuppressWarnings("deprecation")
    public ConfirmGetGood(final Activity ctx, View.OnClickListener onclick) {
        super(ctx);
        this.ctx = ctx;
        this.onclick = onclick;

        view = View.inflate(ctx, R.layout.alert_confirmgetgood, null);
        setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体的动画效果
        this.setAnimationStyle(R.style.popwin_anim_style);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //弹出对话框时屏幕变暗
        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
        lp.alpha = 0.4f;
        ctx.getWindow().setAttributes(lp);
        // view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取rl_confirm_getgood布局的测量高度
                int height = view.findViewById(R.id.rl_confirm_getgood).getMeasuredHeight();
                int y = (int) event.getY();
                // Uses the measured height of rl_confirm_getgood as the limit, so a lift whose y
                // is less than that height closes the popup. Returning false leaves the touch
                // unconsumed.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return false;
            }
        });

        initView();

    }

    /**
     * Both texts share this class as their click listener, and onClick routes them by id.
     */
    private void initView() {
        tv_confirm_cancle=(TextView) view.findViewById(R.id.tv_confirm_cancle);
        tv_confirm_ok=(TextView) view.findViewById(R.id.tv_confirm_ok);
        tv_confirm_cancle.setOnClickListener(this);
        tv_confirm_ok.setOnClickListener(this);
    }

    /**
     * Lifts the dimming that the constructor put on the host window, however the popup closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Guards against the no-argument constructor, where ctx is null. Any close, including back
        // or outside dismissal, comes through here and sets alpha back to 1.
        if (ctx != null) {
            WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
            lp.alpha = 1f;
            ctx.getWindow().setAttributes(lp);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm_cancle:

                this.dismiss();

                break;
            // Any id other than cancel, including OK, goes to the caller's listener. The popup
            // stays shown unless that listener dismisses it.
            default:
                if (onclick != null) {
                    onclick.onClick(v);
                }
                break;
        }
    }
}
