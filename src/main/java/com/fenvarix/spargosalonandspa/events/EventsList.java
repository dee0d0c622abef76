/*
 * Lists events fetched from the server for one salon and module, together with a month calendar
 * whose days with events are marked and can be tapped to filter the list. onCreate reads the ids,
 * sets up the calendar grid and the list, then starts DownloadProducts, whose result fills the
 * static productList and redraws both views. Tapping a day copies that day's events into
 * productList2 and shows them. The which flag records whether the list shows the filtered set or
 * the full set, and list taps read from the matching list to open EventDesc with the event's text,
 * times and image.
 */
package com.fenvarix.spargosalonandspa.events;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsList extends Activity {
    EventsAdapter adapter;
    ListView list;
    /**
     * Static and shared by all instances. onCreate replaces it with an empty list, and both the
     * download and the calendar marker runnable read it.
     */
    public static ArrayList<EventObj> productList;
    public static int EVENT_ID;
    Context ctx;
    String titleStr = "";
    public GregorianCalendar month, itemmonth;// calendar instances.
    public CalendarAdapter cadapter;// adapter instance
    public Handler handler;// for grabbing some event values for showing the dot
    // marker.
    public ArrayList<String> items;
    String id;
    /**
     * The ids come from the launching intent and form the download URL. Both stay 0 if the extras
     * are missing.
     */
    int salon_id = 0, module_id;
    /**
     * Holds the events of the last tapped calendar day; it is cleared and refilled on every day
     * tap.
     */
    ArrayList<EventObj> productList2 = new ArrayList<>();
    String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};

    /**
     * Holds 0 while the list shows productList and 1 after a day tap shows productList2. List taps
     * index into whichever list this value says is showing.
     */
    int which = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products_list);
        ctx = this;
        // If there is no extras bundle, the exception is caught here, leaving the title empty and
        // both ids 0.
        try {
            module_id = getIntent().getExtras().getInt("module_id");
            titleStr = getIntent().getExtras().getString("title");
            salon_id = getIntent().getExtras().getInt("salon_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sets the default locale for the whole process to US, so the "MMMM yyyy" title below uses
        // English month names.
        Locale.setDefault(Locale.US);
        month = (GregorianCalendar) GregorianCalendar.getInstance();
        // itemmonth is a separate copy, so paging month does not move it.
        itemmonth = (GregorianCalendar) month.clone();

        items = new ArrayList<String>();

        cadapter = new CalendarAdapter(this, month);

        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(cadapter);
        handler = new Handler();
        // The posted runnable runs only after onCreate returns, and by then productList has been
        // created further down.
        handler.post(calendarUpdater);

        TextView title = (TextView) findViewById(R.id.ctitle);
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

        RelativeLayout previous = (RelativeLayout) findViewById(R.id.previous);

        previous.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                setPreviousMonth();
                refreshCalendar();
            }
        });

        RelativeLayout next = (RelativeLayout) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();

            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                ((CalendarAdapter) parent.getAdapter()).setSelected(v);
                // dayString holds one "yyyy-MM-dd" string per grid cell, so the tapped cell's date
                // can be compared directly with event start dates.
                String selectedGridDate = CalendarAdapter.dayString
                        .get(position);
                String[] separatedTime = selectedGridDate.split("-");
                String gridvalueString = separatedTime[2].replaceFirst("^0*",
                        "");// taking last part of date. ie; 2 from 2012-12-02.
                int gridvalue = Integer.parseInt(gridvalueString);
                // Only events whose start date equals the tapped date are kept, so an event
                // spanning several days appears only on its first day.
                productList2.clear();
                for (int i = 0; i < productList.size(); i++) {
                    if (selectedGridDate.equalsIgnoreCase(productList.get(i)
                            .getDate())) {
                        productList2.add(productList.get(i));
                    }
                }
                refresh(productList2);
                which = 1;
                // navigate to next or previous month on clicking
                // offdays.
                if ((gridvalue > 10) && (position < 8)) {
                    setPreviousMonth();
                    refreshCalendar();
                } else if ((gridvalue < 7) && (position > 28)) {
                    setNextMonth();
                    refreshCalendar();
                }
                ((CalendarAdapter) parent.getAdapter()).setSelected(v);
            }
        });

        Header head = (Header) findViewById(R.id.header);
        head.setActivityAndTitle(this, titleStr);
        productList = new ArrayList<EventObj>();
        list = (ListView) findViewById(R.id.list);
        // The list shows the empty list until the download finishes.
        refresh(productList);
        new DownloadProducts().execute();
        Button btnCart = (Button) findViewById(R.id.cart);
        // The cart button is hidden, and its listener does nothing.
        btnCart.setVisibility(View.GONE);
        btnCart.setOnClickListener(listener);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // which picks the list the adapter was last given, so position refers to the same
                // event the user tapped.
                if (which == 1) {
                    EventObj em = productList2.get(position);
                    Intent iIntent = new Intent(ctx, EventDesc.class);
                    iIntent.putExtra("title", em.getName());
                    int compareDates = Globals.compareDates(em.getDate(), em.getEnddate());
                    // A compareDates result of 0 is treated as a single day, e.g. "Dec 02, 2012,
                    // <start> to  <end>", then a blank line and the description. Otherwise the
                    // formatted end date is written before the end time.
                    if (compareDates == 0) {
                        iIntent.putExtra("desc", Globals.formatDateStr(em.getDate(), "yyyy-MM-dd", "MMM dd, yyyy") + ", " + em.getStartTime() + " to  " + em.getEndTime() + "\n\n" + em.getDesc());
                    } else {
                        iIntent.putExtra("desc", Globals.formatDateStr(em.getDate(), "yyyy-MM-dd", "MMM dd, yyyy") + ", " + em.getStartTime() + " to  " + Globals.formatDateStr(em.getEnddate(), "yyyy-MM-dd", "MMM dd, yyyy") + ", " + em.getEndTime() + "\n\n" + em.getDesc());
                    }
                    iIntent.putExtra("content", em.getDesc());
                    // Each date and time are joined with a space, so EventDesc can pass them to
                    // Globals.formatDate.
                    iIntent.putExtra("beginTime", em.getDate() + " " + em.getStartTime());
                    iIntent.putExtra("endTime", em.getEnddate() + " " + em.getEndTime());
                    iIntent.putExtra("image", em.getImage());
                    startActivity(iIntent);
                } else {
                    EventObj em = productList.get(position);
                    Intent iIntent = new Intent(ctx, EventDesc.class);
                    iIntent.putExtra("title", em.getName());
                    int compareDates = Globals.compareDates(em.getDate(), em.getEnddate());
                    if (compareDates == 0) {
                        iIntent.putExtra("desc", Globals.formatDateStr(em.getDate(), "yyyy-MM-dd", "MMM dd, yyyy") + ", " + em.getStartTime() + " to  " + em.getEndTime() + "\n\n" + em.getDesc());
                    } else {
                        iIntent.putExtra("desc", Globals.formatDateStr(em.getDate(), "yyyy-MM-dd", "MMM dd, yyyy") + ", " + em.getStartTime() + " to  " + Globals.formatDateStr(em.getEnddate(), "yyyy-MM-dd", "MMM dd, yyyy") + ", " + em.getEndTime() + "\n\n" + em.getDesc());
                    }
                    iIntent.putExtra("content", em.getDesc());
                    iIntent.putExtra("beginTime", em.getDate() + " " + em.getStartTime());
                    iIntent.putExtra("endTime", em.getEnddate() + " " + em.getEndTime());
                    iIntent.putExtra("image", em.getImage());
                    startActivity(iIntent);
                }

            }
        });
    }

    /**
     * Each call wraps the given list in a new adapter. The parameter shadows the productList2
     * field.
     */
    private void refresh(ArrayList<EventObj> productList2) {
        adapter = new EventsAdapter(this, productList2);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public View.OnClickListener listener = new View.OnClickListener() {

        public void onClick(View arg0) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * In December (the actual maximum of MONTH) it moves to January 1 of the next year, and
     * otherwise to day 1 of the following month. Fixing the day at 1 keeps, say, January 31 from
     * rolling past February.
     */
    protected void setNextMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1),
                    month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(month.get(GregorianCalendar.YEAR),
                    month.get(GregorianCalendar.MONTH) + 1, 1);
        }

    }

    /**
     * Mirrors setNextMonth: January moves to December 1 of the previous year, and any other month
     * moves to day 1 of the prior month.
     */
    protected void setPreviousMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1),
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(month.get(GregorianCalendar.YEAR),
                    month.get(GregorianCalendar.MONTH) - 1, 1);
        }

    }

    protected void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();

    }

    /**
     * Rebuilds the grid's days for the current month, posts the marker runnable again and updates
     * the title. Call it after changing month.
     */
    public void refreshCalendar() {
        TextView title = (TextView) findViewById(R.id.ctitle);

        cadapter.refreshDays();
        cadapter.notifyDataSetChanged();
        handler.post(calendarUpdater); // generate some calendar items

        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
    }

    /**
     * Collects the start date of every downloaded event into items and hands them to the calendar
     * adapter for its day markers. items is cleared first, so repeated posts do not add the same
     * dates twice.
     */
    public Runnable calendarUpdater = new Runnable() {

        public void run() {
            items.clear();

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String itemvalue;
            Log.v("devlog", "" + productList.size());
            for (int i = 0; i < productList.size(); i++) {
                itemvalue = df.format(itemmonth.getTime());
                itemmonth.add(GregorianCalendar.DATE, 1);
                Log.v("devlog", "" + productList.get(i).getDate());
                items.add(productList.get(i).getDate());

            }
            cadapter.setItems(items);
            cadapter.notifyDataSetChanged();
        }
    };

    /**
     * Downloads the event JSON off the UI thread while a non-cancellable progress dialog covers
     * the screen.
     */
    class DownloadProducts extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(EventsList.this);
            pd.setMessage("Loading..please wait...");
            pd.setCancelable(false);
            pd.show();
            // productList is cleared on the UI thread before the request starts.
            productList.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            try {
                // The URL ends with the salon and module ids, e.g. salon 5 and module 12 append
                // "5/12/".
                String api = Globals.URL_EVENTS_DYN + salon_id + "/" + module_id + "/";
                String source = ServerMethod.getSourceCode(api);
                // Any exception or a null source leaves the response empty, which onPostExecute
                // reports as a connection error.
                if (source != null)
                    response = source;
            } catch (Exception e) {
            }
            return response;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (result != null && result.length() != 0) {
                try {
                    JSONArray events = new JSONArray(result);
                    // An empty JSON array shows "No events found." and leaves the screen.
                    if (events.length() == 0) {
                        Utils.showIosAlertAndGoBack(EventsList.this, "Events", "No events found.");
                    } else {
                        // Every field is read with getString, so a missing key throws
                        // JSONException. That stops the loop and shows the message with the raw
                        // response, and the list and calendar are not refreshed.
                        for (int i = 0; i < events.length(); i++) {
                            JSONObject j = events.getJSONObject(i);
                            EventObj e = new EventObj();
                            e.setName(j.getString("event_name"));
                            e.setDesc(j.getString("event_description"));
                            e.setStartTime(j.getString("event_st_time"));
                            e.setEndTime(j.getString("event_end_time"));
                            e.setImage(j.getString("event_image"));
                            e.setEnddate(j.getString("event_end_date"));
                            String eventDate = j.getString("event_date");
                            e.setDate(eventDate);
                            // An event is added only if event_date parses as "yyyy-MM-dd".
                            // Otherwise it is skipped and the loop goes on.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            try {
                                Date strDate = sdf.parse(eventDate);
                                Date currentDate = new Date();
                                long t = strDate.getTime();
                                long cd = currentDate.getTime();
                                productList.add(e);
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Resets to the full list, so list taps index productList.
                        which = 0;
                        refresh(productList);
                        refreshCalendar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showIosAlert(EventsList.this, e.getMessage(), result);
                }
            } else {
                Utils.showIosAlert(EventsList.this, "Error", "Error connecting to the server. Please try again later.");
            }

        }
    }
}
