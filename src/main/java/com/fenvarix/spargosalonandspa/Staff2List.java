/*
 * Fetches staff records from the server in a background task, parses them into Staff2Obj entries
 * in a static list, and shows them in a ListView through an inner BaseAdapter. Intent extras read
 * in onCreate decide three things: which endpoint is queried, whether the reply is an object
 * wrapping a "stylists" array or a bare array, and whether every record is listed or only those
 * taking appointment requests. Tapping a row either opens the Staff2 detail screen with that
 * object, or returns the staff name to the caller as the activity result and finishes. The adapter
 * reads the same static list field, so the list is filled before notifyDataSetChanged asks the
 * ListView to redraw.
 */
package com.fenvarix.spargosalonandspa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Staff2List extends Activity {

    /**
     * Runs in three steps: onPreExecute shows a blocking progress dialog, doInBackground does the
     * network call off the UI thread, and onPostExecute parses the reply and fills the list on the
     * UI thread.
     */
    private class getStaff2 extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        protected String doInBackground(Void... unused) {

            String source_code = "";
            // fromStaff defaults to true, and that path asks for a sorted list; for example
            // module_id 7 requests STAFF2_URL_DYN + "7/sort/asc/1".
            if (fromStaff) {
                source_code = ServerMethod.getSourceCode(Globals.STAFF2_URL_DYN + module_id + "/sort/asc/1");
            } else {
                Log.d("VRV", "else    " + Globals.STAFF2_URL_DYN);
                // The account path asks the integration endpoint for this client's own stylists,
                // keyed by the slc_id extra.
                if (fromAccount) {
                    source_code = ServerMethod.getClientServiceProvider(Globals.INTEGRATION_MYSTYLISTS, _SLC_ID, "");
                } else {
                    source_code = ServerMethod.getSourceCode(Globals.STAFF2_URL_DYN + module_id);
                }
            }


            return source_code;
        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // The dialog is dismissed before parsing, so it is gone even when parsing throws into
            // the outer catch.
            pd.cancel();

            try {

                JSONArray jsonArr = null;

                // When an slc_id extra was passed, the reply is read as an object holding a
                // "stylists" array; otherwise the whole reply must be a JSON array. A reply that
                // does not fit either shape throws and lands in the outer catch.
                if (_SLC_ID != null && _SLC_ID.length() != 0) {

                    JSONObject jsonObj = new JSONObject(result);

                    jsonArr = jsonObj.getJSONArray("stylists");
                } else {
                    jsonArr = new JSONArray(result);
                }


                if (jsonArr.length() == 0 || jsonArr == null) {

                    Utils.showIosAlertAndGoBack(Staff2List.this,
                            "Staff", "No Staff found.");

                }

                if (jsonArr.length() == 0 || jsonArr == null) {

                    Utils.showIosAlertAndGoBack(Staff2List.this,
                            "Staff", "No Staff found.");

                } else {
                    // A fresh list replaces the empty one from onCreate; the adapter looks up
                    // staff2List on each call, so it sees this new list.
                    staff2List = new ArrayList<Staff2Obj>();

                    for (int i = 0; i < jsonArr.length(); i++) {

                        // Each record is parsed in its own try, so a record that lacks any
                        // required key or has a non-array "service" is skipped and the loop goes
                        // on with the next one.
                        try {
                            JSONObject obj = jsonArr.getJSONObject(i);

                            String staff_id = obj.getString("staff_id");

                            String name = obj.getString("name");

                            String designation = obj.getString("designation");

                            String imgurl = obj.getString("image");

                            String description = obj.getString("description");

                            String prodname1 = obj.getString("product1_name");

                            String prode1 = obj.getString("product1");

                            String prodname2 = obj.getString("product2_name");

                            String prode2 = obj.getString("product2");

                            String prodname3 = obj.getString("product3_name");

                            String prode3 = obj.getString("product3");

                            String prodname4 = obj.getString("product4_name");

                            String prode4 = obj.getString("product4");

                            String staff_order = obj.getString("staff_order");

                            String email = obj.getString("email");

                            String password = obj.getString("password");

                            String phone = obj.getString("phone");

                            String status = obj.getString("status");

                            String url = obj.getString("gallery_url");

                            String cat_url = obj.getString("url");

                            String hours = obj.getString("hours");

                            // The service names are joined with commas and no spaces, so
                            // ["Cut","Color"] becomes "Cut,Color" and an empty array gives "".
                            JSONArray services = obj.getJSONArray("service");

                            String showStaffRequestAppt = obj.getString("show_staff_request_appt");
                            String requestApptType = obj.getString("request_appt_type");

                            String staffServices = "";

                            for (int j = 0; j < services.length(); j++) {
                                if (j == 0) {
                                    staffServices = services.getString(j);
                                } else {
                                    staffServices = staffServices + ","
                                            + services.getString(j);
                                }
                            }

                            Staff2Obj staffobj = new Staff2Obj();

                            staffobj.setStaff_id(staff_id);
                            staffobj.setName(name);
                            staffobj.setDesignation(designation);
                            staffobj.setImage(imgurl);
                            staffobj.setDescription(description);
                            staffobj.setProduct1_name(prodname1);
                            staffobj.setProduct1(prode1);
                            staffobj.setProduct2_name(prodname2);
                            staffobj.setProduct2(prode2);
                            staffobj.setProduct3_name(prodname3);
                            staffobj.setProduct3(prode3);
                            staffobj.setProduct4_name(prodname4);
                            staffobj.setProduct4(prode4);
                            staffobj.setStaff_order(staff_order);
                            staffobj.setEmail(email);
                            staffobj.setPassword(password);
                            staffobj.setPhone(phone);
                            staffobj.setStatus(status);
                            staffobj.setGallery_url(url);
                            staffobj.setUrl(cat_url);
                            staffobj.setHours(hours);
                            staffobj.setStaff_services(staffServices);
                            staffobj.show_staff_request_appt = showStaffRequestAppt;
                            staffobj.requestApptType = requestApptType;
                            // In staff mode every parsed record is listed. In picker mode a record
                            // is kept only when show_staff_request_appt is "yes" and
                            // request_appt_type is "2" or "3", compared without regard to case.
                            if (fromStaff) {
                                staff2List.add(staffobj);

                            } else if (showStaffRequestAppt.equalsIgnoreCase("yes") &&
                                    (requestApptType.equalsIgnoreCase("2") || requestApptType.equalsIgnoreCase("3"))) {
                                // only staff accepting appointment requests are offered for selection
                                staff2List.add(staffobj);
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();

                        }
                    }
                    Log.d("VRV", "getTitle()          " + getTitle());
                    if (staff2List.size() > 0) {
                        // onPostExecute already runs on the UI thread, so the runnable runs at
                        // once and the ListView redraws from the filled list.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }

                        });
                    } else if (staff2List.isEmpty()) {
                        Utils.showIosAlertAndGoBack(Staff2List.this,
                                "", "No Request Service Providers");
                    }

                }

            } catch (Exception e) {

                e.printStackTrace();
                Log.d("VRV", "getTitle()   in catch       " + getTitle());
                // Any failure in parsing the reply ends here, and the message depends on the title
                // extra the screen was opened with.
                if (getIntent().getStringExtra("title").equals("My Service Providers")) {

                    Utils.showIosAlertAndGoBack(Staff2List.this,
                            "", "No Service Providers");


                } else {
                    Utils.showIosAlertAndGoBack(Staff2List.this,
                            "", "No Staff");
                }

            }
        }

        protected void onPreExecute() {

            super.onPreExecute();

            pd = new CustomProgressDialog(Staff2List.this);

            pd.setCancelable(false);
            pd.setMessage("Loading..");
            pd.show();
        }

    }

    Context c;

    /**
     * Set to this activity in onCreate and kept in a static field, so it outlives the screen until
     * the next onCreate replaces it.
     */
    static Activity staffactivity;

    /**
     * Shared through a static field: it is reset in onCreate, replaced when the fetch finishes,
     * and read by the adapter and the click handlers.
     */
    public static List<Staff2Obj> staff2List;

    Staff2Adapter adapter;

    ListView staff2ListView;

    int module_id = 0;

    boolean fromAccount;
    String _SLC_ID;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.staff2list);

        c = this;

        staffactivity = this;
        Header header = (Header) findViewById(R.id.header);
        header.setActivityAndTitle(this, getIntent().getStringExtra("title"));

        // The module id is also stored in Globals.STAFF_ID_2, which StaffProduct later puts into
        // its pick-up request URL.
        Globals.STAFF_ID_2 = module_id = getIntent().getExtras().getInt("module_id");
        _SLC_ID = getIntent().getStringExtra("slc_id");
        // Extras that are absent fall back to staff mode (fromStaff true) and to the non-account
        // endpoint (fromAccount false).
        fromStaff = getIntent().getBooleanExtra("fromStaff", true);
        fromAccount = getIntent().getBooleanExtra("fromAccount", false);
        // Starts empty so getCount returns 0 while the fetch is still running.
        staff2List = new ArrayList<Staff2Obj>();

        staff2ListView = (ListView) findViewById(R.id.listView1);

        adapter = new Staff2Adapter(c);

        staff2ListView.setAdapter(adapter);

        // The task is started only after the adapter is attached, because onPostExecute calls
        // notifyDataSetChanged on it.
        new getStaff2().execute();

    }

    boolean fromStaff;

    /**
     * Each row is built straight from staff2List by position; getItem and getItemId both return
     * the position itself, not the Staff2Obj.
     */
    class Staff2Adapter extends BaseAdapter {

        public Staff2Adapter(Context con) {
            this.ctx = con;
        }

        @Override
        public int getCount() {

            return staff2List.size();

        }

        @Override
        public Object getItem(int arg0) {

            return arg0;

        }

        @Override
        public long getItemId(int arg0) {

            return arg0;

        }

        Context ctx;

        public TextView name, designation, description;

        LayoutInflater li;

        public ImageView staffimage;

        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {

            li = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row view is inflated on every call. The name, designation and image fields are
            // overwritten each time and only point at the most recent row.
            View staffview = li.inflate(R.layout.stafflist_item, null);

            name = (TextView) staffview.findViewById(R.id.name);

            designation = (TextView) staffview.findViewById(R.id.designation);

            staffimage = (CircleImageView) staffview.findViewById(R.id.image);

            name.setText(staff2List.get(position).getName());

            designation.setText(staff2List.get(position).getDesignation());

            // A remote image is loaded only when the URL is not blank; Picasso shows the loading
            // icon until the image arrives and scales it to 200 by 200 pixels.
            if (staff2List.get(position).getImage().trim().length() > 0) {

                Picasso.get().load(staff2List.get(position).getImage())
                        .placeholder(R.drawable.loading_icon).resize(200, 200)
                        .into(staffimage);

            }

            // The click listener captures the final position, so each row opens or returns its own
            // record.
            staffview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (fromStaff) {
                        Intent staff2page = new Intent(Staff2List.this,
                                Staff2.class);

                        // The whole Staff2Obj is passed as an extra, so it must be Serializable or
                        // Parcelable for putExtra to accept it.
                        staff2page.putExtra("staff2Obj", staff2List.get(position));

                        startActivity(staff2page);
                    } else {
                        // In picker mode only the staff name is sent back, under the "name" key
                        // with RESULT_OK, and the screen closes.
                        Intent retIntent = new Intent();
                        retIntent.putExtra("name", staff2List.get(position).getName());
                        setResult(RESULT_OK, retIntent);
                        finish();

                    }

                }
            });

            return staffview;

        }

    }
}
