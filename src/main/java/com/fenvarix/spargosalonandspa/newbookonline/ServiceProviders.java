/*
 * For each service in ServiceGlobals.savedList, GetProviders fetches its providers one after
 * another on a background thread. It reshapes each answer into a JSON array string of employee_id,
 * employee_name and staff_id and stores it in an EmployeeBean per service for
 * ServiceProviderAdapter. Services still without a provider get staffid "0" and an empty name.
 * Next goes to BookingDateTime with no checks.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.view.View;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.constants.LibGlobals;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Online booking step 2: a provider for each selected service (ServiceGlobals.savedList), then date and time. */
public class ServiceProviders extends Activity {

    ListView list;
    /**
     * One bean per saved service, in savedList order; rebuilt by each GetProviders run.
     */
    ArrayList<EmployeeBean> employeeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button next = new Button(this);
        next.setText(R.string.next);
        root.addView(next);
        setContentView(root);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceProviders.this, BookingDateTime.class));
            }
        });
        new GetProviders().execute();
    }

    class GetProviders extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(ServiceProviders.this, "", "Loading...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Filled off the UI thread; the adapter is attached only afterwards, in onPostExecute.
            employeeList.clear();
            for (DataUpdateBean service : ServiceGlobals.savedList) {
                EmployeeBean eb = new EmployeeBean();
                eb.serviceId = service.ID;
                eb.serviceName = service.NAME;
                eb.isShow = false;
                eb.isSelect = false;
                // Kept when the request or parsing fails, so such a service carries this text
                // instead of a JSON array.
                eb.employees = "No Employees Found";
                try {
                    JSONObject json = new JSONObject(ServerMethod.getServiceProviders(LibGlobals.GET_SERVICE_PROVIDERS, service.ID));
                    // Only the first serviceproviders entry is read.
                    JSONArray emps = json.getJSONArray("serviceproviders").getJSONObject(0).getJSONArray("employees");
                    JSONArray ar = new JSONArray();
                    for (int i = 0; i < emps.length(); i++) {
                        JSONObject e = emps.getJSONObject(i);
                        // employee_iid fills both employee_id and staff_id. The name is firstname,
                        // a space and lastname, trimmed, so a missing part leaves no stray space.
                        ar.put(new JSONObject().put("employee_id", e.getString("employee_iid"))
                                .put("employee_name", (e.optString("firstname") + " " + e.optString("lastname")).trim())
                                .put("staff_id", e.getString("employee_iid")));
                    }
                    eb.employees = ar.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Keyed on staffname: a provider already chosen, for example on an earlier visit
                // to this screen, is kept.
                if (service.staffname == null) {
                    service.staffid = "0";
                    service.staffname = "";
                }
                employeeList.add(eb);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pd.dismiss();
            // No saved services means nothing was chosen; the alert shows and the empty list is
            // still set.
            if (employeeList.isEmpty()) {
                Utils.showIosAlert(ServiceProviders.this, "", "Please select a service");
            }
            list.setAdapter(new ServiceProviderAdapter(ServiceProviders.this, employeeList));
        }
    }
}
