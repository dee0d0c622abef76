// Stand-in for the Estimote SDK (com.estimote:sdk, coresdk; not served by any registry): a device SDK, plain stand-in.
package com.estimote.coresdk.scanning.scheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemAlarmManager {

    /** The SDK's scan-alarm receiver; there is no scanning here, so it does nothing. */
    public static class AlarmBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
