/*
 * Keeps a static reference to the running Application so code without a Context, such as
 * UserDataUtils, can reach SharedPreferences, and reads the stored admin flag.
 */
package com.sytelix.forum;

import android.app.Application;

import com.sytelix.forum.util.UserDataUtils;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }

    public boolean getIsAdmin() {
        // Stays false until UserDataUtils.login stores the flag under "admin".
        return UserDataUtils.getInstance().getPrefs().getBoolean("admin", false);
    }
}
