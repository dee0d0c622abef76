/*
 * Lists slot start times and highlights the one at clickedPosition. Each start time is a key of an
 * insertion-ordered map, and its value holds the openings that begin at that time. A tap only
 * reports the start time and position to the listener; the highlight moves when the caller then
 * calls setClickedPosition, which redraws every row. getSelectedSlotStartTime and getOpeningList
 * read back the highlighted key and its openings.
 */
package com.fenvarix.wacclientlib.adapters;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.spargosalonandspa.pojos.Opening;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TimeSlotsRvAdapter extends RecyclerView.Adapter<TimeSlotsRvAdapter.MyViewHolder> {
    private OnItemClickListener onItemClickListener;
    /**
     * Defaults to 0, so the first start time is highlighted until the caller sets another
     * position.
     */
    private int clickedPosition;
    //slot start times, each with the openings under that start time
    private final LinkedHashMap<String, ArrayList<Opening>> slotStartTimes = new LinkedHashMap<>();

    public int getClickedPosition() {
        return clickedPosition;
    }

    /**
     * The listener's owner must call this for a tap to change the highlighted row.
     */
    public void setClickedPosition(int clickedPosition) {
        this.clickedPosition = clickedPosition;
        notifyDataSetChanged();
    }

    //Update the dataset from outside the class
    public void updateItems(LinkedHashMap<String, ArrayList<Opening>> slotStartTimesLHM) {
        this.slotStartTimes.clear();
        // LinkedHashMap keeps the caller's insertion order, so row positions follow the order in
        // which the start times were added; clickedPosition is not reset here.
        this.slotStartTimes.putAll(slotStartTimesLHM);
        this.notifyDataSetChanged();
        Utils.log(this, "updateItems() :: slotStartTimesLHM.size() : " + slotStartTimes.size());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.time_slots_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The keys are converted to an array on every bind so they can be indexed by position; for
        // example, keys "09:00", "09:30", "10:00" give "09:30" at position 1.
        final String startTime = (String) slotStartTimes.keySet().toArray()[position];
        holder.tvTimeSlot.setText(startTime);

        Resources resources = holder.itemView.getContext().getResources();
        holder.tvTimeSlot.setTextColor(resources.getColor(clickedPosition == position ? R.color._1CB100 : R.color.black));
        // The item background must be a GradientDrawable; its fill color is set per row to mark
        // the highlighted slot.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.tvTimeSlot.getBackground();
        gradientDrawable.setColor(resources.getColor(clickedPosition == position ? R.color._1A1CB100 : R.color.white));

        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(startTime, position);
            }
        });
    }

    /**
     * Returns the openings under the highlighted start time, with the same index range rule as
     * getSelectedSlotStartTime.
     */
    public ArrayList<Opening> getOpeningList() {
        return slotStartTimes.get(getSelectedSlotStartTime());
    }

    //get the start time of the currently selected slot
    public String getSelectedSlotStartTime() {
        // clickedPosition must lie in 0..size-1; on an empty map, or after updateItems shrinks the
        // map below it, the array index throws.
        return (String) slotStartTimes.keySet().toArray()[clickedPosition];
    }

    @Override
    public int getItemCount() {
        return slotStartTimes.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTimeSlot;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTimeSlot = itemView.findViewById(R.id.tv_time_slot);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String timeSlot, int position);
    }
}
