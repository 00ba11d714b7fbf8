/*
 * Shows install details on one text view: the version name read from the package manager, the base
 * server address from UrlConfig, and either the user's id and mobile number or "未登录" when nobody
 * is logged in, one item per line.
 */
package com.selnerex.kansyun.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.UrlConfig;

/**
 * Developer screen: the basics of this install (version, server address, user logged in).
 */
public class DevBasicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_basic);
        // Starts empty so that, if the package lookup fails, the version line still shows its
        // label with nothing after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // isLogin picks between the id plus mobile, separated by a space, and the not-logged-in
        // text.
        UserInfo info = UserInfo.instance(this);
        ((TextView) findViewById(R.id.tv_dev_info)).setText("版本：" + version + "\n服务器：" + UrlConfig.BASE_URL
                + "\n用户：" + (info.isLogin() ? info.getUid() + " " + info.getMobile() : "未登录"));
    }
}
