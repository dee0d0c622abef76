/*
 * Runs the booking step where the customer picks a provider for each booked service, then a day on
 * a month calendar, then one time opening. onResume reads the cart slots as JSON from the hosting
 * activity. It builds one provider row for each top-level slot (parent_id "0") and the
 * comma-joined services and providerids strings that GetSlots sends with the chosen day. Provider
 * choices arrive through onServiceProviderClick or the selectProvider dialog. They rewrite the
 * employee fields of the matching slots and their add-ons, rebuild those strings and reload
 * openings. Each GetSlots result fills availableSlotsAL and then asks the server which dates to
 * mark on the calendar. Tapping an opening replaces the cart with it, and btnNext passes the
 * openings on to ConfirmServiceFragment, while the calendar stays disabled as long as any cart
 * slot has employeeId "na".
 */
package com.fenvarix.spargosalonandspa.NEWOB;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarix.spargosalonandspa.NEWOB.ProviderModel.Serviceprovider;
import com.fenvarix.spargosalonandspa.NEWOB.pojo.CheckAvailabilityThisMonthResponseVo;
import com.fenvarix.spargosalonandspa.NEWOB.pojo.Employee;
import com.fenvarix.spargosalonandspa.NEWOB.pojo.EmployeesAndAddonsVo;
import com.fenvarix.spargosalonandspa.NEWOB.pojo.EmployeesAndAddonsVoData;
import com.fenvarix.spargosalonandspa.NEWOB.pojo.GetSlotsVo;
import com.fenvarix.spargosalonandspa.NEWOB.pojo.OnAvailableSlotsClickListener;
import com.fenvarix.spargosalonandspa.NEWOB.pojo.Slot;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.constants.Keys;
import com.fenvarix.spargosalonandspa.databinding.FragmentServiceProviderDateBinding;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServiceProvidersAvailableSlotsDateFragment extends Fragment implements OnAvailableSlotsClickListener, OnServiceProviderClickListener {

    public static String TAG = "ServiceProviderDateFragment";

    /**
     * Inflated in onCreateView; every method that touches views goes through it, so none of them
     * may run before onCreateView.
     */
    FragmentServiceProviderDateBinding fragmentServiceProviderDateBinding;
    /**
     * Private and never added to in this class, so its size is 0 when onCreateView reads it for
     * scrollToPosition.
     */
    private List<ServiceProviderModel> serviceModelArrayList = new ArrayList<>();

    ServiceProvidersRvAdapter serviceProvidersRvAdapter;
    AvailableSlotsRvAdapter availableSlotsRvAdapter;
    /**
     * The cart: one Slot per booked service or add-on. onResume replaces the list object from the
     * activity's JSON, while onAvailableSlotsClick refills the same object in place.
     */
    List<Slot> selectedServicesSlotsAL = new ArrayList<>();
    /**
     * Each entry is one bookable opening made of a list of Slot. The isChecked flag on the first
     * Slot of each entry marks which opening the customer chose.
     */
    List<List<Slot>> availableSlotsAL = new ArrayList<>();
    /**
     * Display labels for the provider dialog, built in the same order as selectProviderList so a
     * dialog index can be used directly on that list.
     */
    List<String> providerNames = new ArrayList<>();
    ArrayList<String> productList = new ArrayList<>();
    /**
     * Read from the "provider_list" argument and only logged in this class.
     */
    String service_list = "";
    /**
     * services and providerids hold comma-joined values in cart order. For example, two slots with
     * serviceId 5 and 9 and employeeId 0 and 12 give "5,9" and "0,12". services_names is built the
     * same way by appending.
     */
    String services = "", services_names = "", providerids = "";
    /**
     * Filled by GetProviders for one service. Its first entry is the "Any" choice with employeeIid
     * "0", followed by the fetched employees.
     */
    List<Serviceprovider> selectProviderList = new ArrayList<>();
    /**
     * One row per top-level service in the cart, shown in rvServiceProviders. Row indexes here are
     * the position values that the provider callbacks receive.
     */
    List<Serviceprovider> providerListSelected = new ArrayList<>();
    /**
     * month is the calendar month on display. The navigation methods change it in place with set()
     * rather than replacing it.
     */
    public GregorianCalendar month, itemmonth;
    /**
     * Scratch list that calendarUpdater refills from productList before handing it to the calendar
     * adapter.
     */
    public ArrayList<String> items;

    /**
     * Created on the main thread in onCreateView, so Runnables posted through it run on the UI
     * thread.
     */
    public Handler handler;
    String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
    NewOBCalendarAdapter newOBCalendarAdapter;
    /**
     * The day GetSlots sends as both start_date and end_date. It starts as now and changes only
     * when an in-month calendar cell is tapped, so month navigation alone keeps querying the same
     * day.
     */
    Date date = null;
    /**
     * First day of the displayed month in yyyy-MM-dd form once navigation has run; in this class
     * it is only logged.
     */
    String calenderRefreshDate;

    /**
     * Wires three lists: a horizontal provider row, a three-column opening grid and the month
     * grid, plus their listeners. A null arguments Bundle would throw at the "provider_list" read,
     * so the fragment must be created with arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentServiceProviderDateBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_service_provider_date, container, false);
        service_list = getArguments().getString("provider_list");
        Globals.log(TAG, "onCreateView :: service_list :" + service_list);
        date = new Date();
        (fragmentServiceProviderDateBinding).rvServiceProviders.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Registering this fragment lets both kinds of provider-row taps (typeo 0 and 1) reach
        // onServiceProviderClick.
        serviceProvidersRvAdapter = new ServiceProvidersRvAdapter(getContext());
        serviceProvidersRvAdapter.setOnServiceProviderClickListener(this);
        (fragmentServiceProviderDateBinding).rvServiceProviders.setAdapter(serviceProvidersRvAdapter);


        (fragmentServiceProviderDateBinding).rvAvailableSlots.setLayoutManager(new GridLayoutManager(getContext(), 3));
        (fragmentServiceProviderDateBinding).rvAvailableSlots.getLayoutManager().scrollToPosition(serviceModelArrayList.size());
        (fragmentServiceProviderDateBinding).rvAvailableSlots.setItemAnimator(new DefaultItemAnimator());


        availableSlotsRvAdapter = new AvailableSlotsRvAdapter(getContext());
        // Opening taps come back to onAvailableSlotsClick, which rewrites the cart.
        availableSlotsRvAdapter.setOnAvailableSlotsClickListener(this);
        (fragmentServiceProviderDateBinding).rvAvailableSlots.setAdapter(availableSlotsRvAdapter);

        // Holds the current instant, time of day included, until the first navigation sets the day
        // to 1. setPreviousMonth depends on that when it compares against now.
        month = (GregorianCalendar) GregorianCalendar.getInstance();
        itemmonth = (GregorianCalendar) month.clone();
        items = new ArrayList<>();
        calenderRefreshDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        Globals.log(TAG, "onCreateView: " + calenderRefreshDate);
        // The adapter receives this same month instance.
        newOBCalendarAdapter = new NewOBCalendarAdapter(getContext(), month);
        (fragmentServiceProviderDateBinding).gridview.setAdapter(newOBCalendarAdapter);

        handler = new Handler();
        // Posting defers calendarUpdater until after onCreateView returns and the grid adapter is
        // attached.
        handler.post(calendarUpdater); // generate some calendar items

        // Title shows the three-letter month and two-digit year of month.
        fragmentServiceProviderDateBinding.ctitle.setText(DateFormat.format("MMM yy", month));

        fragmentServiceProviderDateBinding.previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPreviousMonth may leave month unchanged, but the calendar is rebuilt anyway.
                setPreviousMonth();
                refreshCalendar();
            }
        });

        fragmentServiceProviderDateBinding.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setNextMonth also starts a GetSlots load, so every forward step shows a progress
                // dialog.
                setNextMonth();
                refreshCalendar();
            }
        });
        // Tapping a day marks it, accepts only today or later, and either moves the calendar when
        // the tapped cell belongs to a neighbouring month or loads openings for that day.
        fragmentServiceProviderDateBinding.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {

                ((NewOBCalendarAdapter) parent.getAdapter()).setSelectedDateString(NewOBCalendarAdapter.dayString.get(position));

                SimpleDateFormat sdfw = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Diagnostic only; a parse failure here is logged and the checks below parse
                    // the same string again.
                    Globals.log(TAG, "onItemClick: sdfw.parse(NewOBCalendarAdapter.dayString.get(position)).equals(new Date()): " + sdfw.parse(NewOBCalendarAdapter.dayString.get(position)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    // parse returns midnight of the tapped day, which is before the current
                    // instant when the day is today. The second test compares formatted days so
                    // that today is still accepted; earlier days fall through and are ignored.
                    if (sdfw.parse(NewOBCalendarAdapter.dayString.get(position)).after(new Date()) ||
                            sdf2.format(sdfw.parse(NewOBCalendarAdapter.dayString.get(position))).equals(sdf2.format(new Date()))) {


                        ((NewOBCalendarAdapter) parent.getAdapter()).setSelected(v);
                        String selectedGridDate = NewOBCalendarAdapter.dayString
                                .get(position);
                        String[] separatedTime = selectedGridDate.split("-");
                        String gridvalueString = separatedTime[2].replaceFirst(
                                "^0*", "");// taking last
                        // part of date. ie; 2 from
                        // 2012-12-02.
                        int gridvalue = Integer.parseInt(gridvalueString);
                        // navigate to next or previous month on
                        // clicking offdays.
                        if ((gridvalue > 10) && (position < 8)) {
                            // First-row cells (position below 8) showing a day above 10 belong to
                            // the previous month's tail. For example, day 30 at position 2 steps
                            // back a month. Cells past position 28 showing a day below 7 belong to
                            // the next month.
                            setPreviousMonth();
                            refreshCalendar();
                        } else if ((gridvalue < 7) && (position > 28)) {
                            setNextMonth();
                            refreshCalendar();
                        } else {
                            // Only a cell inside the displayed month changes date and loads
                            // openings for it. A parse failure leaves the previous date in place
                            // but still runs GetSlots.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                date = formatter.parse(selectedGridDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            (new GetSlots()).execute();
                        }
                        ((NewOBCalendarAdapter) parent.getAdapter()).setSelected(v);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        });

        fragmentServiceProviderDateBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test looks only at whether any openings were loaded, not whether one was
                // tapped. GetSlots hides this button after each load, and onAvailableSlotsClick
                // shows it again.
                if (availableSlotsAL.size() > 0) {
                    navigateLogonFragment();
                } else {
                    Toast.makeText(getContext(), "No Item Selected", Toast.LENGTH_LONG).show();
                }
            }
        });
        return fragmentServiceProviderDateBinding.getRoot();

    }

    /**
     * Asks the server which dates have availability for the current providerids and services,
     * using Globals.getSalonId(). On a true status it replaces the calendar items with those
     * dates; on a false status the calendar is left as it was. No month is included in the request
     * map.
     */
    private void getSlotsDatesToShowInCalendar() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put(Keys.employee_id, providerids);
        paramsMap.put(Keys.salon_id, Globals.getSalonId());
        paramsMap.put(Keys.service_id, services);
        Utils.makeServiceCall(getActivity(), "http://booking.example/api/onlinebooking/check_availability_this_month", paramsMap, new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String response) {
                CheckAvailabilityThisMonthResponseVo checkAvailabilityThisMonthResponseVo = Globals.getSpecificVo(response, CheckAvailabilityThisMonthResponseVo.class);
                if (checkAvailabilityThisMonthResponseVo.getStatus()) {
                    newOBCalendarAdapter.setItems(checkAvailabilityThisMonthResponseVo.getDates());
                    newOBCalendarAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Rebuilds the day cells for the current month before redrawing. It then posts calendarUpdater
     * to reset the marked items and updates the title.
     */
    public void refreshCalendar() {
        Globals.log(TAG, "refreshCalendar: ");
        newOBCalendarAdapter.refreshDays();
        newOBCalendarAdapter.notifyDataSetChanged();
        handler.post(calendarUpdater); // generate some calendar items

        fragmentServiceProviderDateBinding.ctitle.setText(DateFormat.format("MMM yy", month));
    }

    /**
     * Copies productList into items and gives them to the calendar adapter.
     * getSlotsDatesToShowInCalendar also calls setItems on the same adapter, so whichever of the
     * two runs last decides what is marked.
     */
    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {
            // Cleared first so that repeated posts do not pile up duplicate entries.
            items.clear();

            Globals.log(this, "productList.size() : " + productList.size());
            for (int i = 0; i < productList.size(); i++) {

                items.add(productList.get(i));
            }
            newOBCalendarAdapter.setItems(items);
            newOBCalendarAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Passes every loaded opening, with its isChecked flags, as JSON under "provider_list", the
     * same key this fragment reads its own arguments from. The host must be
     * MianOBPageIndicatorActivity or the cast throws.
     */
    private void navigateLogonFragment() {
        Bundle bundle = new Bundle();
        Globals.log(this, "new Gson().toJson(availableSlotsAL) : " + new Gson().toJson(availableSlotsAL));
        bundle.putString("provider_list", new Gson().toJson(availableSlotsAL));
        ((MianOBPageIndicatorActivity) getActivity()).navigateFragment(new ConfirmServiceFragment(), ConfirmServiceFragment.TAG, bundle, getActivity());
    }
    //SERVICE PROVIDER AVAILABLE SLOTS CLICK

    @Override
    public void onAvailableSlotsClick(View view, int position) {
        // Single choice: clears isChecked on the first Slot of every opening, then sets it on the
        // tapped one. Each opening must therefore hold at least one Slot, or get(0) throws.
        List<Slot> cardOpening = availableSlotsAL.get(position);
        for (List<Slot> openings : availableSlotsAL) {
            openings.get(0).isChecked = false;
        }
        cardOpening.get(0).isChecked = true;
        // Handing the list back redraws the grid with the new check marks.
        availableSlotsRvAdapter.setAvailableSlotsList(availableSlotsAL);
        Globals.log(TAG, "new Gson().toJson(cardOpening) : " + new Gson().toJson(cardOpening));
        Globals.log(TAG, "new Gson().toJson(availableSlotsAL) : " + new Gson().toJson(availableSlotsAL));
        Globals.log(TAG, "new Gson().toJson(selectedServicesSlotsAL) : " + new Gson().toJson(selectedServicesSlotsAL));

        Globals.log(TAG, "new Gson().toJson(selectProviderList) : " + new Gson().toJson(selectProviderList));
        // Clearing and refilling the same list object makes the cart hold exactly the tapped
        // opening's slots while keeping other references to the list valid.
        selectedServicesSlotsAL.clear();
        selectedServicesSlotsAL.addAll(cardOpening);

        Globals.log(TAG, "After :: new Gson().toJson(selectedServicesSlotsAL) : " + new Gson().toJson(selectedServicesSlotsAL));
        ((MianOBPageIndicatorActivity) getActivity()).gotocart(new Gson().toJson(selectedServicesSlotsAL));

        ((MianOBPageIndicatorActivity) getActivity()).setCart(selectedServicesSlotsAL.size());
        ((MianOBPageIndicatorActivity) getActivity()).stepthestep(4);

        // A tap implies at least one opening was loaded, so in practice this branch shows btnNext.
        if (availableSlotsAL.size() > 0) {
            fragmentServiceProviderDateBinding.btnNext.setVisibility(View.VISIBLE);
        } else {
            fragmentServiceProviderDateBinding.btnNext.setVisibility(View.GONE);
        }
        ((MianOBPageIndicatorActivity) getActivity()).gotocart(new Gson().toJson(selectedServicesSlotsAL));

    }

    /**
     * When the current month index equals the calendar's maximum, it wraps to the minimum month of
     * the following year. For example, month 11 of year Y becomes month 0 of Y+1.
     */
    protected void setNextMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1),
                    month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            // Forcing day 1 prevents lenient rollover: setting the 31st into a 30-day month would
            // spill into the month after it.
            month.set(month.get(GregorianCalendar.YEAR),
                    month.get(GregorianCalendar.MONTH) + 1, 1);
        }
        // Requests openings again, still for the unchanged date field.
        calenderRefreshDate = DateFormat.format("yyyy-MM", month) + "-01";
        (new GetSlots()).execute();
    }

    /**
     * Steps back only while month is not before now. On the current month, month holds either the
     * creation instant or day 1 with an earlier time, both earlier than the tap, so the button
     * does nothing. On a later month, day 1 lies ahead and the step is taken.
     */
    protected void setPreviousMonth() {
        if (!month.getTime().before(new Date())) {
            if (month.get(GregorianCalendar.MONTH) == month
                    .getActualMinimum(GregorianCalendar.MONTH)) {
                // January wraps to the maximum month of the previous year, again on day 1.
                month.set((month.get(GregorianCalendar.YEAR) - 1),
                        month.getActualMaximum(GregorianCalendar.MONTH), 1);
            } else {
                month.set(month.get(GregorianCalendar.YEAR),
                        month.get(GregorianCalendar.MONTH) - 1, 1);
            }
            calenderRefreshDate = DateFormat.format("yyyy-MM", month) + "-01";
            (new GetSlots()).execute();
        }
    }

    /**
     * With typeo 0, position is a row in providerListSelected: any_s assigns "Any" to that row,
     * and sp_s fetches that row's providers. With typeo 1, position indexes selectProviderList and
     * provider_position names the row that receives the pick. Both paths end by rechecking whether
     * the calendar may be used.
     */
    @Override
    public void onServiceProviderClick(View view, int position, int typeo, int provider_position) {
        Globals.log(TAG, "onclickprovider:position " + position + " provider_position " + provider_position + "typeoo " + typeo);
        if (typeo == 0) {
            if (view.getId() == R.id.any_s) {
                // An employee id of "0" stands for any provider; onResume turns "0" back into the
                // label "Any".
                providerListSelected.get(position).employeeIid = "0";
                providerListSelected.get(position).firstname = "Any";
                providerListSelected.get(position).photo = "adadf";
                serviceProvidersRvAdapter.setProvider_list(providerListSelected, 0, 0);
                // Updates the row's own top-level slots (parent_id "0" with the same serviceId)
                // and add-on slots whose parent_id is that service. For example, for row service
                // 7, slots {7, parent 0} and {12, parent 7} change while {9, parent 0} does not.
                for (int i_s = 0; i_s < selectedServicesSlotsAL.size(); i_s++) {
                    if (providerListSelected.get(position).service_id.equals(selectedServicesSlotsAL.get(i_s).serviceId)
                            && selectedServicesSlotsAL.get(i_s).parent_id.equals("0")) {
                        Globals.log(TAG, "onclickprovider: INSI");
                        selectedServicesSlotsAL.get(i_s).employeeId = "0";
                        selectedServicesSlotsAL.get(i_s).emp_img = "adadf";

                        selectedServicesSlotsAL.get(i_s).employeeName = "Any";
                        Globals.log(TAG, "onclickprovider: " + new Gson().toJson(selectedServicesSlotsAL.get(i_s)));
                    } else {
                        if (!selectedServicesSlotsAL.get(i_s).parent_id.equals("0")) {
                            Globals.log(TAG, "onclickprovider: INNND");
                            if (providerListSelected.get(position).service_id.equals(selectedServicesSlotsAL.get(i_s).parent_id)) {

                                selectedServicesSlotsAL.get(i_s).employeeId = "0";
                                selectedServicesSlotsAL.get(i_s).emp_img = "adadf";
                                selectedServicesSlotsAL.get(i_s).employeeName = "Any";
                            }
                        }
                    }
                }




                Globals.log(TAG, "onclickprovider ANY: " + new Gson().toJson(selectedServicesSlotsAL));
                Globals.log(TAG, "Product selected list: " + new Gson().toJson(providerListSelected));
                ((MianOBPageIndicatorActivity) getActivity()).gotocart(new Gson().toJson(selectedServicesSlotsAL));

                // The row list was handed to the adapter before the slot loop; this redraws it.
                serviceProvidersRvAdapter.notifyDataSetChanged();

                // With an empty cart the previous strings are kept and the loop below adds nothing
                // to them.
                if (selectedServicesSlotsAL.size() > 0) {
                    services = "";
                    providerids = "";
                }

                for (int i = 0; i < selectedServicesSlotsAL.size(); i++) {
                    if (i == 0) {
                        services = services + selectedServicesSlotsAL.get(i).serviceId;
                        services_names = services_names + selectedServicesSlotsAL.get(i).serviceName;
                        providerids = providerids + selectedServicesSlotsAL.get(i).employeeId;
                    } else {
                        services = services + "," + selectedServicesSlotsAL.get(i).serviceId;
                        services_names = services_names + "," + selectedServicesSlotsAL.get(i).serviceName;
                        providerids = providerids + "," + selectedServicesSlotsAL.get(i).employeeId;
                    }
                }
                (new GetSlots()).execute();
            } else {
                // provider_position is carried through GetProviders so the later pick can be
                // written back to the right row.
                if (view.getId() == R.id.sp_s) {
                    try {
                        (new GetProviders(position, providerListSelected.get(position).service_id, providerListSelected.get(position).service_name, provider_position)).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (typeo == 1) {
            // Copies the picked provider into the row; selectProviderList must still hold the list
            // from the GetProviders call that produced this pick.
            providerListSelected.get(provider_position).employeeIid = selectProviderList.get(position).employeeIid;
            providerListSelected.get(provider_position).firstname = selectProviderList.get(position).firstname;
            providerListSelected.get(provider_position).photo = selectProviderList.get(position).photo;

            serviceProvidersRvAdapter.setProvider_list(providerListSelected, 0, 0);
            // Same slot matching as the Any branch, but with the picked provider's id, photo and
            // name.
            for (int i_s = 0; i_s < selectedServicesSlotsAL.size(); i_s++) {
                if (providerListSelected.get(provider_position).service_id.equals(selectedServicesSlotsAL.get(i_s).serviceId)
                        && selectedServicesSlotsAL.get(i_s).parent_id.equals("0")) {

                    selectedServicesSlotsAL.get(i_s).employeeId = selectProviderList.get(position).employeeIid;
                    selectedServicesSlotsAL.get(i_s).emp_img = selectProviderList.get(position).photo;
                    selectedServicesSlotsAL.get(i_s).employeeName = selectProviderList.get(position).firstname;
                } else {
                    if (!selectedServicesSlotsAL.get(i_s).parent_id.equals("0")) {
                        if (providerListSelected.get(provider_position).service_id.equals(selectedServicesSlotsAL.get(i_s).parent_id)) {

                            selectedServicesSlotsAL.get(i_s).employeeId = selectProviderList.get(position).employeeIid;
                            selectedServicesSlotsAL.get(i_s).emp_img = selectProviderList.get(position).photo;
                            selectedServicesSlotsAL.get(i_s).employeeName = selectProviderList.get(position).firstname;
                        }
                    }
                }
            }




            Globals.log(TAG, "onclickprovider: " + new Gson().toJson(selectedServicesSlotsAL));
            Globals.log(TAG, "Product selected list: " + new Gson().toJson(providerListSelected));
            ((MianOBPageIndicatorActivity) getActivity()).gotocart(new Gson().toJson(selectedServicesSlotsAL));

            serviceProvidersRvAdapter.notifyDataSetChanged();

            // Rebuilt after every pick so the next GetSlots and the calendar query use the new
            // provider ids.
            if (selectedServicesSlotsAL.size() > 0) {
                services = "";
                providerids = "";
            }

            for (int i = 0; i < selectedServicesSlotsAL.size(); i++) {
                if (i == 0) {
                    services = services + selectedServicesSlotsAL.get(i).serviceId;
                    services_names = services_names + selectedServicesSlotsAL.get(i).serviceName;
                    providerids = providerids + selectedServicesSlotsAL.get(i).employeeId;
                } else {
                    services = services + "," + selectedServicesSlotsAL.get(i).serviceId;
                    services_names = services_names + "," + selectedServicesSlotsAL.get(i).serviceName;
                    providerids = providerids + "," + selectedServicesSlotsAL.get(i).employeeId;
                }
            }
            (new GetSlots()).execute();

        }

        // Runs after every click, including an sp_s tap that only starts a fetch.
        enabledisableCalender();

    }

    /**
     * Rebuilds the whole screen state from the activity's cart JSON on every resume. Gson gives
     * null for a null or empty string, which leads to the empty-cart branch: step 1 and a pop
     * back.
     */
    @Override
    public void onResume() {
        super.onResume();
        Globals.log(TAG, "onResume: FRAG");
        String openings = ((MianOBPageIndicatorActivity) getActivity()).getOpeningList();
        selectedServicesSlotsAL = new Gson().fromJson(openings,
                new TypeToken<List<Slot>>() {
                }.getType());

        // Cleared before the rebuild so rows do not duplicate across resumes.
        providerListSelected.clear();
        if (selectedServicesSlotsAL != null && selectedServicesSlotsAL.size() > 0) {
            Globals.log(TAG, "onResume:NONULL " + selectedServicesSlotsAL.size());
            ((MianOBPageIndicatorActivity) getActivity()).gotocart(new Gson().toJson(selectedServicesSlotsAL));
            ((MianOBPageIndicatorActivity) getActivity()).setCart(selectedServicesSlotsAL.size());
            ((MianOBPageIndicatorActivity) getActivity()).stepthestep(3);
            // Reset here because the loop below appends to them.
            services = "";
            providerids = "";
            for (int i = 0; i < selectedServicesSlotsAL.size(); i++) {

                // A slot that throws while its row is built (for example, one with a null
                // parent_id) only loses its row; it still joins the services and providerids
                // strings.
                try {
                    // Only top-level slots get a row; add-ons are covered by their parent's row.
                    if (selectedServicesSlotsAL.get(i).parent_id.equals("0")) {
                        Serviceprovider serviceprovider = new Serviceprovider();
                        serviceprovider.service_name = selectedServicesSlotsAL.get(i).serviceName;
                        serviceprovider.service_id = selectedServicesSlotsAL.get(i).serviceId;
                        // Stored employeeName is ignored for "0" so the row always reads "Any".
                        if (selectedServicesSlotsAL.get(i).employeeId != null && selectedServicesSlotsAL.get(i).employeeId.equalsIgnoreCase("0")) {
                            serviceprovider.firstname = "Any";
                        } else {
                            serviceprovider.firstname = selectedServicesSlotsAL.get(i).employeeName;
                        }

                        serviceprovider.employeeIid = selectedServicesSlotsAL.get(i).employeeId;
                        serviceprovider.photo = selectedServicesSlotsAL.get(i).emp_img;


                        providerListSelected.add(serviceprovider);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (i == 0) {
                    services = services + selectedServicesSlotsAL.get(i).serviceId;
                    services_names = services_names + selectedServicesSlotsAL.get(i).serviceName;
                    providerids = providerids + selectedServicesSlotsAL.get(i).employeeId;
                } else {
                    services = services + "," + selectedServicesSlotsAL.get(i).serviceId;
                    services_names = services_names + "," + selectedServicesSlotsAL.get(i).serviceName;
                    providerids = providerids + "," + selectedServicesSlotsAL.get(i).employeeId;
                }
            }
            (new GetSlots()).execute();

            // Leaves i at the index of the first slot with employeeId "na", or at the cart size
            // when there is none. For example, with three slots where the second is "na", i is 1.
            // Each employeeId must be non-null here.
            int i = 0;
            for (i = 0; i < selectedServicesSlotsAL.size(); i++) {

                if (selectedServicesSlotsAL.get(i).employeeId.equals("na")) {
                    break;
                }
            }

            // reload slots again only when every service has a provider
            if (i >= selectedServicesSlotsAL.size()) {
                (new GetSlots()).execute();
            }

        } else {
            // A fresh empty list is needed because enabledisableCalender below iterates the cart.
            selectedServicesSlotsAL = new ArrayList<>();
            Globals.log(TAG, "onResume:NULL " + selectedServicesSlotsAL.size());
            ((MianOBPageIndicatorActivity) getActivity()).gotocart(new Gson().toJson(selectedServicesSlotsAL));
            ((MianOBPageIndicatorActivity) getActivity()).setCart(selectedServicesSlotsAL.size());
            ((MianOBPageIndicatorActivity) getActivity()).stepthestep(1);
            ((MianOBPageIndicatorActivity) getActivity()).popback(1);
        }

        // A single row is centred with wrap-content size instead of filling the width.
        if (providerListSelected.size() == 1) {
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            parms.gravity = Gravity.CENTER;
            fragmentServiceProviderDateBinding.rvServiceProviders.setLayoutParams(parms);
        }
        // Types 0 are passed for both arguments here, the same values every row refresh in this
        // class uses.
        serviceProvidersRvAdapter.setProvider_list(providerListSelected, 0, 0);
        serviceProvidersRvAdapter.notifyDataSetChanged();
        enabledisableCalender();
    }

    /**
     * isensual stays true unless some cart slot has employeeId "na". When true, the calendar is
     * enabled on white with "SELECT A DATE"; otherwise it is disabled on light gray with "SELECT A
     * PROVIDER". An empty cart enables it, and a null employeeId throws.
     */
    void enabledisableCalender() {
        Iterator iterator = selectedServicesSlotsAL.iterator();
        boolean isensual = true;
        while (iterator.hasNext()) {
            Slot item = (Slot) iterator.next();

            if (item.employeeId.equals("na")) {
                isensual = false;
                break;
            }
        }

        if (isensual) {
            Globals.log(TAG, "enabledisableCalender: true");

            fragmentServiceProviderDateBinding.calenderLyt.setEnabled(true);
            fragmentServiceProviderDateBinding.gridview.setEnabled(true);
            fragmentServiceProviderDateBinding.calenderLyt.setClickable(true);
            fragmentServiceProviderDateBinding.calenderLyt.setBackgroundColor(Color.WHITE);
            fragmentServiceProviderDateBinding.tvSelectProvicer.setText("SELECT A DATE");


        } else {
            fragmentServiceProviderDateBinding.calenderLyt.setEnabled(false);
            fragmentServiceProviderDateBinding.calenderLyt.setClickable(false);
            fragmentServiceProviderDateBinding.gridview.setEnabled(false);
            fragmentServiceProviderDateBinding.calenderLyt.setBackgroundColor(Color.LTGRAY);
            fragmentServiceProviderDateBinding.tvSelectProvicer.setText("SELECT A PROVIDER");
            Globals.log(TAG, "enabledisableCalender: fa;se");

        }
    }

    /**
     * Shows providerNames as a list; the tapped index is applied through
     * selectProviderList.get(item), which relies on both lists sharing one order. position is the
     * row to update, and provider_position is only logged.
     */
    void selectProvider(String service_name, int position,
                        int provider_position) {
        Globals.log(TAG, "selectProvider:provider_position " + provider_position);
        Globals.log(TAG, "selectProvider:position " + position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select Provider for " + service_name);
        // Called from GetProviders, providerNames always holds at least the "Any" label, so this
        // branch is reached only if that list is empty.
        if (providerNames.size() == 0) {
            builder.setMessage("No Providers");
        } else {

            builder.setItems(providerNames.toArray(new String[providerNames.size()]), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    Globals.log("TAG", "onClick: 1");
                    providerListSelected.get(position).employeeIid = selectProviderList.get(item).employeeIid;
                    providerListSelected.get(position).firstname = selectProviderList.get(item).firstname;
                    providerListSelected.get(position).photo = selectProviderList.get(item).photo;


                    serviceProvidersRvAdapter.setProvider_list(providerListSelected, 0, 0);
                    for (int i_s = 0; i_s < selectedServicesSlotsAL.size(); i_s++) {

                        // Same top-level and add-on matching as in onServiceProviderClick.
                        if (providerListSelected.get(position).service_id.equals(selectedServicesSlotsAL.get(i_s).serviceId)
                                && selectedServicesSlotsAL.get(i_s).parent_id.equals("0")) {

                            selectedServicesSlotsAL.get(i_s).employeeId = selectProviderList.get(item).employeeIid;
                            selectedServicesSlotsAL.get(i_s).emp_img = selectProviderList.get(item).photo;
                            selectedServicesSlotsAL.get(i_s).employeeName = selectProviderList.get(item).firstname;
                        } else {
                            if (!selectedServicesSlotsAL.get(i_s).parent_id.equals("0")) {
                                if (providerListSelected.get(position).service_id.equals(selectedServicesSlotsAL.get(i_s).parent_id)) {

                                    selectedServicesSlotsAL.get(i_s).employeeId = selectProviderList.get(item).employeeIid;
                                    selectedServicesSlotsAL.get(i_s).emp_img = selectProviderList.get(item).photo;
                                    selectedServicesSlotsAL.get(i_s).employeeName = selectProviderList.get(item).firstname;
                                }
                            }
                        }
                    }

                    Globals.log(TAG, "onclickprovider: " + new Gson().toJson(selectedServicesSlotsAL));
                    Globals.log(TAG, "Product selected list: " + new Gson().toJson(providerListSelected));
                    ((MianOBPageIndicatorActivity) getActivity()).gotocart(new Gson().toJson(selectedServicesSlotsAL));

                    serviceProvidersRvAdapter.notifyDataSetChanged();
                    // Unlike the click handler, both strings are reset unconditionally before the
                    // rebuild.
                    services = "";
                    providerids = "";
                    for (int i = 0; i < selectedServicesSlotsAL.size(); i++) {
                        if (i == 0) {
                            services = services + selectedServicesSlotsAL.get(i).serviceId;
                            services_names = services_names + selectedServicesSlotsAL.get(i).serviceName;
                            providerids = providerids + selectedServicesSlotsAL.get(i).employeeId;
                        } else {
                            services = services + "," + selectedServicesSlotsAL.get(i).serviceId;
                            services_names = services_names + "," + selectedServicesSlotsAL.get(i).serviceName;
                            providerids = providerids + "," + selectedServicesSlotsAL.get(i).employeeId;
                        }
                    }
                    (new GetSlots()).execute();

                    // Rechecked after the pick, since the chosen provider may replace the last
                    // "na".
                    enabledisableCalender();

                }
            });
        }
        // Close only dismisses; no row or slot changes.
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Fetches providers for one service off the main thread behind a non-cancelable progress
     * dialog. With a single cart row, it shows the choices inline in the provider row as type 1;
     * with several rows, it opens the selectProvider dialog. With no rows it builds the list but
     * shows nothing.
     */
    class GetProviders extends AsyncTask<Void, String, String> {
        /**
         * Built when the task is constructed, so the fragment must be attached with a non-null
         * context at that moment.
         */
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        int position, provider_position;
        String serviceId, service_name;

        public GetProviders(int position, String serviceId, String service_name,
                            int provider_position) {
            this.position = position;
            this.serviceId = serviceId;
            this.service_name = service_name;
            this.provider_position = provider_position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading providers...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs on the background thread; only serviceId is sent.
            return ServerMethod.getProviders1(Globals.URL_PROVIDERS1, serviceId);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Cleared first and then seeded with "Any", so the list is never empty and index 0
            // always means any provider.
            selectProviderList.clear();
            Globals.log("TAG", "onPostExecute: " + s);
            progressDialog.dismiss();

            EmployeesAndAddonsVo employeesAndAddonsVo = Globals.getSpecificVo(s, EmployeesAndAddonsVo.class);
            Serviceprovider serviceprovider = new Serviceprovider();
            serviceprovider.firstname = "Any";
            serviceprovider.photo = "dfadf";
            serviceprovider.employeeIid = "0";
            serviceprovider.service_id = serviceId;
            selectProviderList.add(serviceprovider);
            // If the response cannot be read into data and employees, the list keeps just the
            // "Any" entry.
            try {
                for (EmployeesAndAddonsVoData employeesAndAddonsVoDatum : employeesAndAddonsVo.getData()) {
                    for (Employee employee : employeesAndAddonsVoDatum.getEmployees()) {
                        selectProviderList.add(employee.toServiceprovider(employeesAndAddonsVoDatum.getServiceId(), employeesAndAddonsVoDatum.getServiceName()));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (providerListSelected.size() == 1) {
                // Passes type 1 and the row index to the adapter, which is how later taps arrive
                // in onServiceProviderClick with typeo 1.
                serviceProvidersRvAdapter.setProvider_list(selectProviderList, 1, position);
                serviceProvidersRvAdapter.notifyDataSetChanged();
            } else if (providerListSelected.size() > 1) {
                providerNames.clear();
                Globals.log(TAG, "onPostExecute:new Gson().toJson(selectProviderList) " + new Gson().toJson(selectProviderList));
                for (Serviceprovider opening : selectProviderList) {
                    Globals.log(TAG, "onPostExecute:opening.firstname " + opening.firstname);

                    // A missing lastname becomes an empty string, leaving a trailing space, for
                    // example "Any ".
                    providerNames.add(opening.firstname + " " + (opening.lastname == null ? "" : opening.lastname));
                }

                Globals.log(TAG, "onPostExecute: new Gson().toJson(providerNames) " + new Gson().toJson(providerNames));

                selectProvider(service_name, position, provider_position);
            }


        }
    }

    /**
     * Loads openings for the single day in date for every service and provider in the cart, then
     * refreshes the calendar markers. The fields are read in doInBackground, so they reflect
     * whatever the UI thread last wrote before the task ran.
     */
    class GetSlots extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        /**
         * Each task builds its own formatter, so no SimpleDateFormat instance is shared across
         * threads.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            // The capacity of 1 is only an initial size; the list grows to hold all nine
            // parameters.
            List<NameValuePair> params = new ArrayList<>(1);
            // date_type and time_type carry fixed codes sent unchanged with every request.
            params.add(new BasicNameValuePair("date_type", "2094"));
            params.add(new BasicNameValuePair("employee_id", providerids));
            // start_date and end_date are the same day, so one request covers one day.
            params.add(new BasicNameValuePair("end_date", "" + sdf.format(date)));
            params.add(new BasicNameValuePair("end_time", ""));
            params.add(new BasicNameValuePair("salon_id", "" + Globals.SALON_ID));
            params.add(new BasicNameValuePair("service_id", services));
            params.add(new BasicNameValuePair("start_date", "" + sdf.format(date)));
            params.add(new BasicNameValuePair("start_time", ""));
            params.add(new BasicNameValuePair("time_type", "2095"));
            return ServerMethod.postService(Globals.NEW_OB_SLOTS, params);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, so a failure below does not leave the dialog up.
            progressDialog.dismiss();
            GetSlotsVo getSlotsVo = Globals.getSpecificVo(s, GetSlotsVo.class);
            // Cleared before the status check so a failed load shows an empty grid rather than
            // stale openings.
            availableSlotsAL.clear();
            if (getSlotsVo.getStatus()) {
                fragmentServiceProviderDateBinding.tvSelectProvicer.setText("SELECT A TIME");
                availableSlotsAL.addAll(getSlotsVo.getSlots());
                Globals.log(TAG, "onPostExecute:provider_list1.size() ::: " + availableSlotsAL.size());
                availableSlotsRvAdapter.setAvailableSlotsList(availableSlotsAL);

                Globals.log(TAG, " provider_list :: " + availableSlotsAL);
                fragmentServiceProviderDateBinding.noAppt.setVisibility(View.GONE);
            } else {
                availableSlotsRvAdapter.setAvailableSlotsList(availableSlotsAL);

                fragmentServiceProviderDateBinding.noAppt.setVisibility(View.GONE);
                // The server's message is placed in noAppt, whose visibility this branch sets to
                // GONE.
                fragmentServiceProviderDateBinding.noAppt.setText(getSlotsVo.getMessage());
                Globals.log(null, " providerModel.message ::" + getSlotsVo.getMessage());
            }

            // Hidden after every load until an opening is tapped.
            fragmentServiceProviderDateBinding.btnNext.setVisibility(View.GONE);

            // Chained after each load, so every day tap, month step or provider change also
            // re-queries the calendar dates.
            getSlotsDatesToShowInCalendar();

        }
    }

}
