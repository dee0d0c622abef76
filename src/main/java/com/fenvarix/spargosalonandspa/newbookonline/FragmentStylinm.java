/*
 * A pager page listing the services of one category, taken from a map of services keyed by
 * category id. It loads data only while it is the page visible to the user: in onCreateView if
 * already visible, otherwise in setUserVisibleHint once resumed. Hidden pages keep their list
 * invisible. A category missing from the map is fetched from the SERVICES endpoint and stored in
 * the map when the answer is non-empty. updateUI then shows either the list or the no-data
 * message.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.util.HashMap;
import java.util.List;

public class FragmentStylinm extends Fragment {
    private String categoryId;
    /**
     * A missing key means not loaded yet. A stored empty list shows the no-data message without
     * another request.
     */
    private HashMap<String, List<Service>> categoryWiseServicesHm;
    private ListView listViewService;
    private TextView tvNoData;

    /**
     * Both values go into the arguments bundle, so they are read back from it in onCreateView. The
     * map travels as Serializable.
     */
    public static Fragment newInstance(String categoryId, HashMap<String, List<Service>> categoryWiseServicesHm) {
        FragmentStylinm stylinm = new FragmentStylinm();
        final Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putSerializable("categoryWiseServicesHm", categoryWiseServicesHm);
        stylinm.setArguments(bundle);
        return stylinm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Globals.log(this, "onCreateView().");
        View v = inflater.inflate(R.layout.activity_frag_style1, container,
                false);
        listViewService = v.findViewById(
                R.id.list_view_service);
        tvNoData = (TextView) v.findViewById(R.id.tv_no_data);
        categoryId = getArguments().getString("categoryId");
        categoryWiseServicesHm = (HashMap<String, List<Service>>) getArguments().getSerializable("categoryWiseServicesHm");
        if (getUserVisibleHint()) {
            // This means, this is the Fragment which is under current ViewPager item.
            getServices();
        } else {
            listViewService.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds rows when the page returns. The adapter is null until a load has set one.
        ServiceAdapter adapter = (ServiceAdapter) listViewService.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void getServicesFromWs() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("service_category", categoryId);
        parameters.put("salon_id", String.valueOf(Globals.SALON_ID));
        parameters.put("Api-Key", "YOUR_API_KEY");

        // The request is asynchronous, and the callback parses the response and updates the views
        // when it arrives.
        Utils.makeServiceCall(getActivity(), GlobalMeevo.SERVICES, parameters, new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    Servicepojo servicepojo = Utils.getSpecificVo(response, Servicepojo.class);
                    // Success needs status true and a non-empty list. Only then is the result
                    // cached, so a failed or empty answer is requested again the next time the
                    // page is shown.
                    if (servicepojo.status && servicepojo.services != null && servicepojo.services.size() > 0) {
                        listViewService.setAdapter(new ServiceAdapter(getActivity(),
                                servicepojo.services));
                        updateUI(true);
                        categoryWiseServicesHm.put(categoryId, servicepojo.services);
                    } else {
                        updateUI(false);
                    }
                } else {
                    Globals.log(getActivity(), "Something went wrong! Please try again later.");
                    updateUI(false);
                }
            }
        });
    }

    private void updateUI(boolean dataFound) {
        // Exactly one of the list and the no-data message is visible.
        listViewService.setVisibility(dataFound ? View.VISIBLE : View.GONE);
        tvNoData.setVisibility(dataFound ? View.GONE : View.VISIBLE);
    }

    public void getServices() {
        // For example, if categoryId is not a key yet, the lookup gives null and a network request
        // follows. A cached list of 0 services goes straight to the no-data view.
        List<Service> serviceList = categoryWiseServicesHm.get(categoryId);
        if (serviceList == null) {
            getServicesFromWs();
        } else {
            listViewService.setAdapter(new ServiceAdapter(getActivity(),
                    serviceList));
            updateUI(serviceList.size() > 0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Globals.log(this, "setUserVisibleHint().");
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is resumed its views may not exist yet. The first visible load is
        // handled by onCreateView instead.
        if (isResumed()) { //fragment has been created at this instance.
            if (isVisibleToUser) {
                getServices();
            } else {
                listViewService.setVisibility(View.INVISIBLE);
            }
        }
    }
}
