/*
 * Shows share popups anchored to the bottom of an activity. Each method dims the activity window
 * to half opacity and restores full opacity when the popup is dismissed. It fills a ShareModelBean
 * with the share content, hands the model and the caller's PlatformActionListener to the popup,
 * and shows it anchored to the view with parentViewId. commonShare and geekShare use
 * SharePopupWindow with hasRedeemCash; onlyShareText uses OnlyTextSharePopupWindow.
 */
package com.selnerex.kansyun.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.sharesdk.framework.PlatformActionListener;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.ShareModelBean;
import com.selnerex.kansyun.share.OnlyTextSharePopupWindow;
import com.selnerex.kansyun.share.SharePopupWindow;

public class ShareUtil {
    public static void commonShare(final Activity mContext, PlatformActionListener mPlatformActionListener, String shareText, String shareTitle, String shareImageUrl, String shareUrl, int parentViewId, int hasRedeemCash) {
        SharePopupWindow fxPopupwindow = new SharePopupWindow(mContext, hasRedeemCash);
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        // Dimming changes the window attributes directly; only the dismiss listener below sets
        // alpha back to 1.
        lp.alpha = 0.5f;
        mContext.getWindow().setAttributes(lp);
        fxPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
            }
        });
        ShareModelBean model = new ShareModelBean();  //该类自己定义,里面有分享需要的参数
        model.setText(shareText);   //分享文本
        model.setTitle(shareTitle); //分享title
        model.setImageUrl(shareImageUrl); //分享的图片url
        model.setUrl(shareUrl); //分享网页的url
        // Content and listener are set on the popup before it is shown.
        fxPopupwindow.initShareParams(model);
        fxPopupwindow.setPlatformActionListener(mPlatformActionListener);
        fxPopupwindow.showShareWindow();
        // 显示窗口
        fxPopupwindow.showAtLocation(mContext.findViewById(parentViewId),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Like commonShare, but the title comes from the jx_share_title string resource and long text
     * is shortened.
     */
    public static void geekShare(final Activity mContext, PlatformActionListener mPlatformActionListener, String shareText, String shareImageUrl, String shareUrl, int parentViewId, int hasRedeemCash) {
        SharePopupWindow fxPopupwindow = new SharePopupWindow(mContext, hasRedeemCash);
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mContext.getWindow().setAttributes(lp);
        fxPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
            }
        });
        ShareModelBean model = new ShareModelBean();  //该类自己定义,里面有分享需要的参数

        // Text of 20 or more characters keeps its first 20 and gets "..." appended; for example, a
        // 25-character text becomes 23 characters, and exactly 20 characters also gains "...". A
        // null shareText throws here.
        if (shareText.length() >= 20) {
            String fontSb = shareText.substring(0, 20);
            model.setText(fontSb + "...");   //分享文本
        } else {
            model.setText(shareText);   //分享文本
        }
        model.setTitle(mContext.getString(R.string.jx_share_title)); //分享title
        model.setImageUrl(shareImageUrl); //分享的图片url
        model.setUrl(shareUrl); //分享网页的url
        fxPopupwindow.initShareParams(model);
        fxPopupwindow.setPlatformActionListener(mPlatformActionListener);
        fxPopupwindow.showShareWindow();
        // 显示窗口
        fxPopupwindow.showAtLocation(mContext.findViewById(parentViewId),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Text-only share: the model gets only the text, with no title, image or url.
     */
    public static void onlyShareText(final Activity mContext, PlatformActionListener platformActionListener, String shareText, final int parentViewId) {
        final OnlyTextSharePopupWindow sharePop = new OnlyTextSharePopupWindow(mContext);
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mContext.getWindow().setAttributes(lp);
        sharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
            }
        });
        ShareModelBean model = new ShareModelBean();  //该类自己定义,里面有分享需要的参数
        model.setText(shareText);   //分享文本
        sharePop.initShareParams(model);
        sharePop.setPlatformActionListener(platformActionListener);
        sharePop.showShareWindow();
        // parentViewId must name a view in this activity's layout, because the popup is anchored
        // to it.
        sharePop.showAtLocation(mContext.findViewById(parentViewId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }
}
