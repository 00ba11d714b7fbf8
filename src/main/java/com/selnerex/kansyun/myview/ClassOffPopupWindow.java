/*
 * Shows a focusable, wrap-sized popup menu inflated from jx_class_stoppop, with two action entries
 * and a cancel entry. Clicks on tv_share and tv_off go to the caller's listener, while tv_cancel
 * only dismisses. Releasing a touch above the top of pop_layout also dismisses the popup. The
 * transparent ColorDrawable background leaves the area around the menu content invisible.
 */
package com.selnerex.kansyun.myview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerex.kansyun.R;

public class ClassOffPopupWindow extends PopupWindow {
    private TextView btn_take_photo, btn_pick_photo, btn_cancel;
    private View mMenuView;

    public ClassOffPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.jx_class_stoppop, null);
        // btn_take_photo holds tv_share and btn_pick_photo holds tv_off; the field names do not
        // match the ids.
        btn_take_photo = (TextView) mMenuView.findViewById(R.id.tv_share);
        btn_pick_photo = (TextView) mMenuView.findViewById(R.id.tv_off);
        btn_cancel = (TextView)mMenuView.findViewById(R.id.tv_cancel);
        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        //设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        // Both action entries share the caller's listener, which must tell them apart by view id
        // (tv_share or tv_off) and dismiss the popup itself if needed.
        btn_take_photo.setOnClickListener(itemsOnClick);
        /* 设置弹出窗口特征 */
        //设置视图
        this.setContentView(this.mMenuView);
        //设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popwin_anim_style);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
              // pop_layout's top is its offset inside mMenuView, the same frame as event.getY
              // here. A release at y 30 with a top of 120 lies in the empty area above the menu
              // and dismisses it. Releases at or below the top keep the popup open.
              int height = mMenuView.findViewById(R.id.pop_layout).getTop();
              int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including those that do
                // not dismiss.
                return true;
            }
        });
    }

}
