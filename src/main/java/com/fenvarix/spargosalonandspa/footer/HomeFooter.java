/*
 * Adds a footer view to a screen and sends taps on its call, map and share buttons to the matching
 * action through one listener. The same view also offers helpers that can be called directly. One
 * opens a chooser of social links from Globals.socialmodels. One decides between a login screen
 * and the refer screen from the stored "slc_id". One downloads appointments in the background and
 * hands them to ConfirmAppts. Every path uses the host activity, so setActivity must be called
 * before any tap or helper runs.
 */
package com.fenvarix.spargosalonandspa.footer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fenvarix.spargosalonandspa.Call;
import com.fenvarix.spargosalonandspa.MapHome;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.integration.Login;
import com.fenvarix.spargosalonandspa.integration.ConfirmAppts;
import com.fenvarix.spargosalonandspa.integration.MillList;
import com.fenvarix.spargosalonandspa.refer.ReferMain2;
import com.fenvarix.wacclientlib.activities.WebviewLoad;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFooter extends LinearLayout {

    /**
     * The host activity stays null until setActivity is called, and every action here uses it to
     * start screens or show alerts.
     */
    private Activity mActivity;
    /**
     * listItems and listvalues are parallel lists filled by multiSocial: index i of each comes
     * from the same social model, so one dialog index finds both the title and the URL.
     */
    List<String> listItems = new ArrayList<String>();
    List<String> listvalues = new ArrayList<String>();
    CharSequence[] charSequenceItems;
    private ImageButton btn1, btn2, btn3, btn4, btn5;
    /**
     * Written by referFriend2 and account, and read by DownloadAppointments.doInBackground on its
     * worker thread as the id sent to the server.
     */
    String slcidStr;

    /**
     * One listener serves all five buttons and switches on the view id; taps on imageButton4 and
     * imageButton5 reach the default branch.
     */
    private OnClickListener mFooterListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageButton1:
                    Call callobj = new Call();
                    callobj.call(mActivity);
                    break;
                case R.id.imageButton2:
                    // Goes through this class's startActivity(Class) helper, so the map opens only
                    // when Globals.haveInternet reports a connection; otherwise an alert is shown.
                    startActivity(MapHome.class);
                    break;
                case R.id.imageButton3:
                    SpaHome.share(mActivity);
                    break;
                default:
                    break;
            }
        }
    };

    public HomeFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater;
        mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root and attachToRoot true makes the layout's buttons
        // children of this view, so the findViewById calls below can find them.
        mInflater.inflate(R.layout.main_footer, this, true);

        btn1 = (ImageButton) findViewById(R.id.imageButton1);
        btn2 = (ImageButton) findViewById(R.id.imageButton2);
        btn3 = (ImageButton) findViewById(R.id.imageButton3);
        btn4 = (ImageButton) findViewById(R.id.imageButton4);
        btn5 = (ImageButton) findViewById(R.id.imageButton5);
        btn1.setOnClickListener(mFooterListener);
        btn2.setOnClickListener(mFooterListener);
        btn3.setOnClickListener(mFooterListener);
        btn4.setOnClickListener(mFooterListener);
        btn5.setOnClickListener(mFooterListener);
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    void multiSocial() {
        // Clearing both lists first keeps a repeated call from adding the new entries after the
        // previous run's entries.
        listItems.clear();
        listvalues.clear();
        charSequenceItems = null;
        for (int i = 0; i < Globals.socialmodels.size(); i++) {
            String title = Globals.socialmodels.get(i).getTitle();
            String url = Globals.socialmodels.get(i).getUrl();
            listItems.add(title);
            listvalues.add(url);
        }
        // The dialog needs a CharSequence array, and its order matches listItems, so the tapped
        // row index is valid for both lists.
        charSequenceItems = listItems.toArray(new CharSequence[listItems
                .size()]);
        Log.d("size", "" + charSequenceItems.length);
        // An empty Globals.socialmodels gives length 0, and a "Not found" alert is shown instead
        // of an empty chooser.
        if (charSequenceItems.length > 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("Choose an option to continue");
            builder.setItems(charSequenceItems,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // `which` is the tapped row, so tapping the second row passes
                            // listItems.get(1) and listvalues.get(1).
                            loadUrlInWebView(listItems.get(which),
                                    listvalues.get(which));
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            com.fenvarix.utilslib.Utils.showIosAlert(mActivity,
                    "Social", "Not found");
        }
    }

    /**
     * When online, opens WebviewLoad with "title" and "url" extras; when offline, it only shows an
     * alert.
     */
    public void loadUrlInWebView(String actionTitle, String url) {
        if (Globals.haveInternet(mActivity)) {
            Intent intent = new Intent(mActivity, WebviewLoad.class);
            intent.putExtra("title", actionTitle);
            intent.putExtra("url", url);
            mActivity.startActivity(intent);
        } else {
            com.fenvarix.utilslib.Utils.showIosAlert(mActivity, "",
                    "Please check your internet connection.");
        }
    }

    void referFriend2() {
        // The login type is set before branching, so it is already in place if the Login screen
        // opens.
        Globals.LOGIN_TYPE = 2;
        slcidStr = Globals.loadPreferences(mActivity, "slc_id");
        // A stored id with at least one non-whitespace character counts as signed in; both
        // branches go through startActivity, which checks connectivity first.
        if (slcidStr.trim().length() > 0)
            startActivity(ReferMain2.class);
        else
            startActivity(Login.class);
    }

    void account() {
        Globals.LOGIN_TYPE = 1;
        Globals.isAccorReferorCheckin = 1;

        // The id must be stored in the field before the task starts, because doInBackground sends
        // slcidStr to the server.
        slcidStr = Globals.loadPreferences(mActivity, "slc_id");
        if (slcidStr.trim().length() > 0) {
            if (Globals.haveInternet(mActivity))
                new DownloadAppointments().execute();
            else
                com.fenvarix.utilslib.Utils.showIosAlert(mActivity, "",
                        "Please check your internet connection.");
        } else {
            startActivity(Login.class);
        }
    }

    /**
     * Takes a raw Class and starts it only when there is a connection; otherwise it shows the same
     * connectivity alert as the other paths.
     */
    void startActivity(Class go) {
        if (Globals.haveInternet(mActivity)) {
            Intent intent = new Intent(mActivity, go);
            mActivity.startActivity(intent);
        } else {
            com.fenvarix.utilslib.Utils.showIosAlert(mActivity, "",
                    "Please check your internet connection.");
        }
    }

    /**
     * Runs on the AsyncTask pattern: onPreExecute shows a dialog on the UI thread, doInBackground
     * fetches on a worker thread, and onPostExecute parses the reply and opens ConfirmAppts.
     */
    public class DownloadAppointments extends
            AsyncTask<Void, Integer, String> {
        String txt;
        ProgressDialog pd;

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is cancelled before any branch, so it closes whatever the outcome,
            // including a parse failure.
            pd.cancel();
            // An empty string from getSlcAppts is treated as a failed connection.
            if (result.equals("")) {
                com.fenvarix.utilslib.Utils.showIosAlert(mActivity, "",
                        "Cannot connect to the server. Please try again later.");
            } else {
                // Only a reply containing the text "status" is parsed; any other non-empty reply
                // leaves the user on this screen with no message.
                if (result.contains("status")) {
                    JSONObject json;
                    JSONArray jsonArray = null;
                    try {
                        // getBoolean and getJSONArray throw JSONException when "status" or
                        // "appointments" is missing; the catch below then prints it, and
                        // ConfirmAppts is not opened.
                        json = new JSONObject(result);
                        boolean rep = json.getBoolean("status");
                        jsonArray = json
                                .getJSONArray("appointments");
                        // appt_type is optional: "mill" or "biz" in any letter case sets the flag
                        // true, any other value sets it false, and an absent key leaves the
                        // earlier value in place.
                        if (result.contains("appt_type")) {
                            String appt_type = json.getString("appt_type");
                            if (appt_type.equalsIgnoreCase("mill")
                                    || appt_type.equalsIgnoreCase("biz")) {
                                ConfirmAppts.isMillorBiz = true;
                            } else {
                                ConfirmAppts.isMillorBiz = false;
                            }
                        }
                        if (jsonArray.length() == 0)
                            ConfirmAppts.ApptisEmpty = false;
                        else
                            ConfirmAppts.ApptisEmpty = true;
                        // The appointments reach the next screen as text in the static
                        // MillList.jsonString, which is set before the intent starts.
                        MillList.jsonString = jsonArray.toString();
                        Intent intent = new Intent(mActivity,
                                ConfirmAppts.class);
                        mActivity.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(mActivity);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            ServerMethod sm = new ServerMethod();
            // Runs off the UI thread and posts to Globals.URL_SLC_APPTS with the id that account
            // stored in slcidStr.
            String result = sm.getSlcAppts(Globals.URL_SLC_APPTS, slcidStr);
            return result;
        }
    }

}
