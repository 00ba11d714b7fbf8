/* Stand-in for ShareSDK (served only by Mob's own repository): the account a platform signed in with. */
package cn.sharesdk.framework;

public class PlatformDb {
    String token, userId, userName, userIcon, userGender;

    PlatformDb() {
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }
}
