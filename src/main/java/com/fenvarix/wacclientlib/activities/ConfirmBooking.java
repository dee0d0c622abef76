/*
 * Shows a booking summary and submits the appointment. navigate packs the chosen services, date,
 * time and openings into the extras "key1" to "key4", and onCreate displays the first three.
 * onNextClick turns the openings into the booking request. On status 1, the success dialog's OK
 * button sends the local "navigateToSpaHome" broadcast; any other status shows the server's
 * message as an error.
 */
package com.fenvarix.wacclientlib.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.wacclientlib.BaseActivity;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.adapters.SelectedServicesRvAdapter;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.databinding.ActivityConfirmBookingBinding;
import com.fenvarix.wacclientlib.pojos.BookingConfirmationVo;
import com.fenvarix.wacclientlib.pojos.LocalServiceVo;
import com.fenvarix.spargosalonandspa.pojos.Opening;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmBooking extends BaseActivity {

    private ActivityConfirmBookingBinding binding;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.confirm_booking);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_confirm_booking);
        binding.incldNext.tvNextButton.setText(R.string.confirm_appointment);
        binding.tvDate.setText(getIntent().getStringExtra("key2"));
        binding.tvTime.setText(getIntent().getStringExtra("key3"));

        ArrayList<LocalServiceVo> arrayListSelectedItems = (ArrayList<LocalServiceVo>) getIntent().getSerializableExtra("key1");
        binding.rvSelectedServices.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSelectedServices.setAdapter(new SelectedServicesRvAdapter(this));
        ((SelectedServicesRvAdapter) binding.rvSelectedServices.getAdapter()).updateItems(arrayListSelectedItems);
        ((SelectedServicesRvAdapter) binding.rvSelectedServices.getAdapter()).unSelectAllItems();
    }

    /**
     * The services and openings travel as Serializable extras, so their element types must be
     * serializable for the intent extras to be written.
     */
    public static void navigate(Context context, ArrayList<LocalServiceVo> servicesList, String date, String time, ArrayList<Opening> openings) {
        context.startActivity(new Intent(context, ConfirmBooking.class)
                .putExtra("key1", servicesList)
                .putExtra("key2", date)
                .putExtra("key3", time)
                .putExtra("key4", openings));
    }

    /**
     * Builds one request from all openings. Each opening's ten fields are appended to ten lists in
     * the same loop, so position n in every list belongs to opening n. Each list is joined by
     * Utils.getCommaSeparatedString into one parameter; with two openings, each of the ten joined
     * values holds two entries in the same order. The date comes from "key2", and the client, slc
     * and salon ids come from LibGlobals.
     */
    public void onNextClick(View view) {
        ArrayList<String> listIServiceId = new ArrayList<>();
        ArrayList<String> listIEmpId = new ArrayList<>();
        ArrayList<String> listNStartLen = new ArrayList<>();
        ArrayList<String> listNGapLen = new ArrayList<>();
        ArrayList<String> listNFinishLen = new ArrayList<>();
        ArrayList<String> listIApptType = new ArrayList<>();
        ArrayList<String> listCMStartTime = new ArrayList<>();
        ArrayList<String> listCMFinishTime = new ArrayList<>();
        ArrayList<String> listIResourceId = new ArrayList<>();
        ArrayList<String> listIGenderId = new ArrayList<>();

        // Read at click time, not in onCreate; a missing "key4" extra gives null here.
        ArrayList<Opening> openings = (ArrayList<Opening>) getIntent().getSerializableExtra("key4");
        for (Opening openingObj: openings) {
            listIServiceId.add(openingObj.getIservid());
            listIEmpId.add(openingObj.getIempid());
            listNStartLen.add(openingObj.getNstartlen());
            listNGapLen.add(openingObj.getNgaplen());
            listNFinishLen.add(openingObj.getNfinishlen());
            listIApptType.add(openingObj.getIappttype());
            listCMStartTime.add(openingObj.getCmstarttime());
            listCMFinishTime.add(openingObj.getCmfinishtime());
            listIResourceId.add(openingObj.getIresourceid());
            listIGenderId.add(openingObj.getIgenderid());
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("ServiceIds", Utils.getCommaSeparatedString(listIServiceId));
        params.put("EmployeeIds", Utils.getCommaSeparatedString(listIEmpId));
        params.put("StartLength", Utils.getCommaSeparatedString(listNStartLen));
        params.put("GapLength", Utils.getCommaSeparatedString(listNGapLen));
        params.put("FinishLength", Utils.getCommaSeparatedString(listNFinishLen));
        params.put("AppointmentType", Utils.getCommaSeparatedString(listIApptType));
        params.put("CheckInTime", Utils.getCommaSeparatedString(listCMStartTime));
        params.put("CheckOutTime", Utils.getCommaSeparatedString(listCMFinishTime));
        params.put("ResourceId", Utils.getCommaSeparatedString(listIResourceId));
        params.put("Genderid", Utils.getCommaSeparatedString(listIGenderId));
        // Only the date from "key2" is sent. In this activity the time from "key3" is only
        // displayed, and each opening's start and finish times go in CheckInTime and CheckOutTime.
        params.put("AppointmentDate", getIntent().getStringExtra("key2"));
        params.put("ClientId", LibGlobals.getClientId(this));
        params.put("slc_id", LibGlobals.getSlcId(this));
        params.put("salon_id", LibGlobals.getSalonId());

        Utils.makeServiceCall(this, LibGlobals.URL_BOOK, params, new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String result) {
                BookingConfirmationVo bookingConfirmationVo = Utils.getSpecificVo(result, BookingConfirmationVo.class);
                if (bookingConfirmationVo.getStatus() == 1) {
                    // The dialog shows the server message followed by the returned appointment id.
                    // Only the OK button is wired, and the negative handler does nothing.
                    Utils.generateIosDialog(ConfirmBooking.this, getString(R.string.success), bookingConfirmationVo.getMessage() + "\nYour Appointment Id : " + bookingConfirmationVo.getAppointmentId(), "OK", null, new CustomDialogButtonClicksListener() {
                        @Override
                        public void positiveButtonClick() {
                            // Sent through LocalBroadcastManager, so only receivers registered in
                            // this app for the "navigateToSpaHome" action get it, with
                            // getHideSplash set to true.
                            LocalBroadcastManager.getInstance(ConfirmBooking.this).sendBroadcast(new Intent("navigateToSpaHome").putExtra("getHideSplash", true));
                        }

                        @Override
                        public void negativeButtonClick() {

                        }
                    }, R.color._1CB100).show();
                } else {
                    // The server's message is shown as the error text.
                    Utils.showIosAlert(ConfirmBooking.this, getString(R.string.error), bookingConfirmationVo.getMessage(), R.color._1CB100);
                }
            }
        });
    }


}
