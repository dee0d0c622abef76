/*
 * Shows a push-style message in a dialog and, when the user taps OK, routes to a screen chosen by
 * the "type" extra; both extras come from the starting intent, as BroadcastPushPops sends them.
 * Most types set notificationIntent, which is started afterwards with new-task flags. Others call
 * static helpers directly or, for the appointment and referral types, first check whether the
 * target screen is already on top. The activity always finishes after OK, with no transition
 * animation.
 */
package com.fenvarix.spargosalonandspa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvarix.spargosalonandspa.appointments.AppointmentList;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.customviews.CustomDialog;
import com.fenvarix.spargosalonandspa.integration.Login;
import com.fenvarix.spargosalonandspa.integration.CustomLogin;
import com.fenvarix.spargosalonandspa.integration.MillList;
import com.fenvarix.spargosalonandspa.lottery.ScratchOff;
import com.fenvarix.spargosalonandspa.loyalty.LoyaltyRegister;
import com.fenvarix.spargosalonandspa.refer.ReferMain;
import com.fenvarix.spargosalonandspa.refer.ReferMain2;
import com.fenvarix.spargosalonandspa.reviews.ReviewDetail;
import com.fenvarix.utilslib.Utils;

public class Botspopup extends Activity {


    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_botspopup);
        context = Botspopup.this;
        // Either extra may be null; a null type closes the popup on OK without routing anywhere.
        String msg = getIntent().getStringExtra("message");
        String type = getIntent().getStringExtra("type");

        Globals.log(this,  " getIntent().getData(): " + getIntent().getData());
        Globals.log(this,  " getIntent().toString() : " + getIntent().toString());
        Globals.log(this,  " type :: " + type);
        Globals.log(this,  " msg :: " + msg);

        alertDialog(msg, type);

    }


    /**
     * Runs all routing inside the OK handler, so nothing happens until the user confirms the
     * message.
     */
    public void alertDialog(final String message, final String type) {
        new CustomDialog(context)
                .message(message)
                .positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                    @Override
                    public void positiveButtonClick(CustomDialog customDialog) {
                        // RESULT_OK is set before routing, whichever branch runs.
                        setResult(RESULT_OK);
                        Globals.log(this, " Botspopup :: type : " + type);
                        Globals.log(this, " Botspopup :: type : " + message);
                        System.out.print(type);
                        // Type codes that match no branch, and "18", start nothing and fall
                        // through to the final finish.
                        if (type != null) {

                            Intent notificationIntent = null;
                            if (type.equals("1")) {
                                notificationIntent = new Intent(context, ReviewDetail.class);
                            } else if (type.equals("2")) {
                                SpaHome.dyService("Specials", Globals.specials);
                            } else if (type.equals("3")) {

                                finish();
                                Utils.log(this, "AppointmentList :: type :" + type);
                                // If AppointmentList is already on top, a local broadcast whose
                                // action is its canonical class name is sent instead of starting a
                                // new instance. Otherwise the integration setting picks between a
                                // stored-id check and opening the list directly.
                                if (Globals.isTopActivity(context, AppointmentList.class)) {
                                    Utils.log(this, "AppointmentList :: isTopActivity()");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppointmentList.class.getCanonicalName()));

                                } else {

                                    if (Globals.IS_INTEGRATION_ENABLED == 1)
                                        appointmentList(context);
                                    else checkAppt(context);


                                }

                            } else if (type.equals("4")) {
                                notificationIntent = new Intent(context, MillList.class);
                                notificationIntent.putExtra("title", "My Confirmed Appointments");
                            } else if (type.equals("Customer alert")) {

                                // Shows a second dialog titled "Customer Alert" with the same
                                // message; its OK button does nothing itself.
                                new CustomDialog(context)
                                        .title("Customer Alert")
                                        .message(message)
                                        .positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                                            @Override
                                            public void positiveButtonClick(CustomDialog customDialog) {

                                            }
                                        }).show();


                            } else if (type.equals("6")) {
                                notificationIntent = new Intent(context, ScratchOff.class);
                            } else if (type.equals("7") || type.equals("Events")) {

                                SpaHome.dyService("Events", Globals.events);

                            } else if (type.equals("10")) {

                                // Type 10 only starts the Globals.GetAvailableAppts task with this
                                // context.
                                new Globals.GetAvailableAppts(context).execute();
                            } else if (type.equals("11")) {

                                finish();
                                Utils.log(this, "ReferMain2 :: type :" + type);
                                // Same top-activity check as type 3, applied to ReferMain2, with
                                // the integration setting choosing referFriend2 or referFriend.
                                if (Globals.isTopActivity(context, ReferMain2.class)) {
                                    Utils.log(this, "ReferMain2 :: isTopActivity()");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ReferMain2.class.getCanonicalName()));

                                } else {


                                    if (Globals.IS_INTEGRATION_ENABLED == 1)
                                        referFriend2(context);
                                    else referFriend(context);

                                }
                            } else if (type.equals("12")) {

                                SpaHome.giftCards(context);


                            } else if (type.equals("13")) {
                                notificationIntent = new Intent(context, LoyaltyRegister.class);

                            } else if (type.equals("17")) {

                                Globals.bookOnline(context);


                            } else if (type.equals("18")) {
                            }


                            Globals.log(this, "notificationIntent : " + notificationIntent);


                            // Only branches that built an intent reach here; CLEAR_TOP with
                            // SINGLE_TOP reuses an existing instance of the target, and NEW_TASK
                            // is added as well.
                            if (notificationIntent != null) {
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);


                                startActivity(notificationIntent);
                            }

                        }
                        // Runs on every OK tap, after routing, including the branches that already
                        // called finish.
                        Botspopup.this.finish();
                    }
                }).show();
    }


    /**
     * Suppresses the close animation so the transparent popup disappears without a transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Opens Login when LOGIN_SCREEN_TYPE is 1 and CustomLogin for any other value, with the same
     * flags as notification routing.
     */
    void Appts(Context context) {

        if (Globals.LOGIN_SCREEN_TYPE == 1) {
            Intent i1 = new Intent(context, Login.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(i1);
        } else {

            Intent i = new Intent(context, CustomLogin.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(i);
        }
    }

    void referFriend(Context context) {

        Intent i3 = new Intent(context, ReferMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i3);
    }


    /**
     * Sets LOGIN_TYPE to 2 and isAccorReferorCheckin to 2 before branching, so both are set
     * whether ReferMain2 or a login screen opens. A non-blank stored slc_id opens ReferMain2; a
     * blank one goes to Appts.
     */
    void referFriend2(Context context) {
        Globals.LOGIN_TYPE = 2;
        Globals.isAccorReferorCheckin = 2;

        String slc_id = null;
        try {
            slc_id = Globals.loadPreferences(context, "slc_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (slc_id.trim().length() > 0) {

            startActivity(new Intent(context, ReferMain2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));


        } else {

            Appts(context);
        }

    }

    /**
     * Sets LOGIN_TYPE to 6, then opens the appointment list when a non-blank slc_id is stored and
     * a login screen otherwise.
     */
    void appointmentList(Context context) {
        Globals.LOGIN_TYPE = 6;
        String slc_id = Globals.loadPreferences(context, "slc_id");
        if (slc_id.trim().length() > 0) {

            checkAppt(context);

        } else {

            Appts(context);
        }
    }

    /**
     * shouldShowAlert is set to 1 before the start, so the value is in place when AppointmentList
     * is launched.
     */
    void checkAppt(Context context) {

        // Go to Appointment list
        AppointmentList.shouldShowAlert = 1;
        startActivity(new Intent(context, AppointmentList.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
