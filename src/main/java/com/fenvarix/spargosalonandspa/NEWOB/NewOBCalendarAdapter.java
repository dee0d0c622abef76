/*
 * Builds a six-week month grid of "yyyy-MM-dd" strings and renders each as a TextView. Days
 * outside the month show in gray, days given to setItems in bold, and the date given to
 * setSelectedDateString on a light gray background. When a cell is tapped, setSelected moves that
 * highlight and clears the cell remembered from the last bind or tap.
 */
package com.fenvarix.spargosalonandspa.NEWOB;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/** Month grid of the booking calendar: whole weeks, days with openings in bold, the chosen day selected. */
public class NewOBCalendarAdapter extends BaseAdapter {

    /**
     * Static, so every instance shares and rebuilds the same 42 dates; refreshDays on one adapter
     * changes what all of them show.
     */
    public static List<String> dayString = new ArrayList<String>();

    private final Context context;
    /**
     * The caller's calendar itself; after its month changes, refreshDays must run to rebuild the
     * grid.
     */
    private final GregorianCalendar month;
    private List<String> items = new ArrayList<String>();
    private String selectedDateString = "";
    private View previousView;
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public NewOBCalendarAdapter(Context context, GregorianCalendar month) {
        this.context = context;
        this.month = month;
        refreshDays();
    }

    /**
     * The list is copied, so later changes to the caller's list have no effect; neither setter
     * redraws, and new values appear on the next getView.
     */
    public void setItems(List<String> items) {
        this.items = new ArrayList<String>(items);
    }

    public void setSelectedDateString(String selectedDateString) {
        this.selectedDateString = selectedDateString;
    }

    public void refreshDays() {
        dayString.clear();
        GregorianCalendar day = (GregorianCalendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Steps back to the Sunday that starts the week: if the 1st is a Wednesday, DAY_OF_WEEK is
        // 4 and the grid starts 3 days earlier.
        day.add(Calendar.DATE, -(day.get(Calendar.DAY_OF_WEEK) - 1));
        // 42 cells, six full weeks: even a 31-day month starting six days into its week ends by
        // cell 37.
        for (int i = 0; i < 6 * 7; i++) {
            dayString.add(df.format(day.getTime()));
            day.add(Calendar.DATE, 1);
        }
    }

    public void setSelected(View view) {
        if (previousView != null && previousView != view) {
            previousView.setBackgroundColor(Color.TRANSPARENT);
        }
        previousView = view;
        view.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 12, 0, 12);
        String date = dayString.get(position);
        // Keeps the day digits and drops one leading zero, so "07" shows as "7" and "17" stays.
        tv.setText(date.substring(8).replaceFirst("^0", ""));
        // A cell belongs to the shown month when its date begins with the month's "yyyy-MM" text.
        boolean inMonth = date.startsWith(DateFormat.format("yyyy-MM", month).toString());
        tv.setTextColor(inMonth ? Color.BLACK : Color.GRAY);
        tv.setTypeface(null, items.contains(date) ? Typeface.BOLD : Typeface.NORMAL);
        // Every style is set on each bind because the view may be a recycled cell that showed
        // another date.
        tv.setBackgroundColor(date.equals(selectedDateString) ? Color.LTGRAY : Color.TRANSPARENT);
        if (date.equals(selectedDateString)) {
            // Remembered so that setSelected can clear this cell when another one is tapped.
            previousView = tv;
        }
        return tv;
    }
}
