/*
 * Renders Serviceprovider rows as data-bound item_sp_pic cells and forwards taps to an
 * OnServiceProviderClickListener. The host fills it through setProvider_list, which replaces the
 * adapter's own list. The same call stores typeoo, which picks a narrow name-only cell or a wider
 * cell with provider and "any" choices. It also stores provider_position, which drawing never uses
 * and which is handed back with each click. onBindViewHolder styles each cell from the row's
 * service_name and employeeIid and loads its photo with Picasso, while MyViewHolder sends clicks
 * from three views to one callback.
 */
package com.fenvarix.spargosalonandspa.NEWOB;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.fenvarix.spargosalonandspa.NEWOB.ProviderModel.Serviceprovider;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.databinding.ItemSpPicBinding;

import java.util.ArrayList;
import java.util.List;

public class ServiceProvidersRvAdapter extends RecyclerView.Adapter<ServiceProvidersRvAdapter.MyViewHolder> {
    /**
     * Owned by the adapter; callers' lists are copied in, so later changes to a caller's list do
     * not reach it until setProvider_list runs again.
     */
    List<Serviceprovider> serviceproviderList = new ArrayList<>();
    LayoutInflater layoutInflater;
    Context context;
    int provider_position;
    int typeoo;

    /**
     * Clears and refills the list, then calls notifyDataSetChanged so every visible cell rebinds
     * with the new typeoo. Both ints apply to all rows alike.
     */
    public void setProvider_list(List<Serviceprovider> serviceprovider_list, int typeoo, int provider_position) {
        this.serviceproviderList.clear();
        this.serviceproviderList.addAll(serviceprovider_list);
        this.typeoo = typeoo;
        this.provider_position = provider_position;
        notifyDataSetChanged();
    }

