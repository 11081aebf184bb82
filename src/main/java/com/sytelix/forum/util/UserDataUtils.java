/*
 * Stores the signed-in user's uid and admin flag in the private "user" SharedPreferences file.
 * Being signed in means a uid has been stored, whatever its value.
 */
package com.sytelix.forum.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytelix.forum.MyApplication;

/**
 * 当前登录的用户, 存在SharedPreferences里
 */
public class UserDataUtils {

    private static final UserDataUtils instance = new UserDataUtils();

    public static UserDataUtils getInstance() {
        return instance;
    }

    public SharedPreferences getPrefs() {
        // Fetched on each call through MyApplication, so it needs the Application's onCreate to
        // have run.
        return MyApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return getPrefs().contains("uid");
    }

    public int getUid() {
        return getPrefs().getInt("uid", 0);
    }

    public void login(int uid, boolean isAdmin) {
        // apply writes to disk asynchronously, but later reads of the same preferences see the new
        // values at once.
        getPrefs().edit().putInt("uid", uid).putBoolean("admin", isAdmin).apply();
    }
}
