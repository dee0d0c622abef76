/*
 * Lists the selected services passed in by navigate. navigate stores the list under the extra
 * "key1", and onCreate reads that key back and hands the list to a SelectedServicesRvAdapter, so
 * both sides must use the same key.
 */
package com.fenvarix.wacclientlib.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvarix.wacclientlib.BaseActivity;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.adapters.SelectedServicesRvAdapter;
import com.fenvarix.wacclientlib.databinding.ActivityCartListBinding;
import com.fenvarix.wacclientlib.pojos.LocalServiceVo;

import java.util.ArrayList;

public class CartListActivity extends BaseActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.cart);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityCartListBinding actListBinding = DataBindingUtil.setContentView(this, R.layout.activity_cart_list);
        // A missing extra gives null here, and that null goes straight to updateItems.
        ArrayList<LocalServiceVo> arrayListSelectedItems = (ArrayList<LocalServiceVo>) getIntent().getSerializableExtra("key1");
        actListBinding.rvSelectedServices.setLayoutManager(new LinearLayoutManager(this));
        actListBinding.rvSelectedServices.setAdapter(new SelectedServicesRvAdapter(this));
        ((SelectedServicesRvAdapter) actListBinding.rvSelectedServices.getAdapter()).updateItems(arrayListSelectedItems);
    }

    public static void navigate(Context context, ArrayList<LocalServiceVo> arrayListLocalServices) {
        context.startActivity(new Intent(context, CartListActivity.class)
                .putExtra("key1", arrayListLocalServices));
    }
}
