/*
 * Shows each entry of the shared ServiceGlobals.savedList as a row, with that entry's add-ons in a
 * nested list. Each row lets the user delete its service after a Yes/No dialog. The adapter keeps
 * no list of its own and reads savedList on every call, so other screens that change the list also
 * change what it shows. A deletion updates the shared ServiceGlobals.count, removes the entry,
 * writes the new count into ScrollService.textcount and refreshes the rows.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;

public class ClearAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context con;

    public ClearAdapter(Context con) {
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.con = con;
    }

    @Override
    public int getCount() {
        // The row count is the size of the shared list. getItem and getItemId are not used for
        // lookups, because getView reads savedList directly.
        return ServiceGlobals.savedList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        // A recycled row gets its text, a new sub-adapter and a new delete listener every time, so
        // it always shows the data for the current position.
        if (view == null) {
            view = inflater.inflate(R.layout.clearadapter, null);
        }
        TextView name = view.findViewById(R.id.name);
        LinearLayout delete = view.findViewById(R.id.delete);

        name.setText(ServiceGlobals.savedList.get(position).NAME);
        ListView listview = view.findViewById(R.id.sublist);
        // The nested list gets this entry's add-on list together with the row position.
        final SubListAdapter adp = new SubListAdapter(con, ServiceGlobals.savedList.get(position).maddonlist, position);
        listview.setAdapter(adp);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Dialog di = new Dialog(con);
                di.setCancelable(false);
                di.requestWindowFeature(Window.FEATURE_NO_TITLE);
                di.setContentView(R.layout.optionaldialog);
                TextView text_dialog = (TextView) di.findViewById(R.id.text_dialog);
                text_dialog.setText("Would you like to delete this service?");
                final Button back = (Button) di.findViewById(R.id.btn_dialog);
                View view1 = di.findViewById(R.id.view1);
                View view = di.findViewById(R.id.view);
                view1.setVisibility(View.INVISIBLE);
                back.setText("Yes");
                final Button cancel = (Button) di.findViewById(R.id.cancel);
                cancel.setText("No");

                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        di.dismiss();
                        Log.i("VRV", "In Clear onClick " + position);
                        // Subtract the removed service and its add-ons from the count.
                        try {
                            // Counts one item for the service plus one per add-on. For example, a
                            // service with 2 add-ons lowers the count by 3. Any exception is
                            // swallowed, so the removal below still runs.
                            ServiceGlobals.count = ServiceGlobals.count - (ServiceGlobals.savedList.get(position).maddonlist.size() + 1);
                        } catch (Exception e) {
                        }
                        // Uses the position captured when this row was bound. notifyDataSetChanged
                        // below rebinds the rows, so later taps see the shifted positions.
                        ServiceGlobals.savedList.remove(position);
                        // Reads a static TextView held by ScrollService, so that field must
                        // already be set when a deletion happens.
                        ScrollService.textcount.setText(ServiceGlobals.count + "");
                        notifyDataSetChanged();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        di.dismiss();
                    }
                });

                di.show();
            }
        });
        return view;
    }
}