    public ServiceProvidersRvAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Takes the inflater from the parent's context on each creation and caches it in the
        // field.
        layoutInflater = LayoutInflater.from(viewGroup.getContext());
        ItemSpPicBinding itemSpPicBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_sp_pic, viewGroup, false);
        return new MyViewHolder((ItemSpPicBinding) itemSpPicBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        final Serviceprovider p = serviceproviderList.get(position);

        // INVISIBLE keeps the label's space in the layout, so cells line up whether or not they
        // have a service name. The "Any" text is set but not shown.
        if (p.service_name.isEmpty()) {
            myViewHolder.itemSpNamePicBinding.srName.setVisibility(View.INVISIBLE);
            myViewHolder.itemSpNamePicBinding.srName.setText("Any");
        } else {
            myViewHolder.itemSpNamePicBinding.srName.setVisibility(View.VISIBLE);
            myViewHolder.itemSpNamePicBinding.srName.setText(p.service_name);
        }

        // typeoo 1 gives an 80sdp-wide cell showing the provider's name. Any other value gives a
        // 150sdp cell with the provider selector and "any" button instead. The height is kept from
        // the current params.
        if (typeoo == 1) {
            myViewHolder.itemSpNamePicBinding.mainLy.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen._80sdp), myViewHolder.itemSpNamePicBinding.mainLy.getLayoutParams().height));
            myViewHolder.itemSpNamePicBinding.spName.setVisibility(View.VISIBLE);
            myViewHolder.itemSpNamePicBinding.spSL.setVisibility(View.GONE);
            myViewHolder.itemSpNamePicBinding.anyS.setVisibility(View.GONE);
        } else {
            myViewHolder.itemSpNamePicBinding.mainLy.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen._150sdp), myViewHolder.itemSpNamePicBinding.mainLy.getLayoutParams().height));
            myViewHolder.itemSpNamePicBinding.spName.setVisibility(View.GONE);
            myViewHolder.itemSpNamePicBinding.spSL.setVisibility(View.VISIBLE);
            myViewHolder.itemSpNamePicBinding.anyS.setVisibility(View.VISIBLE);
        }

        // "na": nothing selected, "0": "any" selected, otherwise a specific provider
        if (p.employeeIid.equals("na")) {
            // The filled background with white text marks the chosen option; the plain background
            // with black text marks the unchosen one.
            myViewHolder.itemSpNamePicBinding.anySL.setBackgroundResource(R.drawable.ios_dialog_et_bg);
            myViewHolder.itemSpNamePicBinding.anySL.setTextColor(Color.BLACK);

            myViewHolder.itemSpNamePicBinding.spSL.setText("Select provider");
            myViewHolder.itemSpNamePicBinding.spSL.setBackgroundResource(R.drawable.ios_dialog_et_bg);
            myViewHolder.itemSpNamePicBinding.spSL.setTextColor(Color.BLACK);

        } else if (p.employeeIid.equals("0")) {
            myViewHolder.itemSpNamePicBinding.anySL.setBackgroundResource(R.drawable.ios_dialog_et_fill_bg);
            myViewHolder.itemSpNamePicBinding.anySL.setTextColor(Color.WHITE);
            myViewHolder.itemSpNamePicBinding.spSL.setText("Select provider");
            myViewHolder.itemSpNamePicBinding.spSL.setBackgroundResource(R.drawable.ios_dialog_et_bg);
            myViewHolder.itemSpNamePicBinding.spSL.setTextColor(Color.BLACK);
        } else {
            myViewHolder.itemSpNamePicBinding.anySL.setBackgroundResource(R.drawable.ios_dialog_et_bg);
            myViewHolder.itemSpNamePicBinding.anySL.setTextColor(Color.BLACK);
            myViewHolder.itemSpNamePicBinding.spSL.setText(p.firstname);
            myViewHolder.itemSpNamePicBinding.spSL.setBackgroundResource(R.drawable.ios_dialog_et_fill_bg);
            myViewHolder.itemSpNamePicBinding.spSL.setTextColor(Color.WHITE);
        }
        Log.d(ServiceProvidersAvailableSlotsDateFragment.TAG, "onBindViewHolder: " + p.photo);
        // MemoryPolicy NO_CACHE and NO_STORE skip reading from and writing to Picasso's memory
        // cache, so each bind reloads the photo. The dice placeholder shows until the load
        // finishes.
        Picasso.get()
                .load(p.photo)
                .placeholder(R.drawable.dice)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(myViewHolder.itemSpNamePicBinding.image);


        // Set for every typeoo, even when spName is hidden.
        myViewHolder.itemSpNamePicBinding.spName.setText(p.firstname);
    }

    @Override
    public int getItemCount() {
        return serviceproviderList.size();
    }

    public void setOnServiceProviderClickListener(OnServiceProviderClickListener onServiceProviderClickListener) {
        this.onServiceProviderClickListener = onServiceProviderClickListener;
    }

    /**
     * Must be set before any click arrives, because onClick calls it without a null check.
     */
    OnServiceProviderClickListener onServiceProviderClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemSpPicBinding itemSpNamePicBinding;

        public MyViewHolder(@NonNull ItemSpPicBinding itemSpNamePicBinding) {
            super(itemSpNamePicBinding.getRoot());
            this.itemSpNamePicBinding = itemSpNamePicBinding;
            // All three views share this holder as their listener. The callback gets the tapped
            // View so it can tell them apart.
            itemSpNamePicBinding.mainLy.setOnClickListener(this);
            itemSpNamePicBinding.spS.setOnClickListener(this);
            itemSpNamePicBinding.anyS.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Globals.log(ServiceProvidersAvailableSlotsDateFragment.TAG, "onclickprovider" + ":getAdapterPosition() " + getAdapterPosition() + " provider_position " + provider_position+"typeoo "+typeoo);
            // getAdapterPosition() can be RecyclerView.NO_POSITION while the holder is being
            // removed, and it is passed on unchanged. typeoo and provider_position come from the
            // last setProvider_list call.
            onServiceProviderClickListener.onServiceProviderClick(v, getAdapterPosition(), typeoo, provider_position);
        }
    }
}
