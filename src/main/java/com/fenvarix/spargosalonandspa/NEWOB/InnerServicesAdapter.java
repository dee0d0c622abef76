/*
 * Lists the services of one category with the item_sub_service binding, showing each name and an
 * icon chosen by the service's ischecked flag. The adapter never changes that flag itself. A tap
 * reports three things to the Changelisener: the category position fixed at construction, the
 * tapped row and the adapter. The listener can then update the services and refresh this adapter.
 */
package com.fenvarix.spargosalonandspa.NEWOB;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spargosalonandspa.NEWOB.pojo.Service;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.databinding.ItemSubServiceBinding;

import java.util.ArrayList;
import java.util.List;

/** The services of one category; a tap selects or deselects the service. */
public class InnerServicesAdapter extends RecyclerView.Adapter<InnerServicesAdapter.MyViewHolder> {

    /**
     * Replaced in the constructor by the caller's list itself, so the Service objects are shared
     * with the category that owns them.
     */
    List<Service> services = new ArrayList<>();
    Changelisener changelisener;
    /**
     * Position of the owning category in the outer list; it never changes for this adapter.
     */
    int position;

    public InnerServicesAdapter(List<Service> services, int position, Changelisener changelisener) {
        this.services = services;
        this.position = position;
        this.changelisener = changelisener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemSubServiceBinding itemSubServiceBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_sub_service, parent, false);
        return new MyViewHolder(itemSubServiceBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        holder.itemSubServiceBinding.tvServiceName.setText(services.get(i).serviceName);
        // The icon is recomputed on every bind, so a recycled row does not keep another service's
        // state.
        holder.itemSubServiceBinding.ivServiceAdd.setImageResource(services.get(i).ischecked ? R.drawable.iv_service_sub : R.drawable.iv_service_icon);
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemSubServiceBinding itemSubServiceBinding;

        public MyViewHolder(ItemSubServiceBinding itemSubServiceBinding) {
            super(itemSubServiceBinding.getRoot());
            this.itemSubServiceBinding = itemSubServiceBinding;
            itemSubServiceBinding.itemSubItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed; the value is passed on as is.
            changelisener.onChange(position, getAdapterPosition(), InnerServicesAdapter.this);
        }
    }
}
