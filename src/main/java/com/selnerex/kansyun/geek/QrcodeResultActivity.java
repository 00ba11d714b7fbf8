/*
 * Shows the text passed in the "msg" intent extra under a fixed title, logs it, and closes when
 * the back view is tapped. ScanActivity starts this screen with the server's reply to a scanned
 * code.
 */
package com.selnerex.kansyun.geek;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.utils.LogUtil;

public class QrcodeResultActivity extends BaseActivity{
    private TextView tv_baseact_center;
    private TextView ib_baseact_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_result);
        Intent intent = getIntent();
        String msg = intent.getStringExtra("msg");
        LogUtil.e("msg",msg);
        tv_baseact_center = (TextView)findViewById(R.id.tv_baseact_center);
        tv_baseact_center.setText("扫描结果");
        ((TextView) findViewById(R.id.tv_result)).setText(msg);
        // This layout's back view is cast to TextView, while ScanActivity casts a view with the
        // same id to ImageButton.
        ib_baseact_back = (TextView)findViewById(R.id.ib_baseact_back);
        ib_baseact_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
