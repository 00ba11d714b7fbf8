package com.selnerex.kansyun.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.bean.UserInfo;

import org.junit.Test;

/** Job 1: log in with phone and password from the drawer; its error paths. */
public class LoginJobsTest extends AccountTestCase {

    @Test
    public void phoneAndPasswordLogInAndMainShowsTheUnreadCount() {
        LoginActivity login = loginScreen();
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPassword, "buyer123");
        click(login, R.id.tvLogin);
        waitFor(login::isFinishing);

        assertTrue(loggedInAs("13800000001"));
        assertEquals("1", UserInfo.bean.getUid());
        assertEquals("tk-buyer-1", UserInfo.bean.getToken());
        assertEquals("小明", UserInfo.bean.getNickrname());
        assertEquals("1", JPushInterface.getAlias());
        // the "login" event made MainActivity fetch the unread count of the user
        waitFor(() -> main.findViewById(R.id.tv_message_num).getVisibility() == View.VISIBLE);
        assertTrue(text(main, R.id.tv_message_num).matches("[1-9]\\d*"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
        LoginActivity login = loginScreen();
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPassword, "wrong-pw");
        assertEquals("账号或密码错误", clickForToast(login, R.id.tvLogin));
        assertFalse(UserInfo.instance(login).isLogin());
        assertFalse(login.isFinishing());
        assertNull(JPushInterface.getAlias());
    }

    @Test
    public void emptyFieldsKeepTheLoginButtonOff() {
        LoginActivity login = loginScreen();
        assertFalse(login.findViewById(R.id.tvLogin).isEnabled());
        type(login, R.id.etPhone, "13800000001");
        assertFalse(login.findViewById(R.id.tvLogin).isEnabled());
        type(login, R.id.etPassword, "buyer123");
        assertTrue(login.findViewById(R.id.tvLogin).isEnabled());
        type(login, R.id.etPhone, "  ");
        assertFalse(login.findViewById(R.id.tvLogin).isEnabled());
    }
}
