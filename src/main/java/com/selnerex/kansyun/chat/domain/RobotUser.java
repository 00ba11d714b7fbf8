/*
 * An EaseUser subtype that only passes the username to its parent.
 */
package com.selnerex.kansyun.chat.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username);
    }
}
