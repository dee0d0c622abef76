/*
 * Lists Servicetype entries in a RecyclerView, one data-bound row per item showing its category
 * class name. The adapter keeps its own list, which updateItems refills. A row tap is passed to an
 * optional OnItemClickListener together with the tapped Servicetype.
 */
package com.fenvarix.wacclientlib.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.databinding.CategoriesRvItemBinding;
import com.fenvarix.wacclientlib.pojos.Servicetype;

import java.util.ArrayList;
import java.util.List;

public class CategoriesRvAdapter extends RecyclerView.Adapter<CategoriesRvAdapter.MyViewHolder> {
    private OnItemClickListener onItemClickListener;

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final CategoriesRvItemBinding categoriesRvItemBinding;

        public MyViewHolder(CategoriesRvItemBinding categoriesRvItemBinding) {
            super(categoriesRvItemBinding.getRoot());
            this.categoriesRvItemBinding = categoriesRvItemBinding;
        }
    }

    /**
     * The adapter owns this list. updateItems copies into it, so later changes to the caller's
     * list do not show until updateItems is called again.
     */
    private List<Servicetype> servicetypeList;

    public CategoriesRvAdapter() {
        this.servicetypeList = new ArrayList<>();
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CategoriesRvItemBinding pixelsRvItemBinding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.categories_rv_item, parent, false);
        return new MyViewHolder(pixelsRvItemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Servicetype servicetype = servicetypeList.get(position);
        holder.categoriesRvItemBinding.tvCategoryName.setText(servicetype.getCategoryCclassname());

        // The listener field is read at tap time, not at bind time, so a listener set after rows
        // are bound still gets clicks. With no listener set, a tap does nothing.
        holder.categoriesRvItemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(servicetype);
                }
            }
        });

    }

    public interface OnItemClickListener {
        void onItemClick(Servicetype servicetype);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Clears the list, adds all the given items and redraws every row. An empty argument leaves
     * the list empty; a null argument makes addAll throw after the old items are already cleared.
     */
    public void updateItems(List<Servicetype> servicetypeList) {
        this.servicetypeList.clear();
        this.servicetypeList.addAll(servicetypeList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return servicetypeList.size();
    }

}
