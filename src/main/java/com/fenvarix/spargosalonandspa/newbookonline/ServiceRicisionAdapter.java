/*
 * Shows one plain TextView per TimeSlotBean, built from service, employee and ddate. The list
 * passed in is kept as the same object, not copied, so getCount and each row follow that list's
 * current contents.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Review rows: service, provider, date and time. */
public class ServiceRicisionAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<TimeSlotBean> list;

    public ServiceRicisionAdapter(Activity activity, ArrayList<TimeSlotBean> list) {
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
        // A recycled row is reused only when it is a TextView; any other view is ignored and a new
        // TextView is made, so the padding and text are set again on every call.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        tv.setPadding(20, 15, 20, 15);
        TimeSlotBean tm = list.get(position);
        tv.setText(tm.service + "\nwith " + tm.employee + "\n" + tm.ddate);
        return tv;
    }
}
