/*
 * Renders the static availableApt list as plain text rows. The rows are built once in onCreate, so
 * later changes to the list appear only when the activity is created again.
 */
package com.fenvarix.spargosalonandspa.appointments;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/** Last-minute openings of the salon, loaded by SpaHome / Messages into availableApt. */
public class AvailableApptList extends Activity {

    /**
     * Static and shared across screens, so it must be filled before this activity starts.
     */
    public static ArrayList<AvailableApptObj> availableApt = new ArrayList<AvailableApptObj>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        ArrayList<String> rows = new ArrayList<String>();
        for (AvailableApptObj a : availableApt) {
            // Example row: "date time", then "service with provider". A third line with the notes
            // appears only when they are non-null and non-empty.
            rows.add(a.getDate() + " " + a.getTime() + "\n" + a.getService() + " with " + a.getWith()
                    + (a.getNotes() == null || a.getNotes().length() == 0 ? "" : "\n" + a.getNotes()));
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
