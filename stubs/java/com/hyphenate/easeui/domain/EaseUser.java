/* Stand-in for the EaseUI library (an unpublished source module): a chat user. */
package com.hyphenate.easeui.domain;

public class EaseUser {
    protected final String username;

    public EaseUser(String username) {
        this.username = username;
    }
}
