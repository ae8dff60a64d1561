/*
 * Stores the application context statically in onCreate, so code without a Context, such as
 * isTablet, can reach it.
 */
package com.app.bobberm.utils;

import android.app.Application;
import android.content.Context;

public class MyApp extends Application {
    private static Context context;

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
