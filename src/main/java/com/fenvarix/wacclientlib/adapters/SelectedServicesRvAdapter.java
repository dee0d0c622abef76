/*
 * Binds a list of LocalServiceVo items to rows through data binding. Each row's styling, delete
 * control and selection background depend on which activity hosts the adapter. Deleting a row asks
 * for confirmation, removes the item, and broadcasts "REMOVED_FROM_CART" with a copy of the
 * remaining list. Every adapter registered for that action, this one included, then replaces its
 * contents through updateItems. A CartActivity host also gets its cart count refreshed. Selection
 * is stored as a flag on the items themselves, and the host must be a LifecycleOwner so the
 * receiver can be unregistered when the host is destroyed.
 */
package com.fenvarix.wacclientlib.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.wacclientlib.CartActivity;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.activities.CartListActivity;
import com.fenvarix.wacclientlib.activities.SelectDateTimeActivity;
import com.fenvarix.wacclientlib.databinding.SelectedServicesRvItemBinding;
import com.fenvarix.wacclientlib.pojos.LocalServiceVo;

import java.util.ArrayList;

public class SelectedServicesRvAdapter extends RecyclerView.Adapter<SelectedServicesRvAdapter.MyViewHolder> {


    class MyViewHolder extends RecyclerView.ViewHolder {
        private final SelectedServicesRvItemBinding binding;

        public MyViewHolder(SelectedServicesRvItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Runs the pending bindings now, so a recycled row shows the new item in this frame and
         * not the previous one.
         */
        void bind(LocalServiceVo localServiceVo) {
            binding.setLocalServiceVo(localServiceVo);
            binding.executePendingBindings();
        }
    }

    /**
     * The adapter keeps this one list instance; updateItems clears and refills it and never swaps
     * in the caller's list.
     */
    private ArrayList<LocalServiceVo> servicesList;
    private final Activity activity;

    /**
     * The host activity is cast to LifecycleOwner, so passing one that is not a LifecycleOwner
     * throws ClassCastException here.
     */
    public SelectedServicesRvAdapter(Activity activity) {
        this.servicesList = new ArrayList<>();
        this.activity = activity;
        final UpdateItemsReceiver receiver = new UpdateItemsReceiver();
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
                new IntentFilter("REMOVED_FROM_CART"));
        ((LifecycleOwner) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                // Unregisters on the host's onDestroy so the broadcast manager stops holding this
                // receiver and, through it, the adapter and activity.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            }
        });
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SelectedServicesRvItemBinding pixelsRvItemBinding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.selected_services_rv_item, parent, false);
        return new MyViewHolder(pixelsRvItemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Context context = holder.binding.getRoot().getContext();
        LocalServiceVo localServiceVo = servicesList.get(position);
        // Default colours are reset on every bind because rows are recycled and would otherwise
        // keep styling from an earlier item or host.
        holder.binding.llHeader.
                setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.binding.tvServiceName.setTextColor(context.getResources().getColor(R.color.black));
        holder.binding.tvAmount.setTextColor(context.getResources().getColor(R.color._1CB100));
        holder.binding.tvAmountSuffix.setTextColor(context.getResources().getColor(R.color.black));

        if (localServiceVo.isSelected()) {
            holder.itemView.setBackgroundResource(R.drawable.rv_selector_bg);
        } else {
            holder.itemView.setBackground(null);
        }
        if (activity != null) {
            if (activity instanceof SelectDateTimeActivity) {
                holder.binding.llHeader.
                        setBackgroundColor(context.getResources().getColor(R.color._EDEDED));
            }
            if (activity instanceof CartListActivity) {
                holder.binding.llDeleteService.setVisibility(View.VISIBLE);
            }
            // In the cart list and date-time screens the selection background is always cleared,
            // even for selected items.
            if (activity instanceof CartListActivity ||
                    activity instanceof SelectDateTimeActivity) {
                holder.itemView.setBackground(null);
            }
        }

        // TextUtils.isEmpty treats both null and "" as empty, so the amount suffix is hidden when
        // the item has no price.
        holder.binding.tvAmountSuffix.setVisibility(TextUtils.isEmpty(localServiceVo.getPrice()) ? View.GONE : View.VISIBLE);
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position passed on is the one captured when this row was bound.
                    onItemClickListener.onItemClick(position, localServiceVo);
                }
            }
        });

        holder.binding.ivDeleteService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Do You want to Delete this Service");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Nothing is redrawn here; the list refreshes when the receiver gets the
                        // broadcast and calls updateItems. The extra is a copy because updateItems
                        // clears this.servicesList before adding, so passing the same list would
                        // empty it.
                        servicesList.remove(localServiceVo);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("REMOVED_FROM_CART").putExtra("key1", new ArrayList<>(servicesList)));
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog alert1 = builder.create();
                alert1.show();
            }

        });

        holder.bind(localServiceVo);

    }

    private OnItemClickListener onItemClickListener;

    private void setScaleAnimation(View view) {
        // Grows the view from zero to full size around its centre (0.5, 0.5 relative to itself)
        // over 1000 ms.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        view.startAnimation(anim);
    }

    private void setFadeAnimation(View view) {
        // Fades the view from fully transparent to opaque over 1000 ms.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        view.startAnimation(anim);
    }

    /**
     * Clears the selected flag on every item and then redraws all rows.
     */
    public void unSelectAllItems() {
        for (LocalServiceVo localServiceVo : servicesList) {
            localServiceVo.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, LocalServiceVo localServiceVo);
    }

    /**
     * Sets only this item's flag; other items stay selected unless unSelectAllItems runs first.
     */
    public void updateSelectionItemUI(LocalServiceVo localServiceVo) {
        localServiceVo.setSelected(true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return servicesList.size();
    }

    /**
     * Reads straight from the list, so a position outside 0 to size−1 throws
     * IndexOutOfBoundsException.
     */
    public LocalServiceVo getItemAtPosition(int selectedPosition) {
        return servicesList.get(selectedPosition);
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
     * Marks every item selected and returns all of them in a new list, so a list of three items
     * comes back with three selected items.
     */
    public ArrayList<LocalServiceVo> getSelectedServices() {
        ArrayList<LocalServiceVo> selectedServiceVosList = new ArrayList<>();
        for (LocalServiceVo localServiceVo : servicesList) {
            localServiceVo.setSelected(true);
            selectedServiceVosList.add(localServiceVo);
        }

        return selectedServiceVosList;
    }

    private class UpdateItemsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces the contents with the list carried in the broadcast's "key1" extra.
            updateItems((ArrayList<LocalServiceVo>) intent.getSerializableExtra("key1"));

            // Only a CartActivity host gets its cart count set, using the new item count.
            if (activity != null) {
                if (activity instanceof CartActivity) {
                    ((CartActivity) activity).setCartCount(getItemCount());
                }
            }
        }
    }
}
