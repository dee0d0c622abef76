/*
 * Lists service categories for online booking and opens the services screen for a tapped one.
 * onCreate installs an empty CategoriesRvAdapter and requests the service types. The adapter is
 * filled only when the response status is 1; any other status shows a toast. The click listener is
 * attached to the same adapter instance, and a tap passes the chosen Servicetype to
 * ServicesListActivity.navigate.
 */
package com.fenvarix.wacclientlib.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.wacclientlib.BaseActivity;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.adapters.CategoriesRvAdapter;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.databinding.ActivityBookOnlineV2Binding;
import com.fenvarix.wacclientlib.pojos.ServiceTypesVo;
import com.fenvarix.wacclientlib.pojos.Servicetype;

public class BookOnlineV2 extends BaseActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.book_online);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActivityBookOnlineV2Binding binding = DataBindingUtil.setContentView(this, R.layout.activity_book_online_v2);
        binding.rvCategories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty. The response callback and the click listener both reach it by
        // casting getAdapter(), so setting an adapter of another type breaks both casts.
        binding.rvCategories.setAdapter(new CategoriesRvAdapter());

        Utils.makeServiceCall(this, LibGlobals.GET_SERVICE_TYPES, null, new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String result) {
                ServiceTypesVo serviceTypesVo = Utils.getSpecificVo(result, ServiceTypesVo.class);
                if (serviceTypesVo.getStatus() == 1) {
                    ((CategoriesRvAdapter) binding.rvCategories.getAdapter()).updateItems(serviceTypesVo.getServicetypes());
                } else {
                    Utils.toast(BookOnlineV2.this, "No Services Found.");
                }
            }
        });
        ((CategoriesRvAdapter) binding.rvCategories.getAdapter()).setOnItemClickListener(new CategoriesRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Servicetype servicetype) {
                ServicesListActivity.navigate(BookOnlineV2.this, servicetype);
            }
        });
    }

    /**
     * Any Context is accepted; it is used both to build the intent and to start the activity.
     */
    public static void navigate(Context webHomeActivity) {
        webHomeActivity.startActivity(new Intent(webHomeActivity, BookOnlineV2.class));
    }
}
