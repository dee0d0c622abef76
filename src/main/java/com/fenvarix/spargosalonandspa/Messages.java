/*
 * Shows the push notifications sent to this device and opens a matching screen when one is tapped.
 * onCreate stores the activity in the static ctx, binds MessageAdapter to pushList and starts
 * GetMessages; that task's onPostExecute refills pushList and refreshes the adapter. A row tap
 * reads that row's "type" and either builds an Intent, shows a dialog, or calls a static helper
 * (dyService, gallery, staff, startActivity). Those static helpers all use ctx, so they need
 * onCreate to have run first. dyService also keeps its choices in static lists that a later dialog
 * tap reads back.
 */
package com.fenvarix.spargosalonandspa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.appointments.AppointmentList;
import com.fenvarix.spargosalonandspa.appointments.AvailableApptList;
import com.fenvarix.spargosalonandspa.appointments.AvailableApptObj;
import com.fenvarix.spargosalonandspa.bookonline.BookOnline;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.constants.ModuleModel;
import com.fenvarix.spargosalonandspa.customviews.CustomDialog;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.events.EventsList;
import com.fenvarix.spargosalonandspa.gallery.Gallery;
import com.fenvarix.spargosalonandspa.giftcards.GiftcardMain;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.integration.Login;
import com.fenvarix.spargosalonandspa.integration.CustomLogin;
import com.fenvarix.spargosalonandspa.integration.MillList;
import com.fenvarix.spargosalonandspa.lottery.ScratchOff;
import com.fenvarix.spargosalonandspa.loyalty.LoyaltyRegister;
import com.fenvarix.spargosalonandspa.modules.Menu;
import com.fenvarix.spargosalonandspa.modules.Specials;
import com.fenvarix.spargosalonandspa.refer.ReferMain;
import com.fenvarix.spargosalonandspa.refer.ReferMain2;
import com.fenvarix.spargosalonandspa.reviews.ReviewDetail;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Messages extends Activity {
    ListView listView;
    /**
     * Each row map holds the keys "type", "message" and "date", filled only by
     * GetMessages.onPostExecute.
     */
    ArrayList<HashMap<String, String>> pushList;
    MessageAdapter adapter;

    /**
     * Set by appointmentList from the saved "slc_id" preference.
     */
    String slcidStr = "";
    /**
     * dynListItems and dynListvalues are parallel lists, so index i in both describes the same
     * module; dyService clears and rebuilds them on every call.
     */
    static CharSequence[] dynCharSequenceItems;
    static List<String> dynListItems = new ArrayList<>();
    static List<Integer> dynListvalues = new ArrayList<>();
    /**
     * Points at the most recently created Messages activity; the static helpers cast it to
     * Activity for alerts.
     */
    static Context ctx;
    /**
     * Stored by dyService and read again inside the chooser's click listener, so a later dyService
     * call changes what an already open chooser does.
     */
    static String typeoo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagelist);
        ((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Messages");
        // Must be set before the adapter and GetMessages are created, because both use ctx.
        ctx = Messages.this;
        pushList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.messageList);
        adapter = new MessageAdapter(ctx);
        listView.setAdapter(adapter);
        // The list shows nothing until this task's onPostExecute fills pushList and calls
        // notifyDataSetChanged.
        new GetMessages().execute();
    }


    class MessageAdapter extends BaseAdapter {
        LayoutInflater li;
        TextView messageTitle;
        TextView messageDesc;
        TextView messageDate;
        LinearLayout msgclick;
        String txt;

        public MessageAdapter(Context ct) {
            li = LayoutInflater.from(ct);
        }


        @Override
        public int getCount() {

            // The count follows pushList, so refilling the list and then notifying the adapter is
            // enough to show new rows.
            return pushList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself, not the row's map.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int arg0, View arg1, ViewGroup arg2) {

            // A new row is inflated on every call and arg1 is never reused; the three TextView
            // fields are overwritten each time, so they hold the views of the row built last.
            View vi = li.inflate(R.layout.message_listitem, null);
            messageTitle = (TextView) vi.findViewById(R.id.message_title);
            messageDesc = (TextView) vi.findViewById(R.id.message_desc);
            messageDate = (TextView) vi.findViewById(R.id.textdate);

            messageTitle.setText(pushList.get(arg0).get("type"));
            messageDesc.setText(pushList.get(arg0).get("message"));
            messageDate.setText(pushList.get(arg0).get("date"));

            // The listener captures arg0 and reads the row's type and message when the tap
            // happens, not when the row is built.
            vi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {


                    String notificationType = pushList.get(arg0).get("type");
                    final String msg = pushList.get(arg0).get("message");
                    Globals.log("type", notificationType);
                    Globals.log(ctx, "msg :" + msg);
                    Globals.log(ctx, "messageDesc :" + messageDesc);
                    System.out.print(notificationType);
                    // A row whose type is null does nothing on tap.
                    if (notificationType != null) {

                        // the type arrives either as a name or as a numeric code
                        Intent intent = null;
                        // Only the "1" and "4" branches set intent; the other branches act right
                        // away, and the intent is launched after the chain.
                        if (notificationType.equals("1")) {
                            intent = new Intent(ctx, ReviewDetail.class);
                        } else if (notificationType.equals("Specials")) {
                            Messages.dyService("Specials", Globals.specials);
                        } else if (notificationType.equals("Appointments")) {
                            // With integration on, appointmentList first checks for a saved slc_id
                            // and may send the user to login; with it off, the appointment list
                            // opens directly.
                            if (Globals.IS_INTEGRATION_ENABLED == 1) appointmentList();
                            else checkAppt();
                        } else if (notificationType.equals("4")) {
                            intent = new Intent(ctx, MillList.class);
                            intent.putExtra("title", "My Confirmed Appointments");
                        } else if (notificationType.equals("Customer alert") || notificationType.equals("5")) {
                                new CustomDialog(ctx)
                                        .title("Customer Alert")
                                        .message(msg)
                                        .positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                                            @Override
                                            public void positiveButtonClick(CustomDialog customDialog) {
                                            }
                                        })
                                        .show();

                        }
                                else if (notificationType.equals("6")) {
                                    // This is the static startActivity(Class) helper below, which
                                    // checks for internet before launching.
                                    startActivity(ScratchOff.class);

                        } else if (notificationType.equals("7") || notificationType.equals("Events")) {
                            Messages.dyService("Events", Globals.events);
                        } else if (notificationType.equals("Last minute appts")) {
                            // Starts an asynchronous fetch; the screen opens only if that fetch
                            // returns appointments.
                            availableAppts();
                        } else if (notificationType.equals("11")) {
                            if (Globals.IS_INTEGRATION_ENABLED == 1) startActivity(ReferMain2.class);
                            else startActivity(ReferMain.class);
                        } else if (notificationType.equals("12")) {
                            String giftcardurl = Globals.loadPreferences(ctx, "giftcard_url");
                            // A saved gift card URL opens in a web view; an empty one falls back
                            // to the native gift card screen.
                            if (giftcardurl.length() > 0) {
                                Globals.loadUrlInWebView(ctx, "Gift Cards", giftcardurl);
                            } else {
                                startActivity(GiftcardMain.class);
                            }

                        } else if (notificationType.equals("13")) {
                            startActivity(LoyaltyRegister.class);
                        } else if (notificationType.equals("17")) {
                            startActivity(BookOnline.class);
                        } else if (!notificationType.equals("18")) {
                            if (msg != null && msg.length() > 0) {
                                Globals.log(ctx, "msg :" + msg);
                                Globals.log(ctx, "messageDesc :" + messageDesc);
                                new CustomDialog(ctx)
                                        .title("Customer Alert")
                                        .message(msg)
                                        .positiveButton("OK", null)
                                        .show();
                            }
                        }

                        Globals.log(this, "notificationIntent : " + intent);
                        // intent is still null for every branch except "1" and "4", so nothing
                        // more is launched for them.
                        if (intent != null) {
                            startActivity(intent);
                        }

                    }
                }
            });
            return vi;
        }


    }

    class GetMessages extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        String msg;
        String txt;
        String type;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on ctx and dismissed first thing in onPostExecute.
            pd = new CustomProgressDialog(ctx);
            pd.setMessage("Please wait..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // For example, with registration id "abc" the request goes to URL_NOTIFICATIONS +
            // "/abc/2/".
            String url = Globals.URL_NOTIFICATIONS + "/" + Globals.RegistrationId + "/2/";
            return ServerMethod.getSourceCode(url);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Clearing first means a reload replaces the rows instead of appending to them.
            pushList.clear();
            try {
                JSONObject o = new JSONObject(result);
                // A false status shows "No messages found" and goes back; a JSONException does the
                // same through the catch.
                if (o.getBoolean("status")) {
                    JSONArray array = o.getJSONArray("notifications");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject pusho = array.getJSONObject(i);
                        HashMap<String, String> list = new HashMap<>();
                        // getString throws if a key is missing, which stops the loop; rows added
                        // before that point stay in pushList and are still shown.
                        list.put("type", pusho.getString("type"));
                        list.put("message", pusho.getString("push_message"));
                        list.put("date", pusho.getString("sent_on"));
                        pushList.add(list);
                    }

                } else {
                    Utils.showIosAlertAndGoBack((Activity) ctx, "", "No messages found");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Utils.showIosAlertAndGoBack((Activity) ctx, "", "No messages found");
            }
            // Runs on every path, so any rows parsed before an error still appear.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns a list of modules into a choice: more than one module opens a chooser dialog, exactly
     * one opens its screen directly, and none shows a "Not found" alert titled with the category.
     * The typeooo value picks the screen, and only "Service", "Gallery", "Events", "Staff" and
     * "Specials" launch anything. For example, "Specials" with modules A(3) and B(7) shows a
     * chooser, and tapping B opens Specials with title B and module_id 7.
     */
    public static void dyService(String typeooo, List<ModuleModel> listTOM) {
        typeoo = typeooo;
        Globals.fromApptorMenu = true;
        dynListItems.clear();
        dynListvalues.clear();
        // Reset so entries from an earlier call cannot leak into this one.
        dynCharSequenceItems = null;
        for (int i = 0; i < listTOM.size(); i++) {
            String module_name = listTOM.get(i).getModule_name();
            int module_id = listTOM.get(i).getModule_id();
            dynListItems.add(module_name);
            dynListvalues.add(module_id);
        }

        if (dynListItems.size() > 0) {
            dynCharSequenceItems = dynListItems.toArray(new CharSequence[dynListItems.size()]);
            Log.d("size", "" + dynCharSequenceItems.length);
            // The chooser appears only when there are at least two entries; a single entry skips
            // it.
            if (dynCharSequenceItems.length > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle("Choose an option to continue");
                builder.setItems(dynCharSequenceItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // typeoo is read when the user taps, from the static field, not from the
                        // method argument.
                        if (typeoo.equals("Service")) {
                            ctx.startActivity(new Intent(ctx, Menu.class)
                                    .putExtra("title", dynListItems.get(which).toString())
                                    .putExtra("module_id", dynListvalues.get(which))
                            );
                        } else if (typeoo.equals("Gallery")) {
                            // "which" indexes both parallel lists, keeping the title and module id
                            // of the chosen row together.
                            gallery(dynListItems.get(which).toString(), ctx, dynListvalues.get(which));
                        } else if (typeoo.equals("Events")) {
                            ctx.startActivity(new Intent(ctx, EventsList.class)
                                            .putExtra("title", dynListItems.get(which).toString())
                                            .putExtra("module_id", dynListvalues.get(which))
                                            .putExtra("salon_id", Globals.SALON_ID)
                            );
                        } else if (typeoo.equals("Staff")) {
                            Log.d("size", "" + String.valueOf(dynListvalues.get(which)));
                            staff(ctx, dynListvalues.get(which), 0);
                        } else if (typeoo.equals("Specials")) {
                            ctx.startActivity(new Intent(ctx, Specials.class)
                                            .putExtra("title", dynListItems.get(which).toString())
                                            .putExtra("module_id", dynListvalues.get(which))
                                            .putExtra("salon_id", Globals.SALON_ID)
                            );
                        }


                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                // With one module, index 0 supplies the title and id.
                if (typeoo.equals("Service")) {
                    ctx.startActivity(new Intent(ctx, Menu.class)
                                    .putExtra("title", dynListItems.get(0).toString())
                                    .putExtra("module_id", dynListvalues.get(0))
                    );
                } else if (typeoo.equals("Gallery")) {
                    gallery(dynListItems.get(0).toString(), ctx, dynListvalues.get(0));
                } else if (typeoo.equals("Events")) {
                    ctx.startActivity(new Intent(ctx, EventsList.class)
                                    .putExtra("title", dynListItems.get(0).toString())
                                    .putExtra("module_id", dynListvalues.get(0))
                                    .putExtra("salon_id", Globals.SALON_ID)
                    );
                } else if (typeoo.equals("Staff")) {
                    Log.d("size", "" + String.valueOf(dynListvalues.get(0)));
                    staff(ctx, dynListvalues.get(0), 0);
                } else if (typeoo.equals("Specials")) {
                    ctx.startActivity(new Intent(ctx, Specials.class)
                                    .putExtra("title", dynListItems.get(0).toString())
                                    .putExtra("module_id", dynListvalues.get(0))
                                    .putExtra("salon_id", Globals.SALON_ID)
                    );
                }
            }
        } else {
            // Reached when listTOM is empty.
            Utils.showIosAlert((Activity) ctx, typeoo, "Not found");
        }
    }

    static void gallery(String galName, Context ctx, int module_id) {
        // Opens Gallery with the name, the module id and fromgal=true only when online; otherwise
        // shows a connection alert.
        if (Globals.haveInternet(ctx)) {
            Intent goScreen = new Intent(ctx, Gallery.class);
            goScreen.putExtra("galName", galName);
            goScreen.putExtra("fromgal", true);
            goScreen.putExtra("module_id", module_id);
            ctx.startActivity(goScreen);
        } else
            Utils.showIosAlert((Activity) ctx, "",
                    "Please check your internet connection.");
    }

    static void staff(Context ctx, int module_id, int typeofActivity) {
        if (Globals.haveInternet(ctx)) {
            // slc_id is passed empty and fromTeamMenu true; typeofActivity is not used here.
            Intent goScreen = new Intent(ctx, Staff2List.class);
            goScreen.putExtra("title", "Staff");
            goScreen.putExtra("slc_id", "");
            goScreen.putExtra("module_id", module_id);
            goScreen.putExtra("fromTeamMenu", true);
            ctx.startActivity(goScreen);
        } else
            Utils.showIosAlert((Activity) ctx, "",
                    "Please check your internet connection.");
    }

    void appointmentList() {
        // LOGIN_TYPE is set to 6 before either branch, so the login screens see it too.
        Globals.LOGIN_TYPE = 6;
        slcidStr = Globals.loadPreferences(ctx, "slc_id");

        // A blank or whitespace-only saved id (for example "  ") trims to length 0 and routes to
        // login instead.
        if (slcidStr.trim().length() > 0) {
            checkAppt();
        } else {
            Appts();
        }
    }

    void Appts() {
        // A LOGIN_SCREEN_TYPE of 1 picks Login; any other value picks CustomLogin.
        if (Globals.LOGIN_SCREEN_TYPE == 1)
            startActivity(Login.class);
        else
            startActivity(CustomLogin.class);
    }

    void availableAppts() {
        if (Globals.haveInternet(ctx)) {
            new getAvailableAppts().execute();
        } else
            Utils.showIosAlert((Activity) ctx, "",
                    "Please check your internet connection.");

    }

    /**
     * Fetches last-minute appointments into the shared AvailableApptList.availableApt list, then
     * opens AvailableApptList only if that list is non-empty.
     */
    class getAvailableAppts extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on Messages.this; show and dismiss are each wrapped so a failure is only
            // logged.
            pd = new ProgressDialog(Messages.this);
            pd.setMessage("Please wait...");
            try {
                pd.show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String result = ServerMethod
                    .postGetAvailableAppts(Globals.LASTMIN_APPTS_DYN);
            // An empty response returns null, which onPostExecute reports as "Please try again
            // later".
            if (result.length() == 0) {
                return null;
            }
            try {
                // The shared list is cleared before parsing so old appointments never mix with the
                // new ones.
                AvailableApptList.availableApt.clear();
                JSONObject main = new JSONObject(result);
                JSONArray array = main.getJSONArray("appt_list");
                String stts = main.getString("msg");

                // Entries are added only when "msg" equals "true", ignoring case; on a
                // JSONException the entries parsed so far stay and the raw result is still
                // returned.
                if (stts.equalsIgnoreCase("true")) {
                    for (int i = 0; i < array.length(); i++) {
                        AvailableApptObj obj = new AvailableApptObj();
                        JSONObject sub = array.getJSONObject(i);
                        obj.setAppt_id(sub.getString("avail_appts_id"));
                        obj.setDate(sub.getString("date"));
                        obj.setTime(sub.getString("time"));
                        obj.setService(sub.getString("service"));
                        obj.setWith(sub.getString("with"));
                        obj.setNotes(sub.getString("notes"));
                        AvailableApptList.availableApt.add(obj);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // null means an empty response; a non-null result with no parsed entries shows "No
            // Last Minute Appts Found".
            if (result == null) {
                Utils.showIosAlert((Activity) ctx, "Error",
                        "Please try again later");
            } else {
                if (AvailableApptList.availableApt.size() == 0) {
                    Utils.showIosAlert((Activity) ctx,
                            Globals.SALON_NAME, "No Last Minute Appts Found");
                } else {
                    // AvailableApptList reads the static list filled in doInBackground.
                    Intent mainScreen = new Intent(Messages.this,
                            AvailableApptList.class);
                    startActivity(mainScreen);
                }
            }
        }
    }

    void checkAppt() {
        // The flag is set before the launch so AppointmentList can read it when it starts.
        AppointmentList.shouldShowAlert = 1;
        startActivity(AppointmentList.class);
    }

    /**
     * Takes a Class rather than an Intent, so the adapter's calls with a class resolve here; it
     * launches through the static ctx only when online.
     */
    static void startActivity(final Class tempClass) {
        if (Globals.haveInternet(ctx)) {
            ctx.startActivity(new Intent(ctx, tempClass));
        } else
            Utils.showIosAlert((Activity) ctx, "",
                    "Please check your internet connection.");
    }
}
