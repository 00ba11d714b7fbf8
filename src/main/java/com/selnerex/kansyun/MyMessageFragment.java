/*
 * Shows a message-center screen with five rows (chats, help, system messages, order messages,
 * customer service), and each row's click opens a different activity from onClick. The fragment
 * publishes itself in a static field and exposes two badge TextViews so other classes can reach
 * them. Only the chat badge is driven here: refresh reads the total unread count from the host
 * MainActivity and shows it capped at "99+". Whenever the fragment becomes visible
 * (onHiddenChanged with hidden false, or onResume while not hidden) and the user is logged in, it
 * first asks MainActivity.instance to reload the message list and then refreshes the badge.
 * MainActivity.instance must therefore already be set before any of these paths run.
 */
package com.selnerex.kansyun;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.kansyun.base.BaseFragment;
import com.selnerex.kansyun.bean.UserInfo;
import com.selnerex.kansyun.chat.ChatActivity;
import com.selnerex.kansyun.chat.ConversationListActivity;
import com.selnerex.kansyun.chat.CustomerActivity;
import com.selnerex.kansyun.login.LoginActivity;
import com.selnerex.kansyun.personalcenter.MyMessageActivity;

/**
 * 消息
 */
public class MyMessageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in initView, so it always points at the fragment whose view was created most
     * recently.
     */
    public static MyMessageFragment instance;
    /**
     * Checked in onHiddenChanged to suppress the reload and badge refresh when true; it starts
     * false.
     */
    protected boolean isConflict;
    /**
     * Mirrors the last value passed to onHiddenChanged so onResume can skip work while hidden;
     * starting false means the first onResume does refresh.
     */
    protected boolean hidden;
    private RelativeLayout layout_mychat;
    private RelativeLayout layout_help;
    private RelativeLayout layout_system;
    private RelativeLayout layout_order;
    private RelativeLayout layout_customer;
    private TextView tv_mychat_unread_msg_number;
    /**
     * Public so other classes can set the system and order badges; refresh here only updates the
     * chat badge.
     */
    public TextView tv_system_unread_msg_number;
    public TextView tv_order_unread_msg_number;
    private UserInfo info;
    private String help_url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mymessage, container, false);
        initView(view);
        addListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored state saved with isConflict set makes this method return early.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View view) {
        instance = this;
        // Cached user info; onClick, onHiddenChanged and onResume call isLogin on it, so it must
        // be set before any of them run.
        info = UserInfo.instance(getActivity());
        layout_mychat = (RelativeLayout) view.findViewById(R.id.layout_mychat);
        layout_help = (RelativeLayout) view.findViewById(R.id.layout_help);
        layout_system = (RelativeLayout) view.findViewById(R.id.layout_system);
        layout_order = (RelativeLayout) view.findViewById(R.id.layout_order);
        layout_customer = (RelativeLayout) view.findViewById(R.id.layout_customer);
        tv_mychat_unread_msg_number = (TextView) view.findViewById(R.id.tv_mychat_unread_msg_number);
        tv_system_unread_msg_number = (TextView) view.findViewById(R.id.tv_system_unread_msg_number);
        tv_order_unread_msg_number = (TextView) view.findViewById(R.id.tv_order_unread_msg_number);


    }

    /**
     * Must run after initView, because the layout fields are null until findViewById has filled
     * them.
     */
    private void addListener() {
        layout_mychat.setOnClickListener(this);
        layout_help.setOnClickListener(this);
        layout_system.setOnClickListener(this);
        layout_order.setOnClickListener(this);
        layout_customer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mychat:
                Intent intent = new Intent(getActivity(), ConversationListActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_help:
                intent = new Intent(getActivity(), CustomerActivity.class);//帮助中心
                // Reads the help URL from MainActivity.instance at click time, so the help screen
                // gets whatever value is current when the row is tapped.
                help_url = MainActivity.instance.help_url;
                intent.putExtra("url", help_url);
                startActivity(intent);
                break;
            case R.id.layout_system:
                // Triggers a message-list reload on MainActivity before the message screen opens;
                // the order row does the same.
                MainActivity.instance.getMessageListInterface();
                intent = new Intent(getActivity(), MyMessageActivity.class);
                intent.putExtra("type", "2");//系统消息
                startActivity(intent);
                break;
            case R.id.layout_order:
                MainActivity.instance.getMessageListInterface();
                intent = new Intent(getActivity(), MyMessageActivity.class);
                intent.putExtra("type", "1");//订单消息
                startActivity(intent);
                break;
            case R.id.layout_customer:
                // Customer service chat needs a logged-in user; otherwise the login screen opens
                // instead.
                if (info.isLogin()) {
                    intent = new Intent(getActivity(), ChatActivity.class);
                    // The customer-service peer is fixed: a constant user id, display name and
                    // avatar key are passed to the chat screen.
                    intent.putExtra("userId", "kefu");
                    intent.putExtra("toNickName", "示例客服");
                    intent.putExtra("toHeadImageUrl", "kefutouxiang");
                    intent.putExtra("chatType", 1);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    public void refresh() {
        // getActivity is null once the fragment is detached, and then nothing is updated;
        // otherwise the host is cast to MainActivity.
        if (getActivity() != null) {
            int unreadNum = ((MainActivity) (getActivity())).getUnreadMsgCountTotal();
            if (unreadNum > 0) {
                tv_mychat_unread_msg_number.setVisibility(View.VISIBLE);
                // The cap starts at 99 itself: 99 unread shows "99+", while 42 shows "42".
                if (unreadNum >= 99) {
                    tv_mychat_unread_msg_number.setText("99+");
                } else {
                    tv_mychat_unread_msg_number.setText("" + unreadNum);
                }
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the layout, so the row
                // does not shift when the count drops to zero.
                tv_mychat_unread_msg_number.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Runs only when the fragment is being shown, not hidden, and only for a logged-in user.
        if (!hidden && !isConflict) {
            if(info.isLogin()){
                MainActivity.instance.getMessageListInterface();
                refresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload while the fragment is hidden, since onHiddenChanged handles the moment
        // it becomes visible.
        if (!hidden) {
            if(info.isLogin()){
                MainActivity.instance.getMessageListInterface();
                refresh();
            }
        }
    }
}
