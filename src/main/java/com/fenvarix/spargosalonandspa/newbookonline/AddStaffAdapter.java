/*
 * Lists employees as text rows for the service at servicePosition in ServiceGlobals.savedList. A
 * tap writes that employee's empId and name into the saved service, which BookingDateTime later
 * sends to the scan. Rows are built new on each getView, ignoring convertView.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The providers to pick for one selected service; a tap keeps the provider with the service. */
public class AddStaffAdapter extends BaseAdapter {

    Context con;
    ArrayList<EmployeeBean> list;
    /**
     * An index into ServiceGlobals.savedList, not into list; it must stay in range while the
     * adapter is shown.
     */
    int servicePosition;

    public AddStaffAdapter(Context con, ArrayList<EmployeeBean> list, int servicePosition) {
        this.con = con;
        this.list = list;
        this.servicePosition = servicePosition;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tv = new TextView(con);
        tv.setPadding(40, 10, 10, 10);
        final EmployeeBean emp = list.get(position);
        tv.setText(emp.name);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataUpdateBean service = ServiceGlobals.savedList.get(servicePosition);
                // A later tap overwrites an earlier one, so the last tapped employee is kept.
                service.staffid = emp.empId;
                service.staffname = emp.name;
                notifyDataSetChanged();
            }
        });
        return tv;
    }
}
