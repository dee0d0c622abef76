/*
 * Shows LocalServiceVo services as data-bound rows and tracks selection through each item's own
 * selected flag. Selected rows get a green header with white text; other rows get a white header,
 * a black name and a green amount. Header taps go to an OnItemClickListener, but the adapter does
 * not change any flag itself. Callers set flags directly or pass a list to updateSelectedServices,
 * then read the result back with getSelectedServices.
 */
package com.fenvarix.wacclientlib.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.databinding.ServicesListRvItemBinding;
import com.fenvarix.wacclientlib.pojos.LocalServiceVo;

import java.util.ArrayList;

public class ServicesListRvAdapter extends RecyclerView.Adapter<ServicesListRvAdapter.MyViewHolder> {


    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ServicesListRvItemBinding servicesListRvItemBinding;

        public MyViewHolder(ServicesListRvItemBinding servicesListRvItemBinding) {
            super(servicesListRvItemBinding.getRoot());
            this.servicesListRvItemBinding = servicesListRvItemBinding;
        }

        public void bind(LocalServiceVo localServiceVo) {
            servicesListRvItemBinding.setLocalServiceVo(localServiceVo);
            servicesListRvItemBinding.executePendingBindings();
        }
    }

    private ArrayList<LocalServiceVo> servicesList;

    public ServicesListRvAdapter() {
        this.servicesList = new ArrayList<>();
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ServicesListRvItemBinding servicesListRvItemBinding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.services_list_rv_item, parent, false);
        return new MyViewHolder(servicesListRvItemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Context context = holder.servicesListRvItemBinding.getRoot().getContext();
        LocalServiceVo localServiceVo = servicesList.get(position);
        // Both branches set all four colours, because a recycled row would otherwise keep the
        // colours of the item it showed before.
        if (localServiceVo.isSelected()) {
            holder.servicesListRvItemBinding.llHeader.setBackgroundColor(context.getResources().getColor(R.color._1CB100));
            holder.servicesListRvItemBinding.tvServiceName.setTextColor(context.getResources().getColor(R.color.white));
            holder.servicesListRvItemBinding.tvAmount.setTextColor(context.getResources().getColor(R.color.white));
            holder.servicesListRvItemBinding.tvAmountSuffix.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.servicesListRvItemBinding.llHeader.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.servicesListRvItemBinding.tvServiceName.setTextColor(context.getResources().getColor(R.color.black));
            holder.servicesListRvItemBinding.tvAmount.setTextColor(context.getResources().getColor(R.color._1CB100));
            holder.servicesListRvItemBinding.tvAmountSuffix.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Only the header takes taps. The position and item passed on are the ones bound to this
        // row at that time.
        holder.servicesListRvItemBinding.llHeader.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, localServiceVo);
            }
        });


        // The suffix is hidden when the price is null or empty.
        holder.servicesListRvItemBinding.tvAmountSuffix.setVisibility(TextUtils.isEmpty(localServiceVo.getPrice()) ? View.GONE : View.VISIBLE);
        holder.bind(localServiceVo);

    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, LocalServiceVo localServiceVo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateItems(ArrayList<LocalServiceVo> servicesList) {
        this.servicesList.clear();
        this.servicesList.addAll(servicesList);
        notifyDataSetChanged();
    }

    /**
     * Builds a new list of the flagged items in adapter order. The objects are shared, so changing
     * one also changes its row.
     */
    public ArrayList<LocalServiceVo> getSelectedServices() {
        ArrayList<LocalServiceVo> selectedServiceVosList = new ArrayList<>();
        for (LocalServiceVo localServiceVo : servicesList) {
            if (localServiceVo.isSelected()) {
                selectedServiceVosList.add(localServiceVo);
            }
        }
        return selectedServiceVosList;
    }

    /**
     * Matches items by service id, ignoring case, not by object, so the given list may hold
     * LocalServiceVo instances created elsewhere.
     */
    public void updateSelectedServices(ArrayList<LocalServiceVo> selectedServiceVosList) {
        // Clearing all flags first means any item missing from the given list ends up unselected,
        // even if it was selected before.
        for (LocalServiceVo localServiceVo : servicesList) {
            localServiceVo.setSelected(false);
        }
        for (LocalServiceVo localServiceVo1 : servicesList) {
            for (LocalServiceVo localServiceVo : selectedServiceVosList) {
                // Example: with ids "A1", "b2" and "C3" here and "a1", "C3" and "Z9" given, A1 and
                // C3 become selected, b2 stays unselected, and Z9 is ignored because no item here
                // has that id.
                if (localServiceVo.getServiceId().equalsIgnoreCase(localServiceVo1.getServiceId())) {
                    localServiceVo1.setSelected(true);
                    // Stops at the first match, since one match is enough to set the flag.
                    break;
                }

            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return servicesList.size();
    }
}
