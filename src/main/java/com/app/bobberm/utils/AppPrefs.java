package com.app.bobberm.utils;

import android.preference.PreferenceManager;

public class AppPrefs {
    //the current user's uid, saved at sign-in
    public static String getMyUid() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext()).getString("uid", null);
    }
}
