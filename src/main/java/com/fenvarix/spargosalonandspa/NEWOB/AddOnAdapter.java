/*
 * Shows a list of add-on services, each row with its name and an icon that reflects whether that
 * add-on is checked. The adapter only draws state: tapping the icon does not flip ischecked here.
 * Instead it hands the two indexes it was built with, the tapped row and the adapter itself to the
 * Changelisener, which can then change the Addon list and refresh this adapter. The list passed in
 * is held by reference, not copied, so the caller and the adapter share the same Addon objects.
 */
package com.fenvarix.spargosalonandspa.NEWOB;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spargosalonandspa.NEWOB.pojo.Addon;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.databinding.ItemAddOnServiceBinding;

import java.util.ArrayList;
import java.util.List;

public class AddOnAdapter extends RecyclerView.Adapter<AddOnAdapter.MyViewHolder>{

    ArrayList<Addon> innerServicesModel=new ArrayList<>();
    Changelisener changelisener;
    Context context;
    /**
     * Indexes of the parent rows this add-on list belongs to. They play no part in drawing and are
     * only passed back, unchanged, on every click.
     */
    int inner_position;
    int position;
    CardServicesFragment cardServicesFragment;

    public AddOnAdapter(List<Addon> innerServicesModel, Context context,  int inner_position, int position,
                        CardServicesFragment cardServicesFragment) {
        // The cast requires an ArrayList; any other List implementation throws ClassCastException
        // here.
        this.innerServicesModel = (ArrayList<Addon>)innerServicesModel;
        this.context = context;
        this.inner_position=inner_position;
        this.position=position;
        this.cardServicesFragment=cardServicesFragment;
    }

    public void setChangelisener(Changelisener changelisener){
        this.changelisener=changelisener;
    }

    /**
     * Swaps the backing list without notifying RecyclerView, so the caller must call a notify
     * method afterwards for the rows to redraw.
     */
    public void setInnerServicesModel(List<Addon> innerServicesModel){
        this.innerServicesModel=(ArrayList<Addon>)innerServicesModel;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ItemAddOnServiceBinding itemAddOnServiceBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_add_on_service, parent, false);
        return new MyViewHolder(itemAddOnServiceBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        Log.d("MainActivity", "onBindViewHolder: "+innerServicesModel.get(position).ischecked);
        Log.d("MainActivity", "onBindViewHolder:parentid "+innerServicesModel.get(position).addonId);

        holder.itemAddOnServiceBinding.tvServiceAddName.setText(innerServicesModel.get(position).addonName);

        // Both branches set the image explicitly because holders are recycled; without the else, a
        // reused row would keep the previous row's checked icon.
        if (innerServicesModel.get(position).ischecked){
            Log.d("MainActivity", "onBindViewHolderIF: "+innerServicesModel.get(position).ischecked);
            holder.itemAddOnServiceBinding.ivServiceAddOn.setImageResource(R.drawable.iv_service_sub);
            holder.itemAddOnServiceBinding.ivServiceAddOn.invalidate();
        }
        else {
            Log.d("MainActivity", "onBindViewHolderIF: "+innerServicesModel.get(position).ischecked);
            holder.itemAddOnServiceBinding.ivServiceAddOn.setImageResource(R.drawable.iv_service_icon);
            holder.itemAddOnServiceBinding.ivServiceAddOn.invalidate();
        }
    }

    @Override
    public int getItemCount() {
        return innerServicesModel.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemAddOnServiceBinding itemAddOnServiceBinding;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public MyViewHolder(ItemAddOnServiceBinding itemAddOnServiceBinding) {

            super(itemAddOnServiceBinding.getRoot());
            this.itemAddOnServiceBinding = itemAddOnServiceBinding;

            // Only the icon is clickable, not the whole row.
            itemAddOnServiceBinding.ivServiceAddOn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Here position is the adapter's field, not the onBindViewHolder parameter, so the
            // listener gets both constructor indexes plus the live row index. getAdapterPosition
            // can return NO_POSITION (-1) while the row is being removed. The listener must be set
            // before the first tap because it is called without a null check.
            changelisener.onChange(inner_position,position,getAdapterPosition(), AddOnAdapter.this);
        }
    }
}
