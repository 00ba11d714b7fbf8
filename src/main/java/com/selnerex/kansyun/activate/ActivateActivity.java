/*
 * Fetches the reward for the logged-in user and passes the answer on. onCreate builds a one-entry
 * parameter map holding the token saved in UserInfo and calls activateAccount on the task API
 * taken from the application component. The request runs on the IO scheduler and its callbacks run
 * on the main thread. A status of "0" opens ActivateResultActivity with the whole result; any
 * other status or a failure shows a toast. After an answer or a failure this screen finishes, and
 * onDestroy cancels a request still in flight.
 */
package com.selnerex.kansyun.activate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selnerex.kansyun.ActivateResultActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.application.MyApplication;
import com.selnerex.kansyun.bean.ActivateResult;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.utils.LogUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The reward pop-up's first step: asks the server for the reward of the logged-in user
 * (activateAccount) and opens ActivateResultActivity with it.
 */
public class ActivateActivity extends Activity {

    /**
     * Kept so onDestroy can stop the request's callbacks from reaching an activity that is already
     * gone.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        Map<String, String> map = new HashMap<>();
        map.put("token", UserInfo.instance(this).getToken());
        mSubscription = ((MyApplication) getApplication()).getAppComponent().getTaskApi().activateAccount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivateResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is logged and reported with a generic network message rather
                        // than the error text.
                        LogUtil.e("activateAccount", e);
                        ToastUtils.makeShortText(ActivateActivity.this, R.string.the_current_network);
                        finish();
                    }

                    @Override
                    public void onNext(ActivateResult result) {
                        // "0" is the only status treated as success; for any other status the
                        // server's msg is shown as it came.
                        if ("0".equals(result.getStatus())) {
                            startActivity(new Intent(ActivateActivity.this, ActivateResultActivity.class)
                                    .putExtra("result", result));
                        } else {
                            ToastUtils.makeShortText(ActivateActivity.this, result.getMsg());
                        }
                        // Runs after both branches, so this activity is only a loading step and
                        // never stays on screen once an answer arrives.
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops onNext and onError from starting activities or showing toasts after
        // destruction; the null check covers a destroy before the subscription was assigned.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
