/*
 * Stand-in for the Fyber SDK, an ad service not rebuilt here: starting it keeps the app id,
 * security token, user id and activity it is handed, and the notification switches.
 */
package com.fyber;

import android.app.Activity;

public final class Fyber {

    private final String mAppId;
    private final Activity mActivity;
    private String mSecurityToken;
    private String mUserId;

    private Fyber(String appId, Activity activity) {
        mAppId = appId;
        mActivity = activity;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId, activity);
    }

    public Fyber withSecurityToken(String securityToken) {
        mSecurityToken = securityToken;
        return this;
    }

    public Fyber withUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public Settings start() {
        return new Settings();
    }

    public static final class Settings {

        private boolean mNotifyOnCompletion = true;
        private boolean mNotifyOnReward = true;

        public Settings notifyUserOnCompletion(boolean notify) {
            mNotifyOnCompletion = notify;
            return this;
        }

        public Settings notifyUserOnReward(boolean notify) {
            mNotifyOnReward = notify;
            return this;
        }
    }
}
