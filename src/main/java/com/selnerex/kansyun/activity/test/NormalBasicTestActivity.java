/*
 * A developer test screen in which each button runs one probe of the app's wiring. The probes show
 * objects from the Dagger app component, call TaskApi through a Retrofit callback or RxJava, post
 * the home note request, or open other screens. onCreate sets the act_basic layout and has
 * ButterKnife fill the @Bind fields and attach the @OnClick handlers. It then calls inject(),
 * which builds the activity component and takes taskApi from the app component. The handlers
 * depend on toastUtil0, appComponent and taskApi, so these steps must finish first; results go to
 * toasts, the log, mTextview1 or mTextview2.
 */
package com.selnerex.kansyun.activity.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerex.kansyun.ActivateResultActivity;
import com.selnerex.kansyun.MainActivity;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.activate.ActivateActivity;
import com.selnerex.kansyun.activity.DevBasicActivity;
import com.selnerex.kansyun.application.MyApplication;
import com.selnerex.kansyun.bean.ActivateResult;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.group.GroupsV3Activity;
import com.selnerex.kansyun.geek.ScanActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.http.ObserverCallBack;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.ioc.api.TaskApi;
import com.selnerex.kansyun.ioc.bean.ToastUtil;
import com.selnerex.kansyun.ioc.component.ActivityComponent;
import com.selnerex.kansyun.ioc.component.AppComponent;
import com.selnerex.kansyun.ioc.component.DaggerActivityComponent;
import com.selnerex.kansyun.ioc.module.ActivityModule;
import com.selnerex.kansyun.mvp.ui.activity.MessageActivity;
import com.selnerex.kansyun.mvp.ui.activity.MyTeamV3Activity;
import com.selnerex.kansyun.splash.HomePaperActivity;
import com.selnerex.kansyun.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NormalBasicTestActivity extends Activity {

    @Bind(R.id.btn_debug)
    Button mBtnDebug;
    @Bind(R.id.btn_exception)
    Button mBtnException;
    @Bind(R.id.btn_invoke_exception)
    Button mBtnInvokeException;
    @Bind(R.id.btn_channel)
    Button mBtnChannel;
    @Bind(R.id.btn_one_code_integrate)
    Button mBtnOneCodeIntegrate;
    @Bind(R.id.b21)
    Button mB21;
    @Bind(R.id.b22)
    Button mB22;
    @Bind(R.id.b23)
    Button mB23;
    @Bind(R.id.b24)
    Button mB24;
    @Bind(R.id.b25)
    Button mB25;
    @Bind(R.id.b26)
    Button mB26;
    @Bind(R.id.b27)
    Button mB27;
    @Bind(R.id.b28)
    Button mB28;
    @Bind(R.id.b29)
    Button mB29;
    @Bind(R.id.b31)
    Button mB31;
    @Bind(R.id.b32)
    Button mB32;
    @Bind(R.id.textview2)
    TextView mTextview2;
    @Bind(R.id.b33)
    Button mB33;
    @Bind(R.id.b34)
    Button mB34;
    @Bind(R.id.b35)
    Button mB35;
    @Bind(R.id.b36)
    Button mB36;
    @Bind(R.id.b37)
    Button mB37;
    @Bind(R.id.b38)
    Button mB38;
    @Bind(R.id.b39)
    Button mB39;
    @Bind(R.id.textview1)
    TextView mTextview1;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.b40)
    Button mB40;
    @Bind(R.id.b41)
    Button mB41;
    @Bind(R.id.b42)
    Button mB42;
    @Bind(R.id.b43)
    Button mB43;
    @Bind(R.id.b44)
    Button mB44;
    @Bind(R.id.b45)
    Button mB45;
    @Bind(R.id.b46)
    Button mB46;
    @Bind(R.id.b47)
    Button mB47;
    @Bind(R.id.b48)
    Button mB48;
    @Bind(R.id.b49)
    Button mB49;
    @Bind(R.id.b311)
    Button mB311;
    @Bind(R.id.b322)
    Button mB322;
    @Bind(R.id.b333)
    Button mB333;

    /**
     * Filled in by mActivityComponent.inject(this) inside inject(). It stays null until then,
     * so no handler that uses it may run before onCreate finishes.
     */
    @Inject
    ToastUtil toastUtil0;
    /**
     * Built in inject() for this activity instance; in this class it is used only to inject
     * toastUtil0.
     */
    private ActivityComponent mActivityComponent;

    AppComponent appComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because the binder's required-view
        // lookups search this layout and would fail on an empty window.
        setContentView(R.layout.act_basic);
        ButterKnife.bind(this);

        // Runs before onCreate returns, so toastUtil0, appComponent and taskApi are set before the
        // first click can be dispatched.
        inject();

        // Queued instead of called inline, so the scroll is tried after onCreate returns rather
        // than while the ScrollView has not yet been laid out. FOCUS_DOWN moves to the bottom of
        // the content.
        MyApplication.handler.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Taken from appComponent in inject() and null until then. It is used by the b22, b23 and b24
     * branches and by download.
     */
    TaskApi taskApi;

    private void inject() {
        // getApplication() is cast to MyApplication, so the application class must be
        // MyApplication or a subclass; otherwise this line throws ClassCastException.
        appComponent = ((MyApplication) getApplication()).getAppComponent();

        // ActivityModule is handed this activity; inject(this) below fills the @Inject field
        // toastUtil0.
        mActivityComponent = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build();

        mActivityComponent.inject(this);

        // taskApi has no @Inject annotation, so inject(this) leaves it alone and it is read from
        // the app component by hand.
        taskApi = appComponent.getTaskApi();
    }

    @OnClick(R.id.textview1)
    public void onClick() {
    }

    @OnClick({R.id.btn_debug, R.id.btn_exception, R.id.btn_invoke_exception, R.id.btn_channel, R.id.btn_one_code_integrate})
    public void onClick1(View view) {
        // Picks the branch from the id of the clicked view, which is one of the five btn_ buttons.
        switch (view.getId()) {
            case R.id.btn_debug:
                toastUtil0.showToast("test" + this.toString());
                startActivity(new Intent(this, ButterKnifeBasicTestActivity.class));
                break;
            case R.id.btn_exception:
                // Joins the toString() of three objects from appComponent into one toast, one per
                // line.
                toastUtil0.showToast(appComponent.getTaskApi() + "R \n" + appComponent.getToastUtil() + "\n" + appComponent.getContext());
                break;
            case R.id.btn_invoke_exception:
                Toast.makeText(this, appComponent.getAppInfo().getDesc() + "\n----\n" + appComponent.getUserBeanInfo().getDesc(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_channel:
                toastUtil0.showToast("test" + appComponent.getTestBean().getMsg() + "\n");
                break;
            case R.id.btn_one_code_integrate:
                // getUncaughtExceptionHandler returns the thread's own handler or, if none is set,
                // its thread group. Clicks arrive on the main thread, so this reports the main
                // thread's handler.
                Toast.makeText(this, Thread.currentThread().getUncaughtExceptionHandler() + "\n" + appComponent.getUserBeanInfo() + " of \n", Toast.LENGTH_SHORT).show();
                // mTextview1 is set before DevBasicActivity is started, because startActivity only
                // queues the launch and this activity stays in place underneath.
                mTextview1.setText("A@" + Thread.currentThread().getUncaughtExceptionHandler() + "\nof \n" + getApplication() + "\n\n" + getApplicationInfo().toString() + "\n" + appComponent.getAppInfo().toString());
                startActivity(new Intent(this, DevBasicActivity.class));
                break;
        }


    }

    @OnClick({R.id.b21, R.id.b22, R.id.b23, R.id.b24, R.id.b25, R.id.b26, R.id.b27, R.id.b28, R.id.b29})
    public void onB2Click(View view) {
        // Read on every call, but only the b23 and b24 branches use its token.
        final UserInfo instance = UserInfo.instance(this);

        switch (view.getId()) {
            case R.id.b21:
                // download's int result is discarded here.
                download("1", "bookId", "chapters.title", 1, 1);
                break;

            case R.id.b22:
                // enqueue runs the call off the main thread. On Android, Retrofit delivers
                // onResponse or onFailure on the main thread, which is why the callback can show a
                // Toast.
                taskApi.getTask()
                        .enqueue(new Callback<List<Object>>() {
                            @Override
                            public void onResponse(Call<List<Object>> call, Response<List<Object>> response) {
                                Toast.makeText(NormalBasicTestActivity.this, "onResponse", Toast.LENGTH_SHORT).show();
                                // onResponse also runs for non-2xx replies, and in that case
                                // response.body() is null.
                                List<Object> body = response.body();


                            }

                            @Override
                            public void onFailure(Call<List<Object>> call, Throwable t) {
                                LogUtil.e(t);
                            }
                        });
                break;
            case R.id.b23:
                // subscribeOn(Schedulers.io()) runs the request on an I/O thread.
                // observeOn(mainThread()) moves onNext, onError and onCompleted back to the main
                // thread so they can show toasts and touch mTextview2.
                taskApi.getMyMessageList(instance.getToken(), "1", "1")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<MyMessage>() {
                            @Override
                            public void onCompleted() {
                                LogUtil.d("getMyMessageList onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e("getMyMessageList onCompleted", e);
                            }

                            @Override
                            public void onNext(MyMessage myMessage) {
                                List<MyMessage.Data> datas = myMessage.getData();

                                String result = "";
                                // Each item adds its title, "---", a newline, its subject and
                                // another newline. For items (A, x) and (B, y) the text is
                                // "A---\nx\nB---\ny\n". An empty list leaves result as "", so an
                                // empty toast shows and nothing visible is appended.
                                for (MyMessage.Data data : datas) {
                                    result += data.getTitle() + "---\n" + data.getSubject() + "\n";
                                }

                                LogUtil.d("test", result);
                                Toast.makeText(NormalBasicTestActivity.this, result, Toast.LENGTH_SHORT).show();
                                // append rather than setText, so results from repeated taps build
                                // up in mTextview2.
                                mTextview2.append(result);
                            }
                        });
                break;
            case R.id.b24:
                // Sends the same token and the two "1" values as b23, but through the
                // getMyMessageList overload that takes a map, under the keys token, type and page.
                Map<String, String> params = new HashMap<>();
                String token = instance.getToken();

                params.put("token", token);
                params.put("type", "1");
                params.put("page", "1");

                taskApi.getMyMessageList(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<MyMessage>() {
                            @Override
                            public void onCompleted() {
                                LogUtil.w("getMyMessageList onCompleted");
                                // Because of observeOn(mainThread()), the thread named in this
                                // toast is the main thread.
                                Toast.makeText(NormalBasicTestActivity.this, "onCompleted" + Thread.currentThread(), Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e("getMyMessageList onError", e);
                            }

                            @Override
                            public void onNext(MyMessage myMessage) {
                                List<MyMessage.Data> datas = myMessage.getData();

                                String result = "";
                                for (MyMessage.Data data : datas) {
                                    result += data.getTitle() + "---\n" + data.getSubject() + "\n";
                                }

                                LogUtil.d("test", result);
                                Toast.makeText(NormalBasicTestActivity.this, result, Toast.LENGTH_SHORT).show();
                                mTextview2.append(result);
                            }
                        });
                break;
            case R.id.b25:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.b26:
                startActivity(new Intent(this, ScanActivity.class));
                break;
            case R.id.b27:
                startActivity(new Intent(this, ActivateActivity.class));
                break;
            case R.id.b28:
                // HomePaperActivity shows the note its caller passes: the day's note, asked for as MainActivity does.
                AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, this, UrlConfig.HOME_NOTEPAPER(), new HashMap<String, String>(), new ObserverCallBack() {
                    @Override
                    public void back(String data, int encoding, int method) {
                        // Only the success code opens the note screen; any other code does
                        // nothing.
                        if (encoding == HttpStaticApi.SUCCESS_HTTP) {
                            MainActivity.openHomeNotePaper(NormalBasicTestActivity.this, data);
                        }
                    }
                }, HttpStaticApi.HTTP_GET_HOME_NOTEPAPER);
                break;
            case R.id.b29:

                // Builds an ActivateResult locally with fixed rank text and content, then opens
                // ActivateResultActivity with it under the extra key "result".
                Intent intent = new Intent(this, ActivateResultActivity.class);
                ActivateResult activateResult = new ActivateResult();
                ActivateResult.Data data = new ActivateResult.Data();
                data.setRank_name("恭喜您获得极享\"  胜多负少\"资格!");
                data.setContent("积分可兑换礼物或参与游戏喔");
                activateResult.setData(data);
                // Intent has no putExtra(String, Object) overload, so ActivateResult must be
                // Serializable or Parcelable for this line to compile.
                intent.putExtra("result", activateResult);
                startActivity(intent);
                break;
        }
    }

    /**
     * Starts taskApi.getObj(url) and returns before the request finishes. Callbacks are delivered
     * on the main thread, which is also running this method, so none can run before the return and
     * the caller gets -1. The one-element array exists only because the anonymous Observer cannot
     * assign a local variable.
     */
    private int download(String url, String bookId, String title, int chapter, int chapterSize) {
        final int[] result = {-1};
        taskApi.getObj(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.e("onCompleted" + this);
                        // The array ends up 1 after completion, 0 after an error, and -1 while
                        // neither has arrived.
                        result[0] = 1;
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onError", e);
                        result[0] = 0;

                    }

                    @Override
                    public void onNext(Object file) {
                        // Each emitted item is only logged through its toString().
                        LogUtil.d(file.toString());
                    }
                });
        return result[0];

    }

    @OnClick({R.id.b31, R.id.b32, R.id.b33, R.id.b34, R.id.b35, R.id.b36, R.id.b37, R.id.b38, R.id.b39})
    public void onClick3(View view) {
        switch (view.getId()) {
            // Opens one of two team or group screens, or shows a toast naming this activity,
            // depending on the tapped id.
            case R.id.b31:
                startActivity(new Intent(this, MyTeamV3Activity.class));
                break;
            case R.id.b32:
                startActivity(new Intent(this, GroupsV3Activity.class));
                break;
            case R.id.b33:
                toastUtil0.showToast("free---\n" + this.toString());
                break;
        }
    }

    @OnClick({R.id.b40, R.id.b41, R.id.b42, R.id.b43, R.id.b44, R.id.b45, R.id.b46, R.id.b47, R.id.b48, R.id.b49})
    public void onClick4(View view) {
        switch (view.getId()) {
            // The b40 branch shows the same toast as b33 in onClick3.
            case R.id.b40:
                toastUtil0.showToast("free---\n" + this.toString());
                break;
        }
    }

    @OnClick({R.id.b311, R.id.b322, R.id.b333})
    public void onClick33(View view) {
        // The toast is shown on every call, whichever of the three buttons was tapped.
        toastUtil0.showToast("open atlas---\n");

        switch (view.getId()) {
            case R.id.b311:
                break;
            case R.id.b322:
                break;
            case R.id.b333:
                break;
        }
    }
}
