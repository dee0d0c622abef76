/*
 * Keeps the picked day, the parsed openings and the chosen option in static fields that outlive
 * the screen. Tapping the date label opens a date picker, and each pick runs GetTimings.
 * GetTimings joins every saved service and add-on into parallel comma lists of service and
 * employee ids, scans that single day, and groups the openings by nchoiceno into one row per
 * bookable time for SelectedSlotAdapter. Next proceeds only once selectedChoice has been set from
 * outside this class, and each new scan clears it.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.integration.MillObj;
import com.fenvarix.utilslib.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Online booking step 3: pick a day, the openings of the selected services (scan for openings), then review (SericeRivision).
 * NewAppts' rebook (isToReebook) passes the past appointment (millObj): its service and provider are the selection.
 */
public class BookingDateTime extends Activity {

    /** One opening of the scan; the openings of one choice (nchoiceno) make one bookable time. */
    public static class Slot {
        /**
         * Every value is kept as the string the server sent; isresourceid and isgenderid hold the
         * iresourceid and igenderid keys.
         */
        public String nchoiceno, iservid, iempid, iappttype, isresourceid, isgenderid, ddate, service, employee,
                nstartlen, ngaplen, nfinishlen, cmstarttime, cmfinishtime, cstarttime;
    }

    /**
     * Every opening of the last scan in server order, several per choice when one time books
     * several services.
     */
    public static ArrayList<Slot> timeslist = new ArrayList<>();
    /**
     * selectedGridDate is yyyy-MM-dd; selectedString and selectedChoice are cleared when this
     * screen is created.
     */
    public static String selectedGridDate, selectedString, selectedChoice;

    TextView dateText;
    ListView list;
    ArrayList<TimeSlotBean> choices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        dateText = new TextView(this);
        dateText.setPadding(20, 20, 20, 20);
        dateText.setText(R.string.please_select_date);
        root.addView(dateText);
        list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button next = new Button(this);
        next.setText(R.string.next);
        root.addView(next);
        setContentView(root);
        // Cleared so that Next refuses until a time is picked during this visit.
        selectedString = null;
        selectedChoice = null;
        // A rebook replaces the whole selection with one entry built from the past appointment's
        // service and provider.
        if (getIntent().getBooleanExtra("isToReebook", false)) {
            MillObj millObj = (MillObj) getIntent().getSerializableExtra("millObj");
            DataUpdateBean b = new DataUpdateBean();
            b.ID = millObj.getService_id();
            b.NAME = millObj.getApptService();
            b.staffid = millObj.getStaff_id();
            b.staffname = millObj.getEmpName();
            ServiceGlobals.savedList.clear();
            ServiceGlobals.savedList.add(b);
        }

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(BookingDateTime.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker's month is zero-based, hence +1: month 2 and day 5 give
                        // "-03-05".
                        selectedGridDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                        dateText.setText(selectedGridDate);
                        // Each pick starts a fresh scan of that one day.
                        new GetTimings().execute();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedChoice == null) {
                    Utils.showIosAlert(BookingDateTime.this, "", "Please select a time");
                } else {
                    startActivity(new Intent(BookingDateTime.this, SericeRivision.class));
                }
            }
        });
    }

    class GetTimings extends AsyncTask<Void, Void, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(BookingDateTime.this, "", "Loading...");
        }

        @Override
        protected String doInBackground(Void... params) {
            // Builds two lists of equal length in step, so position k of employees is the provider
            // for service k. Example: service 10 with staff 7 and add-on 20, then service 11 with
            // no staff, gives "10,20,11" and "7,7,0".
            StringBuilder services = new StringBuilder(), employees = new StringBuilder();
            for (DataUpdateBean b : ServiceGlobals.savedList) {
                services.append(services.length() == 0 ? "" : ",").append(b.ID);
                // A missing provider is sent as 0, and add-ons take their parent's provider.
                employees.append(employees.length() == 0 ? "" : ",").append(b.staffid == null ? "0" : b.staffid);
                for (SavedServiceBean a : b.maddonlist) {
                    services.append(",").append(a.addonId);
                    employees.append(",").append(b.staffid == null ? "0" : b.staffid);
                }
            }
            // Start and end date are both selectedGridDate, so the scan covers the picked day
            // only.
            return ServerMethod.getbookingTimings(Globals.URL_SCAN_AVAIL_APPTS, employees.toString(), services.toString(),
                    selectedGridDate, selectedGridDate, "custom", "anytime", "", "", Globals.loadPreferences(BookingDateTime.this, "client_id"));
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // Old results and the choice are cleared before parsing, so a failed scan leaves no
            // stale rows and keeps Next blocked.
            timeslist.clear();
            choices.clear();
            selectedChoice = null;
            try {
                JSONObject json = new JSONObject(result);
                JSONArray openings = json.optJSONArray("openings");
                for (int i = 0; openings != null && i < openings.length(); i++) {
                    JSONObject o = openings.getJSONObject(i);
                    Slot s = new Slot();
                    s.nchoiceno = o.getString("nchoiceno");
                    s.iservid = o.getString("iservid");
                    s.iempid = o.getString("iempid");
                    s.iappttype = o.getString("iappttype");
                    s.isresourceid = o.getString("iresourceid");
                    s.isgenderid = o.getString("igenderid");
                    s.ddate = o.getString("ddate");
                    s.service = o.getString("service");
                    s.employee = o.getString("employee");
                    s.nstartlen = o.getString("nstartlen");
                    s.ngaplen = o.getString("ngaplen");
                    s.nfinishlen = o.getString("nfinishlen");
                    s.cmstarttime = o.getString("cmstarttime");
                    s.cmfinishtime = o.getString("cmfinishtime");
                    s.cstarttime = o.getString("cstarttime");
                    // Only consecutive openings are grouped. Choices 1,1,2 give two rows, each
                    // with the start time and date of its first opening; a choice that came back
                    // after another would get a second row.
                    if (choices.isEmpty() || !choices.get(choices.size() - 1).selectedChoice.equals(s.nchoiceno)) {
                        TimeSlotBean tm = new TimeSlotBean();
                        tm.selectedChoice = s.nchoiceno;
                        tm.selectedtime = s.cstarttime;
                        tm.ddate = s.ddate;
                        choices.add(tm);
                    }
                    timeslist.add(s);
                }
                // With no openings the server's message is shown, or a default when it has none.
                if (choices.isEmpty()) {
                    Utils.showIosAlert(BookingDateTime.this, "", json.optString("message", "No available appointments found"));
                }
            } catch (Exception e) {
                // Bad JSON or a missing field stops parsing; openings read so far stay in
                // timeslist and choices.
                Utils.showIosAlert(BookingDateTime.this, "", "Please try again later");
            }
            // Set even after an error, so the list shows the cleared or partial results.
            list.setAdapter(new SelectedSlotAdapter(BookingDateTime.this, choices));
        }
    }
}
