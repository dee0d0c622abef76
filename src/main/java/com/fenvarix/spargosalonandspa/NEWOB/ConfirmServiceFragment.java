/*
 * Confirms a booking. It reads the slot groups passed as the "provider_list" argument (JSON),
 * keeps the group whose first slot is checked, and shows its services, providers, date and time.
 * The confirm button starts a background task that joins each slot's service, employee and time
 * into comma lists in the same order. The task sends these with the salon id and the stored client
 * ids, then reports the server's "message" in an alert.
 */
package com.fenvarix.spargosalonandspa.NEWOB;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvarix.spargosalonandspa.NEWOB.pojo.Slot;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Last step: the chosen time with its services and providers, and the booking of it. */
public class ConfirmServiceFragment extends Fragment {
    public static String TAG = "ConfirmServiceFragment";
    /**
     * Starts empty, so when no group is checked the summary has no lines and the task posts
     * nothing.
     */
    List<Slot> selectedSlots = new ArrayList<>();

    public ConfirmServiceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_service, container, false);
        // Gson needs the TypeToken to keep the nested list type; a plain List class would give
        // untyped maps instead of Slot objects.
        List<List<Slot>> availableSlots = new Gson().fromJson(getArguments().getString("provider_list"), new TypeToken<List<List<Slot>>>() {
        }.getType());
        for (List<Slot> slots : availableSlots) {
            // Only the first slot of each group is looked at; when several groups are checked, the
            // last one wins.
            if (slots.get(0).isChecked) {
                selectedSlots = slots;
            }
        }
        StringBuilder summary = new StringBuilder();
        for (Slot slot : selectedSlots) {
            summary.append(slot.serviceName).append(" with ").append(slot.employeeName).append("\n");
        }
        if (selectedSlots.size() > 0) {
            // startTime holds a date and a time joined by "T". The date part is rewritten as "EEE,
            // MMM dd yyyy", and a time such as "14:30:00" becomes "02:30 PM".
            String[] startTime = selectedSlots.get(0).startTime.split("T");
            summary.append(Globals.formatDateStr(startTime[0], "yyyy-MM-dd", "EEE, MMM dd yyyy")).append(" at ").append(Globals.convetTo12formatWithSeconds(startTime[1]));
        }
        ((TextView) view.findViewById(R.id.tv_summary)).setText(summary.toString());
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> new ConfirmAppointment().execute());
        ((MianOBPageIndicatorActivity) getActivity()).stepthestep(5);
        return view;
    }

    class ConfirmAppointment extends AsyncTask<String, String, String> {
        /**
         * Built when the task object is created, so the fragment must still be attached to its
         * activity at that moment.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // With no slots nothing is posted, and onPostExecute receives null instead of a
            // response.
            if (selectedSlots.isEmpty()) {
                return null;
            }
            String services = "", providerids = "", times = "";
            for (int i = 0; i < selectedSlots.size(); i++) {
                // No separator goes before the first item, so three slots give, for example,
                // "5,8,9".
                String sep = i == 0 ? "" : ",";
                services = services + sep + selectedSlots.get(i).serviceId;
                providerids = providerids + sep + selectedSlots.get(i).employeeId;
                // Characters 11 to 15 of "…T14:30:00" are "14:30", so the times are sent as HH:mm.
                times = times + sep + selectedSlots.get(i).startTime.substring(11, 16);
            }
            List<NameValuePair> params = new ArrayList<>(1);
            params.add(new BasicNameValuePair("salon_id", String.valueOf(Globals.SALON_ID)));
            params.add(new BasicNameValuePair("service_id", services));
            params.add(new BasicNameValuePair("employee_id", providerids));
            // Every service is booked on the first slot's date.
            params.add(new BasicNameValuePair("start_date", selectedSlots.get(0).startTime.split("T")[0]));
            params.add(new BasicNameValuePair("start_time", times));
            params.add(new BasicNameValuePair("slc_id", Globals.loadPreferences(getActivity(), "slc_id")));
            params.add(new BasicNameValuePair("client_id", Globals.loadPreferences(getActivity(), "client_id")));
            return ServerMethod.postData2("http://appointments.example/api/onlinebooking/confirm-appointment", params);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                // On success the activity's cart methods get an empty list ("[]") and zero before
                // the alert that goes back. Otherwise the server's message is shown and the screen
                // stays open.
                if (jsonObject.getBoolean("status")) {
                    ((MianOBPageIndicatorActivity) getActivity()).gotocart("[]");
                    ((MianOBPageIndicatorActivity) getActivity()).setCart(0);
                    Utils.showIosAlertAndGoBack(getActivity(), "", jsonObject.getString("message"));
                } else {
                    Utils.showIosAlert(getActivity(), "", jsonObject.getString("message"));
                }
            } catch (Exception e) {
                // Any parsing failure ends here, including a response without "status" or
                // "message".
                e.printStackTrace();
                Utils.showIosAlert(getActivity(), "", "Unable to book the appointment, please try again.");
            }
        }
    }
}
