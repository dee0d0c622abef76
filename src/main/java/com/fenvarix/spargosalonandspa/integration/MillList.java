/*
 * Shows appointments as a searchable list: upcoming ones downloaded from the server, or past ones
 * parsed from the JSON text already held in pastJsonString. onCreate reads the is_past extra and
 * calls initAfterLoad, which builds the screen. It then either starts DownloadAppointments, which
 * stores the server's array in jsonString, or calls doParse at once. doParse turns that JSON into
 * MillObj rows in dataList, which both the adapter and the search watcher read. Each row offers a
 * calendar shortcut and, when the SpaHome flags allow, a button to rebook, reschedule through
 * BookConfirm or cancel through CancelAppt; a RESULT_OK from BookConfirm and a confirmed cancel
 * both reload the list.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.bookonline.BookConfirm;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.customviews.CustomDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MillList extends Activity {

    /**
     * Rows currently on screen. getCount and getView read this field directly, so pointing it at
     * another list and calling notifyDataSetChanged changes what is shown.
     */
    List<MillObj> dataList;
    ListBaseAdapter flb;
    ListView lv;

    EditText mSearch;
    List<MillObj> search_list;
    /**
     * Holds the last parsed rows, so the search can bring back the full list when the query is
     * cleared.
     */
    List<MillObj> list_backup = new ArrayList<>();
    Context ctx;
    String slcId;
    Button lastReceipt;
    TextView tvtitle, tvcontent;
    JSONArray array;
    JSONObject obj;
    ViewHolder holder;
    String clientId;
    ImageButton b1, b2, b3, b4;
    private String apptText;
    /**
     * Static JSON array text of upcoming appointments, written by DownloadAppointments just before
     * it calls doParse; being static, it keeps its value across instances of the activity.
     */
    public static String jsonString = "";
    /**
     * Read by doParse in past mode; nothing in this class writes it, so it has to hold the array
     * text before the activity starts.
     */
    public static String pastJsonString = "";
    /**
     * Taken from the is_past extra, defaulting to false; it picks the data source, the header
     * title and what the row button does.
     */
    boolean isPast;
    String loginStr, passwordStr;
    /**
     * Filters on every keystroke by service name, comparing both sides in lower case.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            search_list = new ArrayList<MillObj>();
            String text = mSearch.getText().toString().toLowerCase();
            // The length is measured after trimming, but contains below uses the untrimmed text;
            // for example, "cut" matches "Haircut", since 3 <= 7 and "haircut" contains "cut".
            int textlength = text.trim().length();

            for (int i = 0; i < list_backup.size(); i++) {
                String name = list_backup.get(i).apptService.toLowerCase();
                if (textlength <= name.length() && name.contains(text))
                    search_list.add(list_backup.get(i));
            }
            // A query that is blank after trimming shows the full backup list instead of the
            // filtered one.
            if (textlength != 0)
                dataList = search_list;
            else
                dataList = list_backup;

            flb.notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataList = new ArrayList<>();
        lv = new ListView(this);
        // isPast must be set before initAfterLoad, which reads it to choose between downloading
        // and parsing.
        isPast = getIntent().getBooleanExtra("is_past", false);
        initAfterLoad();
    }

    /**
     * Rebuilds dataList from pastJsonString or jsonString, depending on isPast. A missing key
     * makes getString throw JSONException, which ends the loop; any rows already added stay in
     * dataList, but the backup, refresh and empty check below are skipped.
     */
    void doParse() {
        // Clears the list in place, so the adapter, which reads the same field, sees the new rows
        // once notifyDataSetChanged runs.
        dataList.clear();
        try {
            System.out.println("past response: " + pastJsonString);
            if (isPast)
                array = new JSONArray(pastJsonString);
            else
                array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);

                MillObj appt = new MillObj();
                appt.apptId = obj.getString("appt_id");
                appt.apptService = obj.getString("service");
                appt.empName = obj.getString("emp");
                appt.ap_id = obj.getString("ap_id");
                appt.apd_id = obj.getString("apd_id");
                appt.staff_id = obj.getString("staff_id");
                appt.service_id = obj.getString("service_id");
                appt.time = obj.getString("time");
                appt.Salon_id = obj.getString("salon_id");
                String date = obj.getString("date");
                String time = obj.getString("time");
                SimpleDateFormat format = new SimpleDateFormat();
                format.applyPattern("dd MMM, yyyy hh:mm a");
                // Joins date and time and parses them as MM/dd/yyyy HH:mm, then prints the result
                // as dd MMM, yyyy hh:mm a, so a time of 15:30 shows as 03:30 PM.
                appt.apptDate = format.format(changeDateFormat1(date + " " + time));

                // Only entries whose service_type is S, in either case, are listed; any other
                // entry is parsed and then dropped.
                if (obj.getString("service_type").equalsIgnoreCase("S"))
                    dataList.add(appt);
            }
            // Assigns the same list object rather than a copy, so list_backup and dataList refer
            // to one list until the search points dataList elsewhere.
            list_backup = dataList;
            if (lv != null && flb != null)
                flb.notifyDataSetChanged();

            // With no rows, an alert is shown through Utils.showIosAlertAndGoBack; otherwise the
            // search box is made visible.
            if (dataList.size() == 0)
                Utils.showIosAlertAndGoBack((Activity) ctx, "", "No Appointments found", false);
            else
                mSearch.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns yyyy-MM-dd HH:mm:ss text into dd MMM, yyyy hh:mm a by reusing one formatter with a new
     * pattern; for example, a time of 18:05:00 becomes 06:05 PM. It returns an empty string when
     * parsing fails.
     */
    String changeDateFormat(String currentDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = (Date) format.parse(currentDate);
            format.applyPattern("dd MMM, yyyy hh:mm a");
            return format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses MM/dd/yyyy HH:mm text. If parsing fails, it returns the Date created at the start,
     * which is the current moment, so a bad value shows as now instead of stopping the parse.
     */
    Date changeDateFormat1(String currentDate) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        Date date = new Date();
        try {
            date = (Date) format.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    void initAfterLoad() {
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.custom_list_view);

        // ctx must be assigned before doParse or the tasks run, because they cast it to Activity
        // for alerts and dialogs.
        ctx = this;
        clientId = Globals.loadPreferences(this, "client_id");
        slcId = Globals.loadPreferences(ctx, "slc_id");
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mSearch = (EditText) findViewById(R.id.millSearch);
        mSearch.addTextChangedListener(textWatcher);
        loginStr = Globals.loadPreferences(ctx, "reviewEmail");
        passwordStr = Globals.loadPreferences(ctx, "reviewPassword");
        lastReceipt = (Button) findViewById(R.id.lastreceipt);
        lastReceipt.setVisibility(View.GONE);
        Header headerLayout = (Header) findViewById(R.id.header);
        if (isPast)
            headerLayout.setActivityAndTitle(this, "My Past Appointments");
        else
            headerLayout.setActivityAndTitle(this, "My Confirmed Appointments");
        // The adapter ignores the list it is given and reads dataList itself.
        flb = new ListBaseAdapter(getApplicationContext(), dataList);

        lv = (ListView) findViewById(R.id.androidlist);
        lv.setAdapter(flb);

        // Upcoming appointments come from the server; past ones are parsed at once from
        // pastJsonString.
        if (!isPast)
            new DownloadAppointments().execute();
        else
            doParse();
    }

    /**
     * When exit is 1, pressing OK also finishes the activity; any other value only closes the
     * dialog.
     */
    void showAlertAndExit(String string, final int exit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(string);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which) {
            if (exit == 1)
                finish();
        }});

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a message with an OK button that only dismisses it.
     */
    public void showAlert(String string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(string);
        builder.setNeutralButton("OK", null);

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 111 is the request code used when BookConfirm is opened for rebook or reschedule; a
        // RESULT_OK from it downloads the list again.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            new DownloadAppointments().execute();
        }
    }

    /**
     * Stored as the row view's tag, so a recycled row gets its holder back with getTag.
     */
    static class ViewHolder {
        TextView text;
        TextView date;
        TextView desc;
        TextView status;
        TextView cancelAppt;
        ImageView addAppt;
        TextView locationText;
    }

    public class ListBaseAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<MillObj> list;

        public ListBaseAdapter(Context context, List<MillObj> lst) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.custom_row, null);
                holder = new ViewHolder();
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                final MillObj obj = dataList.get(position);

                holder.locationText = (TextView) convertView.findViewById(R.id.location);
                holder.locationText.setText(obj.location);
                holder.text = (TextView) convertView.findViewById(R.id.make);
                holder.text.setText(obj.apptService);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.date.setText(obj.apptDate);

                holder.desc = (TextView) convertView.findViewById(R.id.desc);
                holder.desc.setText("Stylist : " + obj.empName);

                holder.addAppt = (ImageView) convertView.findViewById(R.id.addappt);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.status.setText("");

                holder.cancelAppt = (TextView) convertView.findViewById(R.id.cancel_appt);

                holder.cancelAppt.setVisibility(View.GONE);
                if (isPast)
                    holder.cancelAppt.setText("Rebook");
                // The prompt and the button's visibility follow the SpaHome.show_cancel and
                // show_appt flags: the button shows if either is 1, and the prompt names only the
                // actions that are allowed.
                if (SpaHome.show_cancel == 1 && SpaHome.show_appt == 1)
                    apptText = "Do you want to reschedule this appointment, or cancel?";
                else if (SpaHome.show_cancel == 1)
                    apptText = "Do you want to cancel this appointment?";
                else if (SpaHome.show_appt == 1)
                    apptText = "Do you want to reschedule this appointment?";
                if (SpaHome.show_cancel == 1 || SpaHome.show_appt == 1)
                    holder.cancelAppt.setVisibility(View.VISIBLE);
                else
                    holder.cancelAppt.setVisibility(View.GONE);
                holder.cancelAppt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In past mode there is no dialog; BookConfirm opens with is_rebook and
                        // the serialized MillObj.
                        if (isPast) {
                            Intent intent = new Intent(MillList.this, BookConfirm.class);
                            intent.putExtra("is_rebook", true);
                            intent.putExtra("millObj", dataList.get(position));
                            startActivityForResult(intent, 111);
                        } else {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(MillList.this);
                            builder1.setMessage(apptText);
                            builder1.setCancelable(true);

                            // Each dialog button is added only when its flag is 1, so the dialog
                            // can offer one or both actions.
                            if (SpaHome.show_appt == 1)
                            builder1.setPositiveButton(
                                    "Reschedule",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            Intent intent = new Intent(MillList.this, BookConfirm.class);
                                            intent.putExtra("is_reschedule", true);
                                            intent.putExtra("millObj", dataList.get(position));
                                            startActivityForResult(intent, 111);
                                        }
                                    });

                            if (SpaHome.show_cancel == 1)
                            builder1.setNegativeButton(
                                    "Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            // Sends the client id, the formatted display date, the
                                            // appointment id and the salon id to CancelAppt.
                                            List<NameValuePair> postValues = new ArrayList<>(1);
                                            postValues.add(new BasicNameValuePair("ClientId", clientId));
                                            postValues.add(new BasicNameValuePair("appt_date", dataList.get(position).apptDate));
                                            postValues.add(new BasicNameValuePair("appt_id", obj.apptId));
                                            postValues.add(new BasicNameValuePair("salon_id", "" + Globals.SALON_ID));
                                            new CancelAppt(postValues).execute();
                                        }
                                    });

                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    }
                });

                // Opens a calendar event editor filled with a title, the service and, on API 14
                // and above, the SpaHome coordinates as the location.
                holder.addAppt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        final MillObj objen = dataList.get(position);
                        Intent calEvent = new Intent(Intent.ACTION_EDIT);
                        calEvent.setType("vnd.android.cursor.item/event");
                        calEvent.putExtra("allDay", false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            calEvent.putExtra("eventLocation", SpaHome.lat + "," + SpaHome.lon);
                        }
                        calEvent.putExtra("title", "Appointment of " + getResources().getString(R.string.app_name) + " - " + objen.apptService);
                        calEvent.putExtra("description", objen.apptService);
                        startActivity(calEvent);
                    }
                });
                // Stores the holder on the view so that a recycled view finds it in the else
                // branch above.
                convertView.setTag(holder);
            } catch (Exception e) {

            }
            return convertView;
        }
    }

    /**
     * Downloads upcoming appointments for the stored slc_id, then hands the array to doParse
     * through jsonString.
     */
    public class DownloadAppointments extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;
        String txt;

        @Override
        protected String doInBackground(Void... params) {
            ServerMethod method = new ServerMethod();
            String jsonurl = Globals.URL_SLC_APPTS;
            final String result = method.getSlcAppts(jsonurl, Globals.loadPreferences(ctx, "slc_id"));
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();
            // An empty response is treated as a failed connection; the user is told and the screen
            // goes back.
            if (result.equals("")) {
                Utils.showIosAlertAndGoBack((Activity) ctx, "", "Cannot connect to the server. Please try again later.", false);
                return;
            }
            // A response without the word status is ignored, apart from closing the progress
            // dialog.
            if (result.contains("status")) {

                try {
                    JSONObject job = new JSONObject(result);
                    if (job.getBoolean("status")) {
                        JSONArray jarray = job.getJSONArray("appointments");

                        // appt_type is read only when the text contains it, so a response without
                        // it leaves ConfirmAppts.isMillorBiz as it was.
                        if (result.contains("appt_type")) {
                            if (job.getString("appt_type").equalsIgnoreCase("mill") || job.getString("appt_type").equalsIgnoreCase("biz"))
                                ConfirmAppts.isMillorBiz = true;
                            else
                                ConfirmAppts.isMillorBiz = false;
                        }

                        // ConfirmAppts.ApptisEmpty is set to false when the array is empty and to
                        // true when it has entries.
                        if (jarray.length() == 0) {
                            ConfirmAppts.ApptisEmpty = false;
                        } else
                            ConfirmAppts.ApptisEmpty = true;

                        jsonString = jarray.toString();
                        doParse();

                    } else {
                        // A false status shows the server's message and goes back without parsing.
                        Utils.showIosAlertAndGoBack((Activity) ctx, "", job.getString("message"), false);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be dismissed, so the user waits until onPostExecute
            // cancels it.
            pd = new ProgressDialog(MillList.this);
            pd.setCancelable(false);
            pd.setMessage("Loading..");
            pd.show();
        }

    }

    /**
     * Posts a cancel request built from the values passed in. On success, it shows the message and
     * reloads the list once OK is pressed.
     */
    class CancelAppt extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        List<NameValuePair> postValues;

        public CancelAppt(List<NameValuePair> postValues) {
            this.postValues = postValues;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ctx);
            pd.setMessage("Loading...");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String url = "http://booking.example/api/onlinebooking/cancel-appointment";
            String result = ServerMethod.cancelBizAppt(url, postValues);
            System.out.println("cancel appt: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                boolean booleanStatus = false;
                // Both the text true, in any case, and 1 count as success; any other status is a
                // failure.
                if (Boolean.parseBoolean(status) || status.equals("1"))
                    booleanStatus = true;
                // The message comes from message, or from msg when message is missing or empty.
                String message = obj.optString("message");
                if (TextUtils.isEmpty(message))
                    message = obj.optString("msg");
                Utils.log(this, "booleanStatus : " + booleanStatus);
                Utils.log(this, "message : " + message);
                if (booleanStatus){
                    new CustomDialog(ctx)
                            .message(message)
                            .positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                                @Override
                                public void positiveButtonClick(CustomDialog dialog) {
                                    new DownloadAppointments().execute();
                                }
                            })
                            .show();
                }
                else
                    Utils.showIosAlert((Activity) ctx, "", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
