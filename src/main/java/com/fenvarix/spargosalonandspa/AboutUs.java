/*
 * Shows the salon's about-us text and serves as a shared router that sends users to module screens
 * such as services, gallery, events, staff and specials. onCreate stores the activity in the
 * static ctx, wires the header and footer, and starts a NetworkGlobals request that reports back
 * through mMessageReceiver. The static dyService, gallery and staff helpers all start activities
 * or dialogs on that static ctx, so an AboutUs must have been created before they are called. The
 * newsletter dialog checks an email address and posts it with the NewsLetter task, which reports
 * success or failure in an alert.
 */
package com.fenvarix.spargosalonandspa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.constants.ModuleModel;
import com.fenvarix.wacclientlib.constants.NetworkGlobals;
import com.fenvarix.spargosalonandspa.customviews.CustomDialog;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.events.EventsList;
import com.fenvarix.spargosalonandspa.footer.Footer;
import com.fenvarix.spargosalonandspa.gallery.Gallery;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.modules.Menu;
import com.fenvarix.spargosalonandspa.modules.Specials;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUs extends Activity implements View.OnClickListener {
    /**
     * Holds the most recently created AboutUs; the static helpers and the newsletter task use it
     * as their Activity.
     */
    static Context ctx;
    /**
     * Module type chosen by the latest dyService call; the chooser's click handler reads it when
     * the click happens.
     */
    static String typeoo = "";
    /**
     * Parallel lists filled by dyService: index i in both holds the name and id of the same
     * module.
     */
    static List<String> dynListItems = new ArrayList<String>();
    static List<Integer> dynListvalues = new ArrayList<>();
    static CharSequence[] dynCharSequenceItems;
    TextView tvcontent;
    /**
     * Receives the about-us reply as the "message" extra. A blank message returns early and leaves
     * the receiver registered, so a later non-blank message is still handled. The first non-blank
     * message unregisters the receiver before parsing, so it is handled only once.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("message");
            if (result.trim().length() == 0) {

                return;
            }
            LocalBroadcastManager.getInstance(AboutUs.this).unregisterReceiver(
                    mMessageReceiver);

            try {
                JSONObject jo = new JSONObject(result);
                String content = jo.getString("config_aboutus");
                // Shows config_aboutus with a trailing newline. A missing key throws
                // JSONException, which is printed, and the text view keeps its layout text.
                tvcontent.setText(content + "\n");


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.aboutus);
        ctx = AboutUs.this;
        Header header = (Header) findViewById(R.id.header);
        header.setActivityAndTitle(AboutUs.this, "ABOUT US");
        Footer footer = (Footer) findViewById(R.id.footer);
        footer.setActivity(this);
        tvcontent = (TextView) findViewById(R.id.content);
        // The receiver is handed to the request so the reply reaches this activity's TextView.
        new NetworkGlobals.PerformAsyncTaskProcess(1, this, Globals.ABOUT_US, null, null,
                "aboutUs", mMessageReceiver, true).execute();

    }

    /**
     * Asks for an email address. A trimmed input that is empty and one that fails
     * Globals.emailValidate both show the same toast; only a valid address starts the NewsLetter
     * post. Cancel does nothing.
     */
    private void NewLetterDialog() {

        new CustomDialog(ctx)
                .title("Email Address")
                .message(
                        "Please enter your email address"
                                + "\n*By entering your email address, your email address is secure with us, and will not be shared to any third party")
                .input("Please enter email address")
                .positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                    @Override
                    public void positiveButtonClick(CustomDialog customDialog) {
                        String email = customDialog.getInputFieldText().trim();
                        if (email.length() > 0) {
                            if (Globals.emailValidate(email)) {

                                new NewsLetter(email).execute();

                            } else {
                                Toast.makeText(ctx,
                                        "Please enter valid email address.",
                                        Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            Toast.makeText(
                                    ctx,
                                    "Please enter valid email address.",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                })
                .negativeButton("Cancel", new CustomDialog.OnNegativeButtonClick() {
                    @Override
                    public void negativeButtonClick(CustomDialog customDialog) {
                    }
                }).show();

    }

    /**
     * Opens the Gallery for one module only when Globals.haveInternet reports a connection;
     * otherwise it shows a connection alert. The cast requires ctx to be an Activity.
     */
    static void gallery(String galName, Context ctx, int module_id) {
        boolean net = Globals.haveInternet(ctx);
        if (net) {
            Intent i2 = new Intent(ctx, Gallery.class);
            i2.putExtra("galName", galName);
            i2.putExtra("fromgal", true);
            i2.putExtra("module_id", module_id);
            ctx.startActivity(i2);

        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");

        }

    }

    /**
     * Opens Staff2List with the fixed title "Staff", an empty slc_id and the fromTeamMenu flag;
     * without a connection it shows the same alert as gallery.
     */
    static void staff(Context ctx, int module_id, int typeofActivity) {
        boolean net = Globals.haveInternet(ctx);
        if (net) {
            Intent i = new Intent(ctx, Staff2List.class);
            i.putExtra("title", "Staff");
            i.putExtra("slc_id", "");
            i.putExtra("module_id", module_id);
            i.putExtra("fromTeamMenu", true);
            ctx.startActivity(i);

        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");

        }

    }

    /**
     * Routes to the screen for typeooo using the modules in listTOM. It sets
     * Globals.fromApptorMenu on every call and rebuilds the static lists from scratch. Two or more
     * modules open a chooser, exactly one opens its screen directly, and none shows a "Not found"
     * alert titled with the type. A type other than Service, Gallery, Events, Staff or Specials
     * opens nothing.
     */
    public static void dyService(String typeooo, List<ModuleModel> listTOM) {

        typeoo = typeooo;
        Globals.fromApptorMenu = true;
        String module_name = "";
        int module_id = 0;
        dynListItems.clear();
        dynListvalues.clear();
        dynCharSequenceItems = null;

        // The lists keep listTOM's order, so a dialog index maps back to the same module in both
        // lists.
        for (int i = 0; i < listTOM.size(); i++) {
            module_name = listTOM.get(i).getModule_name();
            module_id = listTOM.get(i).getModule_id();
            dynListItems.add(module_name);
            dynListvalues.add(module_id);

        }
        if (dynListItems.size() > 0) {
            dynCharSequenceItems = new CharSequence[dynListItems.size()];
            // The array is sized to the list, so toArray fills it in place with the module names
            // shown in the chooser.
            dynCharSequenceItems = dynListItems.toArray(dynCharSequenceItems);
            Log.d("size", dynCharSequenceItems.length + "");

            if (dynCharSequenceItems.length > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle("Choose an option to continue");
                // For example, with modules "Hair" (id 5) and "Nails" (id 9) and type "Service",
                // tapping the second item gives whichButton 1 and starts Menu with title "Nails"
                // and module_id 9.
                builder.setItems(dynCharSequenceItems,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (typeoo.equals("Service")) {

                                    ctx.startActivity(new Intent(ctx, Menu.class)
                                            .putExtra("title", dynListItems.get(whichButton).toString())
                                            .putExtra("module_id", dynListvalues.get(whichButton)));
                                } else if (typeoo.equals("Gallery")) {

                                    gallery(dynListItems.get(whichButton).toString(), ctx, dynListvalues.get(whichButton));
                                } else if (typeoo.equals("Events")) {

                                    ctx.startActivity(new Intent(ctx, EventsList.class)
                                            .putExtra("title", dynListItems.get(whichButton).toString())
                                            .putExtra("module_id", dynListvalues.get(whichButton)));
                                } else if (typeoo.equals("Staff")) {

                                    Log.d("size", String.valueOf(dynListvalues.get(whichButton)) + "");
                                    staff(ctx, dynListvalues.get(whichButton), 0);
                                } else if (typeoo.equals("Specials")) {

                                    ctx.startActivity(new Intent(ctx, Specials.class)
                                            .putExtra("title", dynListItems.get(whichButton).toString())
                                            .putExtra("module_id", dynListvalues.get(whichButton)));

                                }
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
            } else {

                // With exactly one module, index 0 is used directly for each type, with no dialog.
                if (typeoo.equals("Service")) {

                    ctx.startActivity(new Intent(ctx, Menu.class)
                            .putExtra("title", dynListItems.get(0).toString())
                            .putExtra("module_id", dynListvalues.get(0)));

                } else if (typeoo.equals("Gallery")) {

                    gallery(dynListItems.get(0).toString(), ctx, dynListvalues.get(0));

                } else if (typeoo.equals("Events")) {

                    ctx.startActivity(new Intent(ctx, EventsList.class)
                            .putExtra("title", dynListItems.get(0).toString())
                            .putExtra("module_id", dynListvalues.get(0)));

                } else if (typeoo.equals("Staff")) {

                    Log.d("size", String.valueOf(dynListvalues.get(0)) + "");
                    staff(ctx, dynListvalues.get(0), 0);
                } else if (typeoo.equals("Specials")) {

                    ctx.startActivity(new Intent(ctx, Specials.class)
                            .putExtra("title", dynListItems.get(0).toString())
                            .putExtra("module_id", dynListvalues.get(0)));
                }
            }

        } else {
            // The empty case casts ctx to Activity for the alert, titled with the requested type.
            Utils.showIosAlert((Activity) ctx, typeoo, "Not found");

        }
    }

    @Override
    public void onClick(View v) {

        // Only the newsletter and our-team views are handled; any other view id is ignored.
        switch (v.getId()) {

            case R.id.newsletter:

                NewLetterDialog();

                break;

            case R.id.ourteam:
                // The our-team button routes through dyService with the staff module list held in
                // Globals.staff2.
                dyService("Staff", Globals.staff2);
                break;

            default:
                break;
        }

    }

    /**
     * Posts one email address to the newsletter endpoint. A progress dialog shows from
     * onPreExecute until the result arrives on the main thread.
     */
    class NewsLetter extends AsyncTask<Void, Integer, String> {
        String mEmail;
        ProgressDialog pd;

        public NewsLetter(String email) {
            super();
            this.mEmail = email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(AboutUs.this);
            pd.setMessage("Loading..");
            pd.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            return ServerMethod.postNewsLetter(ctx, Globals.SALON_NEWSLETTER,
                    mEmail);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before parsing, so it closes even when the reply
            // cannot be parsed.
            pd.dismiss();

            try {
                JSONObject jo = new JSONObject(result);
                // Only a "msg" value of 1 counts as success; any other number shows the error
                // alert. A missing or non-numeric msg throws JSONException, which is only printed,
                // so no alert appears.
                if (jo.getInt("msg") == 1) {
                    Utils.showIosAlert((Activity) ctx, "Success", "Your email address successfully added for Newsletter");
                } else {
                    Utils.showIosAlert((Activity) ctx, "Error", "Error occurred. Please try again later");
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
