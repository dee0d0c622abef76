/*
 * Lists wallets with their code and value, and offers a swipe-style delete option that at most one
 * row shows at a time. Each wallet's showDeleteOption flag drives its row: when set, the delete
 * button is shown and the row content slides left by the button's width. Tapping the delete icon
 * moves the flag to that wallet. Tapping the row clears all flags and opens the wallet's detail
 * screen through ItemDetals.navigate. Tapping the delete button asks LibGlobals.deleteWallet to
 * remove the wallet by id.
 */
package com.fenvarix.wacclientlib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.activities.ItemDetals;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.pojos.Wallet;

import java.util.List;

public class WalletDetailAdapter extends RecyclerView.Adapter<WalletDetailAdapter.MyViewHolder> {


    Context context;
    /**
     * This is the caller's list itself, not a copy, so outside changes show here after the next
     * notify call, and the caller sees the flags set here.
     */
    private final List<Wallet> walletList;

    public WalletDetailAdapter(Context context, List<Wallet> walletList) {
        this.context = context;
        this.walletList = walletList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.walletdetailitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final Wallet wallet = walletList.get(position);
        holder.title.setText(wallet.getUniqueCode());
        holder.price.setText("$ " + wallet.getWalletValue());
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every delete option before leaving, so no row is still slid open when the
                // list is shown again.
                updateDeleteOptionUI(null);
                ItemDetals.navigate(context, wallet);

            }
        });

        //Shows or hides the delete option for the item
        if (wallet.isShowDeleteOption()) {
            holder.llDeleteService.setVisibility(View.VISIBLE);
            // Slides the content left by delete_button_width over 200 ms to reveal the button
            // behind it.
            holder.llSubMain.animate().translationX(-context.getResources().getDimension(R.dimen.delete_button_width)).setDuration(200).start();
        } else {
            holder.llDeleteService.setVisibility(View.GONE);
            // A duration of 0 resets a recycled row at once; otherwise a holder last bound to an
            // open row would keep its shifted position.
            holder.llSubMain.animate().translationX(0).setDuration(0).start();
        }

        //shows the delete option for this item
        holder.llDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDeleteOptionUI(wallet);
            }
        });

        //deletes this wallet
        holder.llDeleteService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the delete request is made here and the list is not changed, so the row
                // stays until the list is updated and the adapter is notified.
                LibGlobals.deleteWallet(context, wallet.getWalletId());

            }
        });
    }

    //It updates the delete option for the currently selected item
    private void updateDeleteOptionUI(Wallet selectedWallet) {
        for (Wallet wallet : walletList) {
            wallet.setShowDeleteOption(false);
        }
        if (selectedWallet != null) {
            selectedWallet.setShowDeleteOption(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return walletList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView year;
        public TextView price;
        LinearLayout ll;
        private final LinearLayout llDeleteIcon;
        private final LinearLayout llDeleteService;
        private final LinearLayout llMain;
        private final LinearLayout llSubMain;

        public MyViewHolder(View view) {
            super(view);
            // The views are looked up once per holder and reused across binds.
            title = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            ll = view.findViewById(R.id.ll);
            llDeleteIcon = (LinearLayout) view.findViewById(R.id.ll_delete_icon);
            llDeleteService = (LinearLayout) view.findViewById(R.id.ll_delete_service);
            llMain = (LinearLayout) view.findViewById(R.id.ll_main);
            llSubMain = (LinearLayout) view.findViewById(R.id.ll_sub_main);

        }
    }
}
