/*
 * Lists the services of one category, fetched by category id, and lets the user toggle each into a
 * cart. Each tap flips a service's selected flag and moves the cart count by one. A local
 * "REMOVED_FROM_CART" broadcast resyncs the selections and the count when items are dropped from
 * the cart elsewhere. Next passes the selected services on to SelectServiceProviderActivity, and
 * refuses with a toast when nothing is selected.
 */
package com.fenvarix.wacclientlib.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.CartActivity;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.adapters.ServicesListRvAdapter;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.databinding.ActivityServicesListBinding;
import com.fenvarix.wacclientlib.pojos.LocalServiceVo;
import com.fenvarix.wacclientlib.pojos.Service;
import com.fenvarix.wacclientlib.pojos.ServiceProviderVo;
import com.fenvarix.wacclientlib.pojos.ServiceVo;
import com.fenvarix.wacclientlib.pojos.Servicetype;

import java.util.ArrayList;
import java.util.HashMap;

public class ServicesListActivity extends CartActivity {

    private ActivityServicesListBinding binding;
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver removedFromCartReceiver;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.choose_service);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_services_list);
        // The category arrives under "key1" from navigate.
        Servicetype servicetype = (Servicetype) getIntent().getSerializableExtra("key1");
        binding.tvCategoryName.setText(servicetype.getCategoryCclassname());


        LinearLayoutManager mServieListLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvServicesList.setLayoutManager(mServieListLayoutManager);
        binding.rvServicesList.setAdapter(new ServicesListRvAdapter());

        // This one list instance is handed to every LocalServiceVo built from the response.
        final ArrayList<LocalServiceVo> localServiceVoArrayList = new ArrayList<>();

        HashMap<String, String> mGetServicesParams = new HashMap<>();
        mGetServicesParams.put("category_iid", servicetype.getCategoryIid());
        // Sends the category id under "category_iid"; the adapter stays empty until the response
        // arrives.
        Utils.makeServiceCall(this, LibGlobals.GET_SERVICES, mGetServicesParams, response -> {
            ServiceVo serviceVo = Utils.getSpecificVo(response, ServiceVo.class);
            // Only status 1 fills the list. Each Service becomes a LocalServiceVo carrying its id,
            // description and price range plus the fixed arguments true, false and null.
            if (serviceVo.getStatus() == 1) {
                ArrayList<LocalServiceVo> localServiceVoArrayList1 = new ArrayList<>();
                for (Service service : serviceVo.getServices()) {
                    localServiceVoArrayList1.add(new LocalServiceVo(service.getServiceIid(),
                            service.getServiceCdescript(), service.getmFromToPrice(),
                            true, false, null, localServiceVoArrayList));
                }
                ((ServicesListRvAdapter) binding.rvServicesList.getAdapter()).updateItems(localServiceVoArrayList1);
            }
        });

        ((ServicesListRvAdapter) binding.rvServicesList.getAdapter()).setOnItemClickListener((mCurrentSelectedPosition, localServiceVo) -> {
            // Toggles the flag and keeps the count in step with it. For example, tapping an
            // unselected row selects it and increments the count; tapping it again decrements the
            // count.
            localServiceVo.setSelected(!localServiceVo.isSelected());
            if (localServiceVo.isSelected()) increaseCartCount();
            else decreaseCartCount();
            ((ServicesListRvAdapter) binding.rvServicesList.getAdapter()).notifyDataSetChanged();
        });


        // Expects the remaining services under "key1". The count is then set to the adapter's
        // selected total rather than adjusted by one.
        LocalBroadcastManager.getInstance(this).registerReceiver(removedFromCartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ((ServicesListRvAdapter) binding.rvServicesList.getAdapter()).updateSelectedServices((ArrayList<LocalServiceVo>) intent.getSerializableExtra("key1"));
                setCartCount(((ServicesListRvAdapter) binding.rvServicesList.getAdapter()).getSelectedServices().size());
            }
        }, new IntentFilter("REMOVED_FROM_CART"));
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate ended before the receiver was registered.
        if (removedFromCartReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(removedFromCartReceiver);
        super.onDestroy();
    }

    private ArrayList<ServiceProviderVo> getArryListWithRemoveItemAt(ArrayList<ServiceProviderVo> serviceProviderVoArrayList, int... removeplist) {
        ArrayList<ServiceProviderVo> returnableService = new ArrayList<>(serviceProviderVoArrayList);
        for (int i : removeplist)
            returnableService.remove(i);
        return returnableService;
    }

    public static void navigate(Context context, Servicetype servicetype) {
        context.startActivity(new Intent(context, ServicesListActivity.class).putExtra("key1", servicetype));
    }

    public void onNextClick(View view) {
        ArrayList<LocalServiceVo> selectedServicesVos = ((ServicesListRvAdapter) binding.rvServicesList.getAdapter()).getSelectedServices();
        // An empty selection shows a toast and stays on this screen.
        if (selectedServicesVos.size() > 0)
            SelectServiceProviderActivity.navigate(this, selectedServicesVos);
        else
            Utils.toast(this, getString(R.string.please_choose_at_least_once_service));
    }

    @Override
    protected ArrayList<LocalServiceVo> getSelectedServicesData() {
        return ((ServicesListRvAdapter) binding.rvServicesList.getAdapter()).getSelectedServices();
    }
}
