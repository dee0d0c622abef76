package com.fenvarix.spargosalonandspa.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvarix.spargosalonandspa.constants.Globals;

public class onRestartReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Globals.setGeofenceSettings(context);
    }
}
