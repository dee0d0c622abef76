/*
 * Shows a single-select row of stylists, plus an "Any" entry, in a RecyclerView that uses
 * data-bound item layouts. updateItems replaces the list, and onBindViewHolder picks either the
 * employee view or the "Any" view and colors it by the item's selected flag. A tap moves the
 * selection, then reports the position and the employee to the listener. The selection is stored
 * in the Employee objects themselves, so it survives rebinding and is shared with whoever passed
 * the list in.
 */
package com.fenvarix.wacclientlib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.databinding.StylistsListRvItemBinding;
import com.fenvarix.wacclientlib.pojos.Employee;

import java.util.ArrayList;
import java.util.List;

public class StylistsAdapter extends RecyclerView.Adapter<StylistsAdapter.MyViewHolder> {

    /**
     * Holds references to the caller's Employee objects, copied one by one in updateItems, so
     * setSelected calls here change those same objects.
     */
    private ArrayList<Employee> serviceProviderVoArrayList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        final StylistsListRvItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.stylists_list_rv_item, parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final Context context = holder.itemView.getContext();
        final Employee employee = serviceProviderVoArrayList.get(position);

        //If the item has details about an employee (an item without a first name is the "Any" option)
        if (employee.getFirstname() != null) {

            //show the employee's view
            holder.binding.ivStylistImage.setVisibility(View.VISIBLE);
            holder.binding.tvStylistName.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the space of the hidden views, so both kinds of
            // item stay the same size.
            holder.binding.llAny.setVisibility(View.INVISIBLE);

            //Setting view appearance, according to it's selected status
            if (employee.isSelected()) {
                holder.binding.flStylistImgBg.setBackgroundResource(R.drawable.any_bg_selected);
                holder.binding.tvStylistName.setTextColor(context.getResources().getColor(R.color._1CB100));
            } else {
                holder.binding.flStylistImgBg.setBackgroundResource(R.drawable.any_bg_unselected);
                holder.binding.tvStylistName.setTextColor(context.getResources().getColor(R.color._c1c1c1));
            }

        } else {
            //show the "Any Service Provider" layout
            holder.binding.ivStylistImage.setVisibility(View.INVISIBLE);
            holder.binding.tvStylistName.setVisibility(View.INVISIBLE);
            holder.binding.llAny.setVisibility(View.VISIBLE);

            //if selected
            if (employee.isSelected()) {
                holder.binding.llAny.setBackgroundResource(R.drawable.any_bg_selected);
                holder.binding.tvAny.setTextColor(context.getResources().getColor(R.color._1CB100));
            } else {
                holder.binding.llAny.setBackgroundResource(R.drawable.any_bg_unselected);
                holder.binding.tvAny.setTextColor(context.getResources().getColor(R.color._c1c1c1));
            }
        }

        // The listener is set again on every bind; otherwise a recycled holder would keep the
        // employee and position of the item it showed before.
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap does nothing, not even a selection change.
                if (onItemClickListener != null) {
                    // The selection is updated before the callback, so the listener already sees
                    // the tapped employee as the only selected one.
                    changeSelectedItem(employee);
                    onItemClickListener.onItemClick(position, employee);
                }
            }
        });

        // executePendingBindings applies the employee variable at once rather than on the next
        // frame, so a recycled row does not briefly show the previous employee.
        holder.bind(employee);
    }

    /**
     * Clears every flag and then sets the tapped one, so at most one item is selected; for
     * example, tapping the third of five rows leaves only index 2 selected. notifyDataSetChanged
     * rebinds every row, which redraws the old highlight as unselected.
     */
    private void changeSelectedItem(Employee employee) {
        for (Employee empl : serviceProviderVoArrayList) {
            empl.setSelected(false);
        }
        employee.setSelected(true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return serviceProviderVoArrayList.size();
    }

    /**
     * Replaces the contents but keeps the same internal list instance; an empty list simply shows
     * no rows.
     */
    public void updateItems(List<Employee> serviceProviderVoList) {
        this.serviceProviderVoArrayList.clear();
        this.serviceProviderVoArrayList.addAll(serviceProviderVoList);
        this.notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private final StylistsListRvItemBinding binding;

        public MyViewHolder(StylistsListRvItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(Employee employee) {
            binding.setEmployee(employee);
            binding.executePendingBindings();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Employee employeeVo);
    }
}
