/*
 * Receives push broadcasts, logs every extra, and hands the message and type to Botspopup, which
 * does the routing. Each extra is logged as key, value and value class under the Request.TAG tag.
 * The receiver's own helper methods mirror Botspopup's login and referral helpers but start
 * activities without flags, and they read slc_id through SpaHome.ctx instead of the given context.
 */
package com.fenvarix.spargosalonandspa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Request;
import com.fenvarix.spargosalonandspa.appointments.AppointmentList;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.integration.Login;
import com.fenvarix.spargosalonandspa.integration.CustomLogin;
import com.fenvarix.spargosalonandspa.refer.ReferMain;
import com.fenvarix.spargosalonandspa.refer.ReferMain2;

import java.util.Iterator;
import java.util.Set;

public class BroadcastPushPops extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("message");
        String type = intent.getStringExtra("type");
        Bundle extras = intent.getExtras();

        if (extras != null) {
            Set<String> ks = extras.keySet();
            Iterator<String> iterator = ks.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object obj = extras.get(key);
                Log.d(Request.TAG, String.format("%s %s (%s)", key,
                        obj.toString(), obj.getClass().getName()));
            }
        }


        // A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to start
        // Botspopup from here.
        context.startActivity(new Intent(context, Botspopup.class).putExtra("message", msg)
                .putExtra("type", type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }


    /**
     * Picks Login when LOGIN_SCREEN_TYPE is 1 and CustomLogin otherwise.
     */
    void Appts(Context context) {


        if (Globals.LOGIN_SCREEN_TYPE == 1) {
            Intent i1 = new Intent(context, Login.class);

            context.startActivity(i1);
        } else {

            Intent i = new Intent(context, CustomLogin.class);

            context.startActivity(i);
        }
    }

    void referFriend(Context context) {

        Intent i3 = new Intent(context, ReferMain.class);
        context.startActivity(i3);
    }

    /**
     * Sets the same two globals as Botspopup.referFriend2, then opens ReferMain2 for a non-blank
     * stored slc_id or a login screen otherwise.
     */
    void referFriend2(Context context) {
        Globals.LOGIN_TYPE = 2;
        Globals.isAccorReferorCheckin = 2;

        String slc_id = Globals.loadPreferences(SpaHome.ctx, "slc_id");
        if (slc_id.trim().length() > 0) {

            context.startActivity(new Intent(context, ReferMain2.class));


        } else {

            Appts(context);
        }

    }

    /**
     * Sets LOGIN_TYPE to 6, then opens the appointment list for a non-blank stored slc_id and a
     * login screen otherwise.
     */
    void appointmentList(Context context) {
        Globals.LOGIN_TYPE = 6;
        String slc_id = Globals.loadPreferences(SpaHome.ctx, "slc_id");
        if (slc_id.trim().length() > 0) {

            checkAppt(context);

        } else {

            Appts(context);
        }
    }

    void checkAppt(Context context) {

        // Go to Appointment list
        AppointmentList.shouldShowAlert = 1;
        context.startActivity(new Intent(context, AppointmentList.class));
    }
}
