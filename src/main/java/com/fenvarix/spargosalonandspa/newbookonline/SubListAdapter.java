/*
 * Shows each SavedServiceBean's addonName as a single TextView row. The list passed in is read
 * directly, not copied, so counts and rows follow its current contents.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The add-ons of one selected service (ClearService list). */
public class SubListAdapter extends BaseAdapter {

    Context con;
    ArrayList<SavedServiceBean> list;
    int parentPosition;

    public SubListAdapter(Context con, ArrayList<SavedServiceBean> list, int parentPosition) {
        this.con = con;
        this.list = list;
        this.parentPosition = parentPosition;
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
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(con);
        // The wider left padding indents each add-on. setPadding takes raw pixels, so the indent
        // looks narrower on denser screens.
        tv.setPadding(40, 10, 10, 10);
        // An addonName of "Blowout" shows as "+ Blowout", and a null name shows as "+ null".
        tv.setText("+ " + list.get(position).addonName);
        return tv;
    }
}
