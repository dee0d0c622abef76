/*
 * Sets up app-wide state when the process starts: it keeps the application context and a single
 * Volley RequestQueue in static fields, and both getters return null until onCreate has run. On
 * Android 8.0 and above it also registers BroadcastPushPops at runtime for the "pushpops" action
 * in the default category.
 */
package com.fenvarix.spargosalonandspa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyApplication extends MultiDexApplication {

    AlertDialog alertDialog;
    private static Context appContext;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // Initialize the RequestQueue
        requestQueue = Volley.newRequestQueue(this);

        // Registered in code only from API 26 (O) upward; below that no receiver is registered
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter intentFilter = new IntentFilter("com.fenvarix.spargosalonandspa.pushpops");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            BroadcastPushPops broadcastPushPops = new BroadcastPushPops();
            registerReceiver(broadcastPushPops, intentFilter);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
