/*
 * Runs a ZXing camera scanner and sends each decoded QR text to the server. This activity is the
 * view's delegate. onScanQRCodeSuccess vibrates and posts the token and code, and backSuccessHttp
 * stops the camera, opens QrcodeResultActivity with the server's msg, and finishes. The camera and
 * spotting restart in onStart and onResume, and the camera stops in onStop, so scanning resumes
 * when the screen returns.
 */
package com.selnerex.kansyun.geek;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import cn.bingoogolapple.qrcode.zxing.code.QRCodeView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.ParserUtil;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate{
    private static final String TAG = ScanActivity.class.getSimpleName();
    private QRCodeView mQRCodeView;
    private TextView tv_baseact_center;
    private ImageButton ib_baseact_back;
    private UserInfo info;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible, so the device does not sleep during a
        // slow scan.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_geek_scan);
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        mQRCodeView.startSpot();
        info = UserInfo.instance(this);
        tv_baseact_center = (TextView)findViewById(R.id.tv_baseact_center);
        tv_baseact_center.setText("扫描二维码");
        ib_baseact_back = (ImageButton)findViewById(R.id.ib_baseact_back);
        ib_baseact_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * On a normal launch both onStart and onResume run, so the camera and spotting are started
     * from each of them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onResume() {
        // The delegate is set again on each resume, before starting, so decode results keep
        // arriving at this activity.
        mQRCodeView.setDelegate(this);
        mQRCodeView.startCamera();
        mQRCodeView.startSpot();
        super.onResume();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms as feedback for a decode; this needs the VIBRATE permission.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        captureInterfect(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    /**
     * Posts the token and the decoded text to the capture endpoint, tagged HTTP_ERWEIMA_CAPTURE so
     * the reply is routed in backSuccessHttp.
     */
    private void captureInterfect(String code){
        showWaitDialog();
        String url = UrlConfig.GEEK_CAPTURE();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", info.getToken());
        map.put("code",code);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, ScanActivity.this, url, map, ScanActivity.this, HttpStaticApi.HTTP_ERWEIMA_CAPTURE);
    }
    @Override
    public void backSuccessHttp(String msg,int flag){
        dismissDialog();
        switch (flag){
            case HttpStaticApi.HTTP_ERWEIMA_CAPTURE:
                LogUtil.i("data-->",msg);
                try {
                    Bundle json = ParserUtil.parserStateMessage(msg);
                    mQRCodeView.stopCamera();
                    String status = json.getString("status");
                    String message = json.getString("msg");
                    Intent intent = new Intent(ScanActivity.this,QrcodeResultActivity.class);
                    intent.putExtra("msg",message);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
