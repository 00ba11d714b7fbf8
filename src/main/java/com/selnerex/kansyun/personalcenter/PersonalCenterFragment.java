/*
 * Builds the user's personal centre page. It inflates the layout, sends every tappable entry to
 * one click handler, and refreshes the header and upgrade entry from the stored UserInfo on resume
 * and whenever the page becomes visible. Most entries open their screen only for a logged-in user
 * and otherwise open the login screen. The upgrade entry instead posts the token to the
 * upgrade-status endpoint. The reply returns through backSuccessHttp, which reads the upsellertype
 * captured just before the request and picks a toast or a screen from the returned status and that
 * type.
 */
package com.selnerex.kansyun.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.bean._UpStatusBean;
import com.selnerex.kansyun.home.nearby.BrandHelpActivity;
import com.selnerex.kansyun.http.AnsynHttpRequest;
import com.selnerex.kansyun.http.UrlConfig;
import com.selnerex.kansyun.http.HttpStaticApi;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.myview.RoundImageView;
import com.selnerex.kansyun.personalcenter.address.AddressManagerActivity;
import com.selnerex.kansyun.personalcenter.base.BaseDataActivity;
import com.selnerex.kansyun.personalcenter.buycar.BuyCarActivity;
import com.selnerex.kansyun.personalcenter.collection.MyFocusAndFavouriteActivity;
import com.selnerex.kansyun.personalcenter.order.MyOrderManagerActivity;
import com.selnerex.kansyun.personalcenter.systemset.SystemSetting;
import com.selnerex.kansyun.personalcenter.updateseller.RefusedReUpActivity;
import com.selnerex.kansyun.personalcenter.updateseller.UptoSellerStepOne;
import com.selnerex.kansyun.utils.GsonUtil;
import com.selnerex.kansyun.utils.StringUtil;
import com.selnerex.kansyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Head image. Tapping it opens the profile screen when logged in, and isLogin loads the stored
     * avatar into it.
     */
    private RoundImageView civ_head;
    private TextView tv_name, tv_phone, tv_collect, tv_citiesfriends, tv_mycoupons, tv_smallcalss, tv_setting,
            tv_tologin, tv_update;
    private LinearLayout layout_message;
    private RelativeLayout layout_order, layout_shoppingcart, layout_address;
    /**
     * Host activity, cast to the listener interface in onAttach. A host that does not implement it
     * makes attachment throw.
     */
    private SLMenuListOnItemClickListener mCallback;
    /**
     * Replaced through UserInfo.instance in initView and again on every isLogin refresh, so
     * onClick reads the login state from the latest refresh.
     */
    private UserInfo userInfo;
    private TextView tv_search;
    /**
     * Written by requestNetUpStatus before each upgrade request and read by backSuccessHttp when
     * the reply arrives, so the reply is judged against the type captured at tap time.
     */
    private String upsellertype;
    /**
     * Divider that is always shown or hidden together with tv_update.
     */
    private View view_upseller;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before addListener, which dereferences the views that initView looks
        // up.
        View contactsLayout = inflater.inflate(R.layout.fragment_personalcenter, container, false);
        initView(contactsLayout);
        addListener();
        return contactsLayout;
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            mCallback = (SLMenuListOnItemClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnResolveTelsCompletedListener");
        }
        super.onAttach(activity);
    }

    /**
     * The ids must exist in fragment_personalcenter. Otherwise findViewById returns null and
     * addListener or isLogin fails with a NullPointerException.
     */
    private void initView(View contactsLayout) {
        userInfo = UserInfo.instance(getActivity());
        civ_head = ((RoundImageView) contactsLayout.findViewById(R.id.civ_head));
        tv_name = ((TextView) contactsLayout.findViewById(R.id.tv_name));
        tv_phone = ((TextView) contactsLayout.findViewById(R.id.tv_phone));
        layout_order = ((RelativeLayout) contactsLayout.findViewById(R.id.layout_order));
        layout_shoppingcart = ((RelativeLayout) contactsLayout.findViewById(R.id.layout_shoppingcart));
        layout_address = ((RelativeLayout) contactsLayout.findViewById(R.id.layout_address));
        tv_collect = ((TextView) contactsLayout.findViewById(R.id.tv_collect));
        tv_citiesfriends = ((TextView) contactsLayout.findViewById(R.id.tv_citiesfriends));
        tv_update = ((TextView) contactsLayout.findViewById(R.id.tv_update));
        tv_mycoupons = ((TextView) contactsLayout.findViewById(R.id.tv_mycoupons));
        tv_smallcalss = ((TextView) contactsLayout.findViewById(R.id.tv_smallcalss));
        tv_setting = ((TextView) contactsLayout.findViewById(R.id.tv_setting));
        tv_tologin = ((TextView) contactsLayout.findViewById(R.id.tv_tologin));
        layout_message = ((LinearLayout) contactsLayout.findViewById(R.id.layout_message));
        tv_search = ((TextView) contactsLayout.findViewById(R.id.tv_search));
        view_upseller = contactsLayout.findViewById(R.id.view_upseller);


    }

    /**
     * Routes all thirteen clickable views to onClick. A view added here needs a matching case
     * there, or its taps do nothing.
     */
    private void addListener() {
        layout_order.setOnClickListener(this);
        layout_shoppingcart.setOnClickListener(this);
        layout_address.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_citiesfriends.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        tv_mycoupons.setOnClickListener(this);
        tv_smallcalss.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        tv_tologin.setOnClickListener(this);
        civ_head.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        layout_message.setOnClickListener(this);
    }

    /**
     * Every case except tv_tologin checks login first, and tv_update alone starts a network
     * request instead of a screen. civ_head and layout_message both lead to BaseDataActivity. An
     * id without a case is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search://资质查询
                if (userInfo.isLogin()) {
                    openActivity(AptitudeQueryActivity.class);
                } else if (!userInfo.isLogin()) {
                    toLogin();
                }
                break;
            case R.id.tv_collect://收藏
                if (userInfo.isLogin()) {
                    openActivity(MyFocusAndFavouriteActivity.class);
                } else if (!userInfo.isLogin()) {
                    toLogin();
                }
                break;
            case R.id.tv_update://升级

                if (userInfo.isLogin()) {
                    requestNetUpStatus();
                } else if (!userInfo.isLogin()) {
                    toLogin();
                }
                break;
            case R.id.layout_order://订单
                if (userInfo.isLogin()) {
                    openActivity(MyOrderManagerActivity.class);
                } else if (!userInfo.isLogin()) {
                    toLogin();
                }

                break;
            case R.id.civ_head:
                if (userInfo.isLogin()) {
                    openActivity(BaseDataActivity.class);
                } else if (!userInfo.isLogin()) {
                    toLogin();
                }
                break;
            case R.id.layout_message:
                if (userInfo.isLogin()) {
                    openActivity(BaseDataActivity.class);
                } else if (!userInfo.isLogin()) {
                    toLogin();
                }
                break;
            // Opens login unconditionally. isLogin shows this view only to logged-out users.
            case R.id.tv_tologin:
                toLogin();
                break;
            case R.id.layout_shoppingcart://购物车
                if (userInfo.isLogin()) {
                    openActivity(BuyCarActivity.class);
                } else if (!userInfo.isLogin()) {
                    toLogin();
                }
                break;

            case R.id.layout_address://地址管理
                if (userInfo.isLogin()) {
                    openActivity(AddressManagerActivity.class);
                } else if (!userInfo.isLogin()) {
                    toLogin();
                }

                break;

            case R.id.tv_citiesfriends://色界友圈
                if (userInfo.isLogin()) {
                    openActivity(CitiesFriendsActivity.class);
                } else if (!userInfo.isLogin()) {
                    toLogin();
                }
                break;
            case R.id.tv_mycoupons://我的优惠券
                if (userInfo.isLogin()) {
                    openActivity(MyCouponsActivity.class);
                } else if (!userInfo.isLogin()) {
                    toLogin();
                }
                break;
            case R.id.tv_smallcalss://我的小课堂
                if (userInfo.isLogin()) {
                    openActivity(MySmallClassActivity.class);
                } else if (!userInfo.isLogin()) {
                    toLogin();
                }
                break;
            case R.id.tv_setting://系统设置
                if (userInfo.isLogin()) {
                    openActivity(SystemSetting.class);
                } else if (!userInfo.isLogin()) {
                    toLogin();
                }
                break;
        }
    }

    //请求升级状态
    private void requestNetUpStatus() {
        // The wait dialog opened here is closed at the top of backSuccessHttp.
        showWaitDialog();
        String url = UrlConfig.getUpStatus();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", userInfo.getToken());
        // Read at each tap, as the type is stored after login. An empty stored type falls back to
        // "2", so the branches in backSuccessHttp always compare against a value. Here "2" gets
        // the toast and reapply path, not the brand help screen.
        upsellertype = userInfo.getUpsellertype();
        if (StringUtil.isEmpty(upsellertype)) {
            upsellertype = "2";
        }
        // Runs asynchronously with this fragment as the callback. The request code
        // HTTP_GETUPSELLERSTATUS routes the reply to the matching case in backSuccessHttp.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, getActivity(), url, map, this, HttpStaticApi.HTTP_GETUPSELLERSTATUS);
    }


    /**
     * Replies with any other request code fall through the switch, and only the dialog is closed.
     */
    @Override
    public void backSuccessHttp(String data, int RequestCode) {
        dismissDialog();
        switch (RequestCode) {
            case HttpStaticApi.HTTP_GETUPSELLERSTATUS:
                Log.e("进入到个人中心获取升级状态", data);
                JSONObject obj;
                try {
                    // A body without msg or status makes getString or getInt throw JSONException.
                    // The exception is only printed, so the tap ends with the dialog closed and
                    // nothing shown.
                    obj = new JSONObject(data);
                    String msg = obj.getString("msg");
                    int status = obj.getInt("status");
                    // Status 0 is success, and any other value shows the server msg as a long
                    // toast. On success, the raw text is tested for a quote, colon and brace,
                    // meaning some key holds an object. Without one, the user goes straight to
                    // BrandHelpActivity.
                    if (status == 0) {

                        //判断data是否为对象
                        if (data.contains("\":{")) {
                            _UpStatusBean bean = GsonUtil.json2Bean(data, _UpStatusBean.class);
                            // Compared as strings "1" to "5", and any other value shows nothing.
                            // For example, status "1" with a stored type of "2" gives the review
                            // toast, and the same status with type "3" does nothing.
                            String upstatus = bean.data.status;
                            // upsellertype is never empty here because requestNetUpStatus falls back to "2".
                            // A value other than "1" or "2" shows nothing for statuses 1 and 2.
                            if ("1".equals(upstatus)) {//审核中
                                if (upsellertype.equals("1")) {
                                    startActivity(new Intent(getActivity(), BrandHelpActivity.class));
                                } else if (upsellertype.equals("2")) {
                                    ToastUtils.makeShortText(getActivity(), "审核中");
                                }
                            } else if ("2".equals(upstatus)) {//被拒绝
                                if (upsellertype.equals("1")) {
                                    startActivity(new Intent(getActivity(), BrandHelpActivity.class));
                                } else if (upsellertype.equals("2")) {
                                    Toast.makeText(getActivity(), "被拒绝,请重新申请", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getActivity(), RefusedReUpActivity.class));
                                }
                            } else if ("3".equals(upstatus)) {//升级为代理商
                                // Agent approved. The server's own message in data.msg is shown as
                                // a long toast.
                                String agentMsg = bean.data.msg;
                                ToastUtils.makeLongText(getActivity(), agentMsg);
                                // Saving type "2" keeps the upgrade entry hidden on later isLogin
                                // refreshes, since only type "1" shows it. The two setVisibility
                                // calls hide it right away without waiting for a refresh.
                                userInfo.setType("2");
                                UserInfo.save(getActivity());
                                tv_update.setVisibility(View.GONE);
                                view_upseller.setVisibility(View.GONE);
                            } else if ("4".equals(upstatus)) {//冻结
                                ToastUtils.makeShortText(getActivity(), "冻结");
                            } else if ("5".equals(upstatus)) {//未申请
                                // Not yet applied. Type "1" goes to BrandHelpActivity, and every
                                // other type, including the fallback "2", starts the application
                                // at UptoSellerStepOne.
                                if (upsellertype.equals("1")) {
                                    startActivity(new Intent(getActivity(), BrandHelpActivity.class));
                                } else if (!upsellertype.equals("1")) {
                                    startActivity(new Intent(getActivity(), UptoSellerStepOne.class));
                                }
                            }
                        } else {
                            startActivity(new Intent(getActivity(), BrandHelpActivity.class));
                        }
                    } else {
                        // Closing again is redundant with the call at the top, which has already
                        // run.
                        dismissDialog();
                        ToastUtils.makeLongText(getActivity(), msg);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;

        }
    }

    /**
     * Failures are left entirely to the base class handler, and no branch here reacts to them.
     */
    @Override
    public void backFailureHttp(String data, int RequestCode) {
        super.backFailureHttp(data, RequestCode);

    }

    /**
     * ViewPager-style hosts can call this before onCreateView, while getView is still null. The
     * check skips the refresh then, and onResume refreshes later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && getView() != null) {
            isLogin();
        }
    }

    /**
     * Reloads UserInfo, then syncs the header, the login button and the upgrade entry with it. It
     * is called on resume and when the page turns visible, so returning from login or settings
     * updates the page.
     */
    private void isLogin() {
        userInfo = UserInfo.instance(getActivity());
        if (userInfo.isLogin()) {
            layout_message.setVisibility(View.VISIBLE);
            tv_tologin.setVisibility(View.GONE);
            //获取头像；

            String head = userInfo.getHeadportraits();
            // The avatar is set in both branches, so a logged-out user still sees whatever head
            // image is stored.
            EaseUserUtils.setAvatar(getActivity(), civ_head, head);
            String name = userInfo.getNickrname();
            tv_name.setText(name);
            String phone = userInfo.getMobile();
            tv_phone.setText(phone);

            // Only a buyer (type "1") sees the upgrade entry and its divider.
            String type = userInfo.getType();
            if (!"1".equals(type)) {
                tv_update.setVisibility(View.GONE);
                view_upseller.setVisibility(View.GONE);

            } else if ("1".equals(type)) {
                tv_update.setVisibility(View.VISIBLE);
                view_upseller.setVisibility(View.VISIBLE);
            }
        } else if (!userInfo.isLogin()) {
            // Logged out: the name and phone block is hidden, the login button is shown, and the
            // upgrade entry stays hidden whatever the stored type.
            String head = userInfo.getHeadportraits();
            EaseUserUtils.setAvatar(getActivity(), civ_head, head);
            layout_message.setVisibility(View.GONE);
            tv_tologin.setVisibility(View.VISIBLE);

            tv_update.setVisibility(View.GONE);
            view_upseller.setVisibility(View.GONE);

        }
    }

    /**
     * Refreshes before calling super, so the view is up to date once the fragment resumes.
     */
    @Override
    public void onResume() {
        isLogin();
        super.onResume();
    }

    /**
     * Every login-gated entry in onClick falls back to this when the user is not logged in.
     */
    private void toLogin() {
        openActivity(LoginActivity.class);
    }

    /**
     * The host activity must implement this interface, or onAttach throws ClassCastException.
     */
    public interface SLMenuListOnItemClickListener {
        void selectItem(int i, String type);

    }


}
