/*
 * Keeps the application context in a static field set in onCreate; getAppContext returns null if
 * called before that.
 */
package com.cyviria.luxht.lib;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return MyApplication.appContext;
    }
}
