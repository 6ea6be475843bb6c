package com.bixolon.labelartist;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the many static helpers that read resources.
 */
public class BixolonApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
