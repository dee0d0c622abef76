/*
 * Lets the user pick a date and a time-of-day range for services chosen earlier, then shows the
 * open appointment slots the server returns and forwards the chosen slot to ConfirmBooking.
 * navigate passes the service list under "key1". onCreate loads that list into the
 * selected-services list and builds the time-range grid and the horizontal slot list. Picking a
 * date or tapping a time range calls checkAvailability, which sends the selected services, date
 * and range to the availability endpoint. It then groups the returned openings into one slot per
 * start time and auto-clicks the first slot. onNextClick reads the date, the selected slot's start
 * time and the openings back from the views and adapters.
 */
package com.fenvarix.wacclientlib.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.wacclientlib.CartActivity;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.adapters.SelectedServicesRvAdapter;
import com.fenvarix.wacclientlib.adapters.TimeSlotTypesRvAdapter;
import com.fenvarix.wacclientlib.adapters.TimeSlotsRvAdapter;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.databinding.ActivitySelectDateTimeBinding;
import com.fenvarix.spargosalonandspa.pojos.ClientScanforopeningResponseVo;
import com.fenvarix.wacclientlib.pojos.LocalServiceVo;
import com.fenvarix.spargosalonandspa.pojos.Opening;
import com.fenvarix.wacclientlib.pojos.TimeRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SelectDateTimeActivity extends CartActivity {

    private ActivitySelectDateTimeBinding binding;
    /**
     * Comes from the "key1" extra that navigate sets. If the screen starts without that extra this
     * is null, and the size() call in onPrepareOptionsMenu throws.
     */
    private ArrayList<LocalServiceVo> localServiceVoArrayList;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.select_date_time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_date_time);
        localServiceVoArrayList = (ArrayList<LocalServiceVo>) getIntent().getSerializableExtra("key1");

        binding.rvSelectedServices.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSelectedServices.setAdapter(new SelectedServicesRvAdapter(this));
        ((SelectedServicesRvAdapter)binding.rvSelectedServices.getAdapter()).updateItems(localServiceVoArrayList);

        // The four ranges appear in a two-column grid. Each pairs a label with a lower-case param,
        // and checkAvailability sends the selected entry's getTimeTypeParam as the Time field.
        // Only Any Time is built with true as its third argument.
        binding.rvTimeSlotTypes.setLayoutManager(new GridLayoutManager(this, 2));
        binding.rvTimeSlotTypes.setAdapter(new TimeSlotTypesRvAdapter());
        ArrayList<TimeRange> timeSlotTypes = new ArrayList<TimeRange>();
        timeSlotTypes.add(new TimeRange("Any Time", "anytime", true));
        timeSlotTypes.add(new TimeRange("Morning", "morning", false));
        timeSlotTypes.add(new TimeRange("Afternoon", "afternoon", false));
        timeSlotTypes.add(new TimeRange("Evening", "evening", false));
        ((TimeSlotTypesRvAdapter)binding.rvTimeSlotTypes.getAdapter()).updateItems(timeSlotTypes);
        ((TimeSlotTypesRvAdapter)binding.rvTimeSlotTypes.getAdapter()).setOnItemClickListener(new TimeSlotTypesRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, TimeRange timeSlotType) {
                // Any range tap reruns the availability query. If no date has been picked yet,
                // checkAvailability only shows a toast.
                checkAvailability();
            }
        });




        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.rvTimeSlots.setLayoutManager(mLayoutManager);
        binding.rvTimeSlots.setItemAnimator(new DefaultItemAnimator());
        TimeSlotsRvAdapter timeSlotsRvAdapter = new TimeSlotsRvAdapter();
        binding.rvTimeSlots.setAdapter(timeSlotsRvAdapter);

        ((TimeSlotsRvAdapter)binding.rvTimeSlots.getAdapter()).setOnItemClickListener((item, pos) -> {
            ((TimeSlotsRvAdapter)binding.rvTimeSlots.getAdapter()).setClickedPosition(pos);
        });

        // Next stays hidden until a response with openings arrives, and it is hidden again
        // whenever a query returns none.
        binding.inclNext.llNext.setVisibility(View.INVISIBLE);
    }

    public static void navigate(Context context, ArrayList<LocalServiceVo> localServiceVoArrayList){
        Intent intent = new Intent(context, SelectDateTimeActivity.class);
        intent.putExtra("key1", localServiceVoArrayList);
        context.startActivity(intent);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The cart badge counts the services passed in at launch, not the adapter's current
        // selection.
        setCartCount(localServiceVoArrayList.size());
        return super.onPrepareOptionsMenu(menu);
    }

    public void showDatePicker(View v) {
        // The dialog opens on today's date. Calendar.MONTH is zero-based, which is the month form
        // DatePickerDialog takes and hands back. The picked day is written to tvDate with the
        // pattern yyyy-MM-dd, and a new query starts at once.
        Calendar calendar = Calendar.getInstance();
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (datePicker, year1, monthOfYear, dayOfMonth) -> {
            binding.tvDate.setText(Utils.getFormatedDateString(year1, monthOfYear, dayOfMonth, "yyyy-MM-dd"));
            checkAvailability();
        }, year, month, date);
        datePickerDialog.show();
    }

    @Override
    protected ArrayList<LocalServiceVo> getSelectedServicesData(){
        return ((SelectedServicesRvAdapter)binding.rvSelectedServices.getAdapter()).getSelectedServices();
    }

    /**
     * All four values come from current view and adapter state. If no availability query has
     * succeeded, the slot adapter has no selection or openings to pass on.
     */
    public void onNextClick(View view){
        Utils.log(this, "Confirm Booking.");
        ConfirmBooking.navigate(this,
                getSelectedServicesData(),
                binding.tvDate.getText().toString(),
                ((TimeSlotsRvAdapter)binding.rvTimeSlots.getAdapter()).getSelectedSlotStartTime(),
                ((TimeSlotsRvAdapter)binding.rvTimeSlots.getAdapter()).getOpeningList());
    }

    private void checkAvailability() {
        // While tvDate still shows the R.string.date placeholder no date has been chosen, so the
        // request is skipped.
        if (binding.tvDate.getText().equals(getString(R.string.date))) {
            Utils.toast(this, getString(R.string.please_select_date));
        } else {
            HashMap<String, String> stringStringMap = new HashMap<>();

            List<String> empIds = new ArrayList<>();
            List<String> serviceIds = new ArrayList<>();

            for (LocalServiceVo serviceVo: ((SelectedServicesRvAdapter)binding.rvSelectedServices.getAdapter()).getSelectedServices()) {
                // A service with no chosen provider is sent with employee id "0". Both lists grow
                // once per service, so their entries line up by index. For example, a service with
                // provider 17 followed by one with no provider gives EmployeeIds "17,0".
                String empId = "0";
                if(serviceVo.getSelectedServiceProviderVo() != null){
                    empId = serviceVo.getSelectedServiceProviderVo().getEmployeeIid();
                }
                empIds.add(empId);
                serviceIds.add(serviceVo.getServiceId());
            }
            Utils.log(this, "StringUtils.join(empIds, ',') : " + StringUtils.join(empIds, ','));
            Utils.log(this, "StringUtils.join(serviceIds, ',') : " + StringUtils.join(serviceIds, ','));

            stringStringMap.put("EmployeeIds", StringUtils.join(empIds, ','));
            stringStringMap.put("ServiceIds", StringUtils.join(serviceIds, ','));
            // The query covers a single day, with FromDate and ToDate both set to the picked date,
            // and Date set to "custom".
            stringStringMap.put("FromDate", binding.tvDate.getText().toString());
            stringStringMap.put("ToDate", binding.tvDate.getText().toString());
            stringStringMap.put("Time", ((TimeSlotTypesRvAdapter)binding.rvTimeSlotTypes.getAdapter()).getSelectedTimeType().getTimeTypeParam());
            stringStringMap.put("Date", "custom");
            stringStringMap.put("ClientId", LibGlobals.getClientId(this));

            Utils.makeServiceCall(this, LibGlobals.URL_SCAN_AVAIL_APPTS, stringStringMap, new ServiceResponseListener() {
                @Override
                public void onServiceResponse(String response) {
                    Utils.log(this, "onServiceResponse :: response : " + response);
                    ClientScanforopeningResponseVo clientScanforopeningResponseVo = Utils.getSpecificVo(response, ClientScanforopeningResponseVo.class);
                    Utils.log(this, "clientScanforopeningResponseVo :  " + clientScanforopeningResponseVo);

                    // A response that fails to parse, or one that has no openings list, falls to
                    // the else branch, which hides the slots and Next.
                    if(clientScanforopeningResponseVo != null && clientScanforopeningResponseVo.getOpenings() != null) {
                        List<Opening> openingList = clientScanforopeningResponseVo.getOpenings();

                        binding.rvTimeSlots.setVisibility(View.VISIBLE);
                        binding.inclNext.llNext.setVisibility(View.VISIBLE);

                        Utils.log(this, "openings.size() : " + openingList.size());
                        // Group consecutive openings (one per service) by the start time of the first one
                        LinkedHashMap<String, ArrayList<Opening>> timeSlotsArrayList = new LinkedHashMap<String, ArrayList<Opening>>();
                        int intervalCount = 0;
                        // A missing numServices is treated as 0, which skips the loop and leaves
                        // the slot map empty.
                        int numServices = clientScanforopeningResponseVo.getNumServices() != null
                                ? clientScanforopeningResponseVo.getNumServices().intValue() : 0;
                        // Openings are taken numServices at a time, and each group is keyed by its
                        // first opening's start time. For example, with numServices 2 and 5
                        // openings, indices 0–1 and 2–3 form two slots. intervalCount then reaches
                        // 4, and 4 <= 5−2 fails, so opening 4 is left out. If two groups share a
                        // start time, the later group replaces the earlier one's value but stays
                        // at the earlier one's position in the LinkedHashMap.
                        while(numServices > 0 && intervalCount <= openingList.size() - numServices){
                            ArrayList<Opening> openingArrayList = new ArrayList<Opening>();
                            for(int i=0; i<numServices; i++){
                                openingArrayList.add(openingList.get(intervalCount + i));
                            }
                            timeSlotsArrayList.put(openingArrayList.get(0).getCstarttime(), openingArrayList);
                            intervalCount += numServices;
                        }
                        ((TimeSlotsRvAdapter)binding.rvTimeSlots.getAdapter()).updateItems(timeSlotsArrayList);
                        // The 250 ms delay gives the RecyclerView time to lay out so that position
                        // 0 has a view holder. Clicking it runs the slot listener, which selects
                        // the first slot. If no holder exists yet, nothing is selected.
                        new Handler().postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          if(binding.rvTimeSlots.getAdapter().getItemCount()>0 && binding.rvTimeSlots.findViewHolderForAdapterPosition(0) != null) {
                                                              binding.rvTimeSlots.findViewHolderForAdapterPosition(0).itemView.performClick();
                                                          }
                                                      }
                                                  }, 250);
                    }else{
                        binding.rvTimeSlots.setVisibility(View.INVISIBLE);
                        binding.inclNext.llNext.setVisibility(View.INVISIBLE);
                        // A toast with the server's message appears only when the body parsed. An
                        // unparsable response just hides the slot list and Next.
                        if (clientScanforopeningResponseVo != null) {
                            Utils.toast(SelectDateTimeActivity.this, clientScanforopeningResponseVo.getMessage());
                        }
                    }
                }
            });

        }
    }

}
