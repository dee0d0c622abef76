/*
 * Lists bookable time slots. Each row stands for a group of Slot objects, and only the group's
 * first slot is shown and decides the row's selected look. The owner fills the adapter through
 * setAvailableSlotsList, which copies the groups into the adapter's own list and redraws every
 * row. Each row shows the first slot's start date and 12-hour time in black on white, or white on
 * black when that slot is checked. Tapping a card reports the view and row index to the
 * OnAvailableSlotsClickListener; the adapter never changes isChecked itself, so the highlight
 * moves only when the held data changes and is rebound.
 */
package com.fenvarix.spargosalonandspa.NEWOB;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fenvarix.spargosalonandspa.NEWOB.pojo.OnAvailableSlotsClickListener;
import com.fenvarix.spargosalonandspa.NEWOB.pojo.Slot;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.databinding.ItemSpNamePicBinding;

import java.util.ArrayList;
import java.util.List;

public class AvailableSlotsRvAdapter extends RecyclerView.Adapter<AvailableSlotsRvAdapter.MyViewHolder> {

    Context context;
    LayoutInflater layoutInflater;
    /**
     * Keeps its own outer list instance: clear and addAll reuse this object, so later changes to
     * the caller's outer list do not reach it, though the inner Slot lists are shared.
     */
    List<List<Slot>> availableSlotsList = new ArrayList<>();
    OnAvailableSlotsClickListener onAvailableSlotsClickListener;

    public AvailableSlotsRvAdapter(Context context) {
        this.context = context;
    }


    /**
     * An empty argument gives zero rows; a null argument throws in addAll after the old rows are
     * already cleared.
     */
    public void setAvailableSlotsList(List<List<Slot>> availableSlotsList) {
        this.availableSlotsList.clear();
        this.availableSlotsList.addAll(availableSlotsList);
        notifyDataSetChanged();
    }

    public void setOnAvailableSlotsClickListener(OnAvailableSlotsClickListener onAvailableSlotsClickListener) {
        this.onAvailableSlotsClickListener = onAvailableSlotsClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The inflater comes from the parent's context; the context stored by the constructor is
        // not used for inflation.
        layoutInflater = LayoutInflater.from(viewGroup.getContext());
        ItemSpNamePicBinding itemSpNamePicBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_sp_name_pic, viewGroup, false);
        return new MyViewHolder(itemSpNamePicBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        List<Slot> slotsFirstElement = availableSlotsList.get(i);

        Globals.log(ServiceProvidersAvailableSlotsDateFragment.TAG, "new Gson().toJson(availableSlotsList.get(i)) : " + new Gson().toJson(availableSlotsList.get(i)) );


        // Each group must hold at least one slot, since get(0) throws IndexOutOfBoundsException on
        // an empty group.
        Slot slot = availableSlotsList.get(i).get(0);

        Globals.log(ServiceProvidersAvailableSlotsDateFragment.TAG, "slotsFirstElement : " + slot );

        // startTime must contain a T separator. A value shaped yyyy-MM-ddTHH:mm:ss splits into
        // yyyy-MM-dd and HH:mm:ss; without a T, index 1 throws.
        String date = slot.startTime.split("T")[0];
        String time = slot.startTime.split("T")[1];

        time = Globals.convetTo12formatWithSeconds(time);

        // The formatted date is followed directly by the 12-hour time string.
        myViewHolder.itemSpNamePicBinding.date.setText( Globals.formatDateStr(date, "yyyy-MM-dd", "") + time );


        try {
            Globals.log(this, "slotsFirstElement.startTime : " + slot.startTime);
            Globals.log(this, " myViewHolder.itemSpNamePicBinding.date :: " + myViewHolder.itemSpNamePicBinding.date.getText().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }




        // Highlight the selected slot
        if (slot.isChecked){
            // Both branches set the text and card colours because holders are recycled; otherwise
            // a reused card could keep a previous row's highlight.
            myViewHolder.itemSpNamePicBinding.date.setTextColor(Color.parseColor("#ffffff"));
            myViewHolder.itemSpNamePicBinding.card.setCardBackgroundColor(Color.parseColor("#000000"));
        }else {
            myViewHolder.itemSpNamePicBinding.date.setTextColor(Color.parseColor("#000000"));
            myViewHolder.itemSpNamePicBinding.card.setCardBackgroundColor(Color.parseColor("#ffffff"));
        }



    }

    @Override
    public int getItemCount() {
        return availableSlotsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemSpNamePicBinding itemSpNamePicBinding;

        public MyViewHolder(ItemSpNamePicBinding itemSpNamePicBinding) {
            super(itemSpNamePicBinding.getRoot());
            this.itemSpNamePicBinding = itemSpNamePicBinding;


            itemSpNamePicBinding.card.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition can return NO_POSITION (-1) during layout changes. The listener
            // must be set before the first tap, as it is called without a null check.
            onAvailableSlotsClickListener.onAvailableSlotsClick(v, getAdapterPosition());

        }
    }
}
