/*
 * Lists categories in item_ob_category rows. A row whose category isChecked shows its services in
 * a nested RecyclerView through a new InnerServicesAdapter, and other rows hide that list. Taps on
 * a category name, and through the nested adapter on a service, go to the same Changelisener. That
 * listener must be set before rows are bound or tapped, since both paths read it.
 */
package com.fenvarix.spargosalonandspa.NEWOB;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spargosalonandspa.NEWOB.pojo.Category;
import com.fenvarix.spargosalonandspa.R;

import java.util.ArrayList;
import java.util.List;

/** The service categories; a tapped category opens (isChecked) to show its services. */
public class OBServiceAdapter extends RecyclerView.Adapter<OBServiceAdapter.MyViewHolder> {

    CardServicesFragment cardServicesFragment;
    Changelisener changelisener;
    List<Category> serviceModels = new ArrayList<>();

    public OBServiceAdapter(CardServicesFragment cardServicesFragment) {
        this.cardServicesFragment = cardServicesFragment;
    }

    public void setChangelisener(Changelisener changelisener) {
        this.changelisener = changelisener;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row; flags changed on its
     * categories show after the next bind.
     */
    public void setServiceModels(List<Category> serviceModels) {
        this.serviceModels = serviceModels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ob_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Category category = serviceModels.get(position);
        holder.categoryName.setText(category.categoryName);
        if (category.isChecked) {
            holder.rvInnerServices.setVisibility(View.VISIBLE);
            // A new inner adapter is made on each bind with this row's position, so it always
            // reflects the current services and listener.
            holder.rvInnerServices.setAdapter(new InnerServicesAdapter(category.services, position, changelisener));
        } else {
            // GONE rather than INVISIBLE, so a closed category takes no space.
            holder.rvInnerServices.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return serviceModels == null ? 0 : serviceModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView categoryName;
        RecyclerView rvInnerServices;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.tv_category_name);
            rvInnerServices = itemView.findViewById(R.id.rv_inner_services);
            // Set once per holder, so binding only swaps the adapter.
            rvInnerServices.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            categoryName.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports only the row position; what a tap does to isChecked is up to the listener.
            changelisener.onChange(getAdapterPosition());
        }
    }
}
