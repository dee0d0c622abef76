/*
 * Shows the about-us text fetched from the server and launches related screens. onCreate starts a
 * network task that is handed mMessageReceiver, and the receiver parses the reply and fills the
 * content view. A tap on the team view calls a static chooser in the host app by reflection. A tap
 * on the newsletter view opens an email dialog, and the address is posted by the NewsLetter task.
 * The static dyService and its helpers keep the last module type and module list in static fields
 * and use ctx, which only onCreate sets, so an AboutUs must have been created before dyService
 * runs.
 */
package com.fenvarix.wacclientlib.activities;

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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvarix.spargosalonandspa.gallery.Gallery;
import com.fenvarix.spargosalonandspa.modules.Menu;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.wacclientlib.BaseActivity;
import com.fenvarix.wacclientlib.LibServerMethod;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.constants.ModuleModel;
import com.fenvarix.wacclientlib.constants.NetworkGlobals;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUs extends BaseActivity implements View.OnClickListener {
    /**
     * Static so the static dyService, its dialog callbacks and NewsLetter can reach it; it holds
     * the most recently created AboutUs.
     */
    static Context ctx;
    TextView tvcontent;

    /**
     * Module type from the last dyService call, read by the chooser when an item is tapped, so a
     * later dyService call changes what an already open chooser does.
     */
    static String typeoo = "";
    /**
     * Holds module names, and dynListvalues holds module ids at the same index; both are rebuilt
     * on each dyService call so a tapped position maps back to its id.
     */
    static List<String> dynListItems = new ArrayList<String>();
    static List<Integer> dynListvalues = new ArrayList<Integer>();
    /**
     * Array form of dynListItems for AlertDialog.Builder.setItems; stays null when the module list
     * is empty.
     */
    static CharSequence[] dynCharSequenceItems = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);
        // Sets the shared static context that dyService, gallery, staff and the NewsLetter
        // callbacks use.
        ctx = this;
        tvcontent = (TextView) findViewById(R.id.content);

        // mMessageReceiver is handed to the task, and the receiver reads the reply from the
        // "message" extra of the intent it gets.
        new NetworkGlobals.PerformAsyncTaskProcess(1, this, LibGlobals.ABOUT_US, null, null, "aboutUs", mMessageReceiver, true).execute();
    }

    /**
     * A blank message is ignored and leaves the receiver registered for a later one. A non-blank
     * one unregisters the receiver before parsing, so no further broadcasts are handled even if
     * parsing then fails.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msgFromService = intent.getStringExtra("message");
            if (msgFromService.trim().length() == 0) {
                return;
            }

            LocalBroadcastManager.getInstance(AboutUs.this).unregisterReceiver(mMessageReceiver);
            try {
                JSONObject jsonObject = new JSONObject(msgFromService);

                // getString throws JSONException when the key is missing; the exception is only
                // printed and the content view keeps its old text.
                String configAboutUs = jsonObject.getString("config_aboutus");
                tvcontent.setText(configAboutUs + "\n");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Asks for an email address in an input dialog. Only a non-empty address that passes
     * LibGlobals.emailValidate starts a NewsLetter task; anything else shows a toast and sends no
     * request.
     */
    private void NewLetterDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Newsletter");
        alert.setMessage("Please enter your email address "
                + "*By entering your email address, your email address is secure with us, and will not be shared to any third party");

        // Set an EditText view to get user input
        final EditText input = new EditText(this);
        alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                String emailid = input.getText().toString();
                if (emailid.length() > 0 && LibGlobals.emailValidate(emailid)) {

                    dialog.dismiss();

                    new NewsLetter(emailid).execute();

                } else {
                    Toast.makeText(ctx, "Please enter valid email address.",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });

        alert.show();
    }

    /**
     * Posts the address to the newsletter endpoint off the main thread while a progress dialog is
     * shown. The reply's integer "msg" field picks the alert: 1 means success and any other value
     * an error.
     */
    class NewsLetter extends AsyncTask<Void, Integer, String> {

        ProgressDialog pd;

        String mEmail;

        public NewsLetter(String email) {
            this.mEmail = email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created in onPreExecute on the main thread and dismissed in onPostExecute, so it
            // covers the whole request.
            pd = new CustomProgressDialog(AboutUs.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            return LibServerMethod.postNewsLetter(ctx,
                    LibGlobals.SALON_NEWSLETTER, mEmail);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(result);
                // A reply that is not JSON or has no integer "msg" only prints the exception, and
                // no alert is shown.
                int message = jsonObj.getInt("msg");

                if (message == 1) {
                    LibGlobals.showAlert(ctx, "Success", "Your Email ID is successfully Subscribed to Newsletter'");
                } else {
                    LibGlobals.showAlert(ctx, "Error", "Error occured. Please try again later");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the gallery screen for the module only when Utils.haveInternet reports a connection;
     * otherwise it shows an alert and starts nothing.
     */
    static void gallery(String galleryname, Context ctx, int moduleid) {
        if (Utils.haveInternet(ctx)) {
            Intent intent = new Intent(ctx, Gallery.class);
            intent.putExtra("galName", galleryname);
            intent.putExtra("fromgal", true);
            intent.putExtra("module_id", moduleid);
            ctx.startActivity(intent);
        } else {
            LibGlobals.showAlert(ctx,
                    "",
                    "Please check your internet connection.");
        }

    }

    /**
     * Turns a module list into navigation. Names and ids are copied into the static lists in
     * order. Two or more modules show a chooser, exactly one opens its screen directly, and none
     * shows a "Not found" alert titled with the type. For example, type "Gallery" with modules A
     * (id 5) and B (id 9) shows a chooser of A and B, and tapping B calls gallery("B", ctx, 9).
     * With modules present, a type other than the five handled strings does nothing.
     */
    public static void dyService(String ty, List<ModuleModel> mList) {
        typeoo = ty;
        LibGlobals.fromApptorMenu = true;
        dynListItems.clear();
        dynListvalues.clear();
        dynCharSequenceItems = null;
        for (int i = 0; i < mList.size(); i++) {

            String modulename = mList.get(i).getModule_name();
            int moduleid = mList.get(i).getModule_id();
            dynListItems.add(modulename);
            dynListvalues.add(moduleid);
        }
        if (dynListItems.size() > 0) {
            dynCharSequenceItems = dynListItems
                    .toArray(new CharSequence[dynListItems.size()]);
            Log.d("size", dynCharSequenceItems.length + "");

            // Both branches dispatch the same way on typeoo; the chooser uses the tapped position
            // and the single-module case uses index 0.
            if (dynCharSequenceItems.length > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle("Choose an option to continue");
                builder.setItems(dynCharSequenceItems,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                if (typeoo.equals("Service")) {
                                    ctx.startActivity(new Intent(ctx, Menu.class)
                                            .putExtra("title",
                                                    dynListItems.get(item).toString())
                                            .putExtra("module_id",
                                                    dynListvalues.get(item)));
                                } else if (typeoo.equals("Gallery")) {
                                    gallery(
                                            dynListItems.get(item)
                                                    .toString(),
                                            ctx, dynListvalues.get(item));
                                } else if (typeoo.equals("Events")) {
                                    try {
                                        // EventsList is loaded by class name; if it cannot be
                                        // found, the exception is printed and nothing opens.
                                        ctx.startActivity(new Intent(ctx, Class.forName("com.fenvarix.spargosalonandspa.events.EventsList"))
                                                .putExtra("title",
                                                        dynListItems.get(item)
                                                                .toString())
                                                .putExtra("module_id", dynListvalues.get(item)));
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                } else if (typeoo.equals("Staff")) {

                                    Log.d("size", dynListvalues.get(item) + "");
                                    // The staff screen is opened with salon id 0 here.
                                    staff(ctx, dynListvalues.get(item), 0);
                                } else if (typeoo.equals("Specials")) {
                                    ctx.startActivity(new Intent(ctx, SpecialsActivity.class)
                                            .putExtra("title",
                                                    dynListItems.get(item)
                                                            .toString())
                                            .putExtra("module_id",
                                                    dynListvalues.get(item)));
                                }
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                if (typeoo.equals("Service")) {
                    ctx.startActivity(new Intent(ctx, Menu.class)
                            .putExtra("title", dynListItems.get(0).toString())
                            .putExtra("module_id", dynListvalues.get(0)));
                } else if (typeoo.equals("Gallery")) {
                    gallery(dynListItems.get(0).toString(),
                            ctx, dynListvalues.get(0));
                } else if (typeoo.equals("Events")) {
                    try {
                        // Same class-name lookup as in the chooser branch, with the same
                        // printed-and-ignored failure.
                        ctx.startActivity(new Intent(ctx, Class.forName("com.fenvarix.spargosalonandspa.events.EventsList"))
                                .putExtra("title",
                                        dynListItems.get(0).toString())
                                .putExtra("module_id", dynListvalues.get(0)));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                } else if (typeoo.equals("Staff")) {
                    Log.d("size", dynListvalues.get(0) + "");
                    staff(ctx, dynListvalues.get(0), 0);
                } else if (typeoo.equals("Specials")) {
                    ctx.startActivity(new Intent(ctx, SpecialsActivity.class)
                            .putExtra("title", dynListItems.get(0).toString())
                            .putExtra("module_id", dynListvalues.get(0)));
                }
            }
        } else {
            LibGlobals.showAlert(ctx, typeoo, "Not found");
        }
    }

    /**
     * When Utils.haveInternet reports a connection, starts Staff2List, loaded by class name, with
     * a fixed "Team" title, an empty slc_id, the given module id and fromTeamMenu set. Otherwise
     * it shows an alert.
     */
    static void staff(Context ctx, int module_id, int salonid) {
        if (Utils.haveInternet(ctx)) {
            try {
                Intent i = new Intent(ctx, Class.forName("com.fenvarix.spargosalonandspa.Staff2List"));
                i.putExtra("title", "Team");
                i.putExtra("slc_id", "");
                i.putExtra("module_id", module_id);
                i.putExtra("fromTeamMenu", true);
                ctx.startActivity(i);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            LibGlobals.showAlert(
                    ctx,
                    "",
                    "Please check your internet connection.");
        }

    }


    /**
     * Dispatches by view id. ourteam runs the host app's dyService with type "Staff" and its
     * staff2 list, newsletter opens the email dialog, and other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ourteam) {
            Utils.log(this, "Our Team Clicked.");
            try {
                // The team list lives in the host app, so it is reached by reflection
                Class spaHomeClass = Class.forName("com.fenvarix.spargosalonandspa.SpaHome");
                Class Globals = Class.forName("com.fenvarix.spargosalonandspa.constants.Globals");
                // The method and the field are both static, so invoke and get take null instead of
                // an instance. Any lookup or invocation failure is only printed, and nothing
                // opens.
                Method dyService = spaHomeClass.getDeclaredMethod("dyService", new Class[]{String.class, List.class});
                Field staff2 = Globals.getDeclaredField("staff2");
                dyService.invoke(null, "Staff", staff2.get(null));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.newsletter) {
            NewLetterDialog();
        }
    }

    @Override
    protected String getActivityTitle() {
        return "About us";
    }

}
