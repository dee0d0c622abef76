/*
 * Lets the user choose a pickup date and time for one prescription product or for all of them, and
 * sends that choice to the server. It then reloads the prescription's product list and returns
 * RESULT_OK. The caller must set the static prod_obj before starting it, and passes slc_id and
 * is_allprod as extras. The chosen time is kept both in the Calendar c and as text on the date
 * button, and the button text is what gets checked and sent. PickProds posts the pickup request
 * and, on success, starts getPrescProducts, which refills the shared Products.product_list before
 * the activity finishes.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.pickerwidget.DateTimePicker;
import com.fenvarix.utilslib.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProdPickup extends Activity {

    DateTimePicker mDateTimePicker;
    RelativeLayout mDateTimeDialogView;
    static final int TIME_DIALOG_ID = 0;
    static final int DATE_DIALOG_ID = 1;
    Calendar c;
    Button mSelectDate;
    Context ctx;
    Button mSend;
    String emaild;
    String phoned;
    String named;
    String infod;
    String reqd;
    String provid;
    String slc_id;
    boolean isAllProdPick;
    /**
     * Product whose prescription id (and, for a single pickup, product id) is sent. The launching
     * screen sets it statically because it is not passed in the Intent.
     */
    static PrescObj prod_obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presc_prod_pickup);
        // Without a product there is nothing to send, so the screen closes at once, before any
        // view or request reads prod_obj.
        if (prod_obj == null) { finish(); return; }

        Header header = (Header) findViewById(R.id.header);
        header.setActivityAndTitle(this, "Pick up");

        SpaHome.datePicker = 1;

        ctx = this;
        slc_id = getIntent().getStringExtra("slc_id");
        // is_allprod defaults to false, so a caller that leaves it out gets the single-product
        // request.
        isAllProdPick = getIntent().getBooleanExtra("is_allprod", false);
        mSend = (Button) findViewById(R.id.send);
        mSelectDate = (Button) findViewById(R.id.selectdate);
        mSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The button keeps its layout label until a date is applied, so a label still
                // containing "Select" means no date was picked yet. Any other text is sent as-is
                // as the pickup time.
                if (mSelectDate.getText().toString().contains("Select")) {
                    Utils.showIosAlert((Activity) ctx, "Date and Time",
                            "Please select the date and time.");
                } else {
                    new PickProds().execute();
                }
            }
        });

        mSelectDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showDateTimeDialog();
            }
        });


        // Starting value for the picker. The click handlers above only run after onCreate returns,
        // so c is set before showDateTimeDialog reads it.
        c = Calendar.getInstance();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        mDateTimePicker.updateDateTime(c);
    }

    /**
     * Builds a new dialog and picker on every call, seeded from c so that reopening shows the last
     * applied date and time.
     */
    private void showDateTimeDialog() {

        // Create the dialog
        final Dialog mDateTimeDialog = new Dialog(ProdPickup.this);
        // Inflate the root layout
        mDateTimeDialogView = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.date_time_dialog, null);
        // Grab the time picker
        mDateTimePicker = (DateTimePicker) mDateTimeDialogView
                .findViewById(R.id.DateTimePicker);
        mDateTimePicker.updateDateTime(c);

        // Apply the picked date and time when the "OK" button is clicked
        ((Button) mDateTimeDialogView.findViewById(R.id.SetDateTime))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Focus is cleared before the calendar is read. c then refers to the
                        // picker's own Calendar object, and the button text becomes the formatted
                        // string that PickProds sends.
                        mDateTimePicker.clearFocus();
                        c = mDateTimePicker.mCalendar;
                        mSelectDate.setText(getDateTimeStr(c));
                        mDateTimeDialog.dismiss();
                    }
                });
        // Cancel the dialog when the "Cancel" button is clicked
        ((Button) mDateTimeDialogView.findViewById(R.id.CancelDialog))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mDateTimeDialog.cancel();
                    }
                });

        // Reset the picker when the "Reset" button is clicked
        ((Button) mDateTimeDialogView.findViewById(R.id.ResetDateTime))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Reset only changes the picker; c and the button text change only when OK
                        // is pressed.
                        mDateTimePicker.reset();
                    }
                });

        // Use the 24-hour view
        mDateTimePicker.setIs24HourView(true);

        // No title on the dialog window
        mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set the dialog content view
        mDateTimeDialog.setContentView(mDateTimeDialogView);

        // Display the dialog
        mDateTimeDialog.show();
    }

    /**
     * Formats cal as "yyyy-MM-dd HH:mm" in 24-hour time. It first builds a zero-padded 12-hour
     * string and then converts it through two SimpleDateFormat patterns.
     */
    static String getDateTimeStr(Calendar cal) {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so month index 2 becomes 3 and is later padded to "03".
        month = month + 1;
        int date = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        // calculate AM/PM
        String ampm = "AM";

        // Hours 13 to 23 become 1 to 11, while hour 12 stays 12, so half past noon is built as
        // "12:30 PM".
        if (hour > 12) {
            ampm = "PM";
            hour = hour - 12;
        }

        // AM_PM replaces the guess above. This matters at noon, where hour 12 is not greater than
        // 12 but the field still reports PM.
        int cal_AM_PM = cal.get(Calendar.AM_PM);
        if (cal_AM_PM == 0)
            ampm = "AM";
        else if (cal_AM_PM == 1)
            ampm = "PM";

        String min_str = min + "";
        String hour_str = hour + "";
        String month_str = month + "";
        String date_str = date + "";
        if (month_str.length() == 1)
            month_str = "0" + month_str;
        if (date_str.length() == 1)
            date_str = "0" + date_str;
        if (hour_str.length() == 1)
            hour_str = "0" + hour_str;
        if (min_str.length() == 1)
            min_str = "0" + min_str;

        String thedate = year + "-" + month_str + "-" + date_str;
        String thetime = hour_str + ":" + min_str + " " + ampm;
        String myTime = "";

        SimpleDateFormat df = new SimpleDateFormat("hh:mm aa", Locale.US);
        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");

        // Example: HOUR_OF_DAY 14 and MINUTE 5 give "02:05 PM", which "hh:mm aa" parses and
        // "HH:mm" prints as "14:05".
        try {
            Date d = df.parse(thetime);
            myTime = df1.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the padded 12-hour values are used, with no AM/PM.
            myTime = hour_str + ":" + min_str;
        }

        return thedate + " " + myTime;
    }

    /**
     * Sends the pickup request off the UI thread. The boolean result decides whether to reload the
     * product list or to show an error and leave.
     */
    class PickProds extends AsyncTask<Void, Integer, Boolean> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(ProdPickup.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            String res = "";
            Log.v("mirek", "Date and Time:"
                    + mSelectDate.getText().toString().trim());
            // The all-products request needs only the prescription id; the single-product request
            // also sends the prescription product id.
            if (isAllProdPick) {
                Log.v("mirek", "is all pick true");
                res = ServerMethod.pickAllProds(
                        Globals.INTEGRATION_PRESC_ALL_PRODS_ORDER
                                + prod_obj.getPrescription_id(), slc_id,
                        mSelectDate.getText().toString().trim());
            } else {
                Log.v("mirek", "is all pick false");
                res = ServerMethod.pickProd(
                        Globals.INTEGRATION_PRESC_PROD_ORDER
                                + prod_obj.getPrescription_id(), prod_obj.getPresc_product_id(), slc_id, mSelectDate
                                .getText().toString().trim());
            }
            Log.v("mirek", "pick prod res:" + res);
            // Any response containing the substring "true" counts as success, and an empty
            // response counts as failure.
            return res.contains("true");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            pd.cancel();
            // On success the reload runs next, so the caller's list shows the new ordered state
            // before this screen closes.
            if (result)
                new getPrescProducts().execute();
            else
                Utils.showIosAlertAndGoBack((Activity) ctx, "Error",
                        "Error occured. Please try again later");
        }
    }

    /**
     * Reloads the prescription's products into the static list shared with Products, then returns
     * to that screen.
     */
    class getPrescProducts extends AsyncTask<Void, Integer, Integer> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(ProdPickup.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            int status = 1;

            String url = Globals.INTEGRATION_PRESC_PRODS
                    + prod_obj.getPrescription_id();

            String res = ServerMethod.getSourceCode(url);

            Log.v("mirek", "presc prods res url:"
                    + Globals.INTEGRATION_PRESC_PRODS
                    + prod_obj.getPrescription_id());
            // The shared list is emptied before parsing. If the response has status false,
            // Products is left with an empty list; if parsing fails, it keeps only the entries
            // read before the error.
            Products.product_list.clear();
            try {
                JSONObject obj = new JSONObject(res);
                boolean is_array = obj.getBoolean("status");
                if (is_array) {

                    JSONArray jarray = obj.getJSONArray("products");

                    for (int i = 0; i < jarray.length(); i++) {
                        PrescObj obj1 = new PrescObj();
                        JSONObject j = jarray.getJSONObject(i);
                        obj1.setPresc_product_id(j.getString("prescription_product_id"));
                        obj1.setStaff_product_id(j.getString("staff_product_id"));
                        obj1.setPrescription_id(j.getString("prescription_id"));
                        obj1.setCreated_on(j.getString("created_on"));
                        obj1.setProduct_name(j.getString("product_name"));
                        obj1.setProduct_description(j
                                .getString("product_description"));
                        obj1.setIs_ordered(j.getString("is_ordered"));
                        obj1.setIs_delivered(j.getString("is_delivered"));

                        Products.product_list.add(obj1);
                    }

                    status = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            pd.cancel();
            // The load status is not checked. The activity always reports RESULT_OK with
            // result=true, which makes Products redraw from the refreshed list.
            Intent intent = new Intent();
            intent.putExtra("result", true);
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
