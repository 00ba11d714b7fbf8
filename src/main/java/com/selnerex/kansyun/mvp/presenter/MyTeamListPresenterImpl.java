/*
 * Loads the two team lists for the team screen. Each method calls one TaskApi query with its two
 * string arguments, runs it on the io scheduler and hands the resulting bean to the view on the
 * main thread. Unlike the group settings presenter, onNext here only delivers data, and complete()
 * comes solely from onCompleted. The view therefore sees the success callback first and complete()
 * once. Errors go to showError, and log lines under the MVPINFO: tag trace each stage.
 */
package com.selnerex.kansyun.mvp.presenter;

import android.util.Log;

import com.selnerex.kansyun.bean._MyTeaminfoBean;
import com.selnerex.kansyun.bean._TeaminfoBean;
import com.selnerex.kansyun.ioc.api.TaskApi;
import com.selnerex.kansyun.mvp.base.BaseRxPresenter;
import com.selnerex.kansyun.mvp.contract.MyTeamListContract;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyTeamListPresenterImpl extends BaseRxPresenter<MyTeamListContract.View> implements MyTeamListContract.Presenter<MyTeamListContract.View> {
    private TaskApi taskApi;

    @Inject
    public MyTeamListPresenterImpl(TaskApi api) {
        this.taskApi = api;
    }


    @Override
    public void loadTeamInfo(String token, String bra_id) {
        // The arguments are passed positionally to TaskApi rather than collected in a map.
        taskApi.getMyTeamInfoList(token, bra_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<_TeaminfoBean>() {
                    @Override
                    public void onCompleted() {
                        Log.i("MVPINFO:", "onComplete_info");
                        // Reached only after successTeamInfo, since onCompleted follows onNext; an
                        // error ends the stream without calling complete().
                        mView.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This handler logs nothing, while the loadTeamLishu one logs the
                        // exception text before showError.
                        mView.showError();
                    }

                    @Override
                    public void onNext(_TeaminfoBean teaminfoBean) {
                        Log.i("MVPINFO:", "onNext_info");
                        mView.successTeamInfo(teaminfoBean);
                    }
                });
    }

    @Override
    public void loadTeamLishu(String sel_id, String bra_id) {
        taskApi.getMyteamLishuList(sel_id, bra_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<_MyTeaminfoBean>() {
                    @Override
                    public void onCompleted() {
                        Log.i("MVPINFO:", "onComplete_Lishu");
                        mView.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("MVPINFO:", "onerror_Lishu:" + e.toString());
                        mView.showError();
                    }

                    @Override
                    public void onNext(_MyTeaminfoBean myTeaminfoBean) {
                        // The data is handed over before the log line, so an exception thrown by
                        // the view callback skips the log.
                        mView.successTeamLishu(myTeaminfoBean);
                        Log.i("MVPINFO:", "onNext_Lishu");
                    }
                });

    }


}
