/*
 * Shows a list of time range types, of which one can be selected at a time. updateItems loads the
 * ranges, and onBindViewHolder colors each row by the range's selected flag. A tap clears all
 * flags, marks the tapped range, redraws the list and then tells the listener. getSelectedTimeType
 * reads the choice back from those flags, so callers need not track it themselves.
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
import com.fenvarix.wacclientlib.databinding.TimeSlotTyplesRvItemBinding;
import com.fenvarix.wacclientlib.pojos.TimeRange;

import java.util.ArrayList;

public class TimeSlotTypesRvAdapter extends RecyclerView.Adapter<TimeSlotTypesRvAdapter.MyViewHolder> {

    /**
     * Stores the caller's TimeRange objects, so the selected flags set here can be seen on those
     * objects outside the adapter.
     */
    private ArrayList<TimeRange> timeRangeArrayList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final TimeSlotTyplesRvItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.time_slot_typles_rv_item, parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        Context context = holder.binding.getRoot().getContext();

        //Get the item at position
        final TimeRange timeRange = timeRangeArrayList.get(position);

        //Update the layout
        holder.binding.tvSlotType.setText(timeRange.getTimeTypeTitle());
        // Both the root and the text view get the background color, so the whole row shows the
        // selection, not just the text area; selected text turns white so it stays readable on the
        // _1CB100 color.
        if (timeRange.isSelected()) {
            holder.binding.getRoot().setBackgroundColor(context.getResources().getColor(R.color._1CB100));
            holder.binding.tvSlotType.setBackgroundColor(context.getResources().getColor(R.color._1CB100));
            holder.binding.tvSlotType.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.binding.getRoot().setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.binding.tvSlotType.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.binding.tvSlotType.setTextColor(context.getResources().getColor(R.color.black));
        }

        //Handling it's click listener
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored and the selection does not change.
                if (onItemClickListener != null) {
                    // The selection is updated first, so the listener can already read it through
                    // getSelectedTimeType.
                    updateSelectionItemUI(timeRange);
                    onItemClickListener.onItemClick(position, timeRange);
                }
            }
        });

    }

    //Update the selection items
    private void updateSelectionItemUI(TimeRange selectedTimeRange) {
        // Clearing every flag before setting one keeps at most one range selected, even if several
        // arrived selected through updateItems.
        for (TimeRange timeRange : timeRangeArrayList) {
            timeRange.setSelected(false);
        }
        selectedTimeRange.setSelected(true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return timeRangeArrayList.size();
    }

    //Handling the dataset from outside the class
    public void updateItems(ArrayList<TimeRange> timeRanges) {
        this.timeRangeArrayList.clear();
        this.timeRangeArrayList.addAll(timeRanges);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TimeSlotTyplesRvItemBinding binding;

        public MyViewHolder(TimeSlotTyplesRvItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int currentItem, TimeRange timeRange);
    }

    //Get the currently selected time type
    public TimeRange getSelectedTimeType() {
        // Returns the first selected range in list order, or null when none is selected, as is the
        // case after loading ranges that are all unselected.
        for (TimeRange timeRange : timeRangeArrayList) {
            if (timeRange.isSelected()) {
                return timeRange;
            }
        }
        return null;
    }
}
