/*
 * Shows a list of plain strings as options inside a Dialog. Tapping a row closes the dialog, then
 * reports the chosen string and its position to the OnItemClickListener.
 */
package com.fenvarix.wacclientlib.adapters;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.R;

import java.util.List;

public class DialogItemsRvAdapter extends RecyclerView.Adapter<DialogItemsRvAdapter.MyViewHolder> {


    private final Dialog dialog;
    private final List<String> stringList;
    private OnItemClickListener onItemClickListener;

    public DialogItemsRvAdapter(Dialog dialog, List<String> stringList) {
        this.dialog = dialog;
        // The list is kept by reference, not copied, so the adapter shows the caller's later edits
        // on its next refresh.
        this.stringList = stringList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvOption;

        public MyViewHolder(View view) {
            super(view);
            tvOption = view.findViewById(R.id.tv_option);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_options_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String option = stringList.get(position);
        holder.tvOption.setText(option);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap neither closes the dialog nor reports anything. The
                // position passed on is the one captured when the row was bound.
                if (onItemClickListener != null) {
                    dialog.dismiss();
                    onItemClickListener.onItemClick(option, position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {

        // Logs the size on every call. RecyclerView calls getItemCount many times during layout,
        // so this prints many lines.
        Utils.log(this, "stringList.size() : " + stringList.size());

        return stringList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String option, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
