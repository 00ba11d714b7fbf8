/*
 * Loads one page of the user's messages. load builds the request map, calls TaskApi on the io
 * scheduler and handles the reply on the main thread. A reply's list goes to the view's
 * loadSuccess after complete(), and its titles and subjects are also written to the debug log.
 * Completion and errors each show a Toast that casts the attached view to Context, so the view
 * must be a Context such as an Activity.
 */
package com.selnerex.kansyun.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.selnerex.kansyun.activity.test.MyMessage;
import com.selnerex.kansyun.ioc.api.TaskApi;
import com.selnerex.kansyun.mvp.base.BaseRxPresenter;
import com.selnerex.kansyun.mvp.contract.MessageContract;
import com.selnerex.kansyun.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessagePresenterImpl extends BaseRxPresenter<MessageContract.View> implements MessageContract.Presenter<MessageContract.View> {
    private TaskApi taskApi;

    @Inject
    public MessagePresenterImpl(TaskApi api) {
        this.taskApi = api;
    }

    @Override
    public void load(String token, String type, String pageIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "2");
        // Prefixing with an empty string turns a null pageIndex into the text "null" instead of
        // putting a null value in the map.
        map.put("page", "" + pageIndex);
        taskApi.getMyMessageList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyMessage>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.w("getMyMessageList onCompleted");
                        // The Toast text includes the current thread and the anonymous observer's
                        // class; the cast fails if the view is not a Context.
                        Toast.makeText((Context) mView, "onCompleted" + Thread.currentThread() + "\n" + getClass(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText((Context) mView, "onError" + e + "\n" + getClass(), Toast.LENGTH_SHORT).show();
                        LogUtil.e("getMyMessageList onError", e);
                    }

                    @Override
                    public void onNext(MyMessage myMessage) {
                        // complete() runs before the list is read, so the view gets it even if
                        // reading the list below fails.
                        mView.complete();
                        List<MyMessage.Data> datas = myMessage.getData();
                        String str = "";
                        // Builds a string used only for logging, with each title and subject
                        // joined by "---"; a null list from getData would throw here before
                        // loadSuccess runs.
                        for (MyMessage.Data data : datas) {
                            str += data.getTitle() + "---\n" + data.getSubject() + "\n";
                        }
                        LogUtil.d("test", str);
                        mView.loadSuccess(datas);
                    }
                });
    }
}
