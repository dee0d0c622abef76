/*
 * Adapter that shows each RecomBean as a CheckBox and writes every tick straight into that bean.
 * The caller reads its own list afterwards to see which items were accepted.
 */
package com.fenvarix.spargosalonandspa.appointments;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

/** Recommended items of an appointment; the client ticks the ones accepted (lstatus "1"). */
public class RecommendAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Kept by reference, not copied. The caller's list is displayed and changed in place.
     */
    ArrayList<RecomBean> list;

    public RecommendAdapter(Activity activity, ArrayList<RecomBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecomBean bean = list.get(position);
        // A new CheckBox is built on every call and convertView is ignored. A reused view
        // therefore never keeps a listener bound to another row's bean.
        CheckBox cb = new CheckBox(activity);
        cb.setText(bean.item);
        // Only the exact string "1" shows as ticked; null, "0" or any other value shows unticked.
        cb.setChecked("1".equals(bean.lstatus));
        // The listener is attached after setChecked, so setting the starting state does not write
        // back into the bean.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Normalises the status to "1" or "0", whatever value the bean held before.
                bean.lstatus = isChecked ? "1" : "0";
            }
        });
        return cb;
    }
}
