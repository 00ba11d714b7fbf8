package com.selnerex.kansyun.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selnerex.kansyun.bean.ShareModelBean;

/** 纯文本分享面板: shares only the model's text, on the platforms that take plain text. */
public class OnlyTextSharePopupWindow extends SharePopupWindow {
    private static final String[] TEXT_PLATFORMS = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME};

    public OnlyTextSharePopupWindow(Context context) {
        super(context);
    }

    @Override
    public void initShareParams(ShareModelBean model) {
        shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_TEXT);
        shareParams.setText(model.getText());
    }

    @Override
    protected String[] platforms() {
        return TEXT_PLATFORMS;
    }
}
