/*
 * Builds a 42-cell month grid for a GridView. refreshDays fills the static dayString list with
 * yyyy-MM-dd strings, starting on the Sunday on or before the first of the month, and getView
 * turns each string into a centred day number. setItems supplies the dates drawn bold, and
 * setSelected moves a light grey highlight from the previously tapped cell to the new one. Because
 * dayString is static, every adapter instance shares and rewrites the same list.
 */
package com.fenvarix.spargosalonandspa.events;

import android.app.Activity;
import android.graphics.Color;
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

/** Month grid of the events calendar: whole weeks, days with events marked, the tapped day selected. */
public class CalendarAdapter extends BaseAdapter {

    /**
     * Static and cleared by each refreshDays, so building a second adapter replaces the cells the
     * first one reads.
     */
    public static List<String> dayString = new ArrayList<String>();

    private final Activity activity;
    private final GregorianCalendar month;
    private ArrayList<String> items = new ArrayList<String>();
    private View previousView;
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public CalendarAdapter(Activity activity, GregorianCalendar month) {
        this.activity = activity;
        // The calendar object itself is kept, so refreshDays and the in-month test read whatever
        // month it holds at call time.
        this.month = month;
        refreshDays();
    }

    public void setItems(ArrayList<String> items) {
        // Copies the list, so later changes to the caller's list don't change the bold dates.
        this.items = new ArrayList<String>(items);
    }

    public void refreshDays() {
        dayString.clear();
        GregorianCalendar day = (GregorianCalendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so stepping back by the value minus 1 lands on
        // Sunday; if the first is a Wednesday (4), the grid starts three days earlier.
        day.add(Calendar.DATE, -(day.get(Calendar.DAY_OF_WEEK) - 1));
        // Six weeks cover any month, even a 31-day month that starts on a Saturday (6 leading days
        // + 31 = 37, which fits in 42).
        for (int i = 0; i < 6 * 7; i++) {
            dayString.add(df.format(day.getTime()));
            day.add(Calendar.DATE, 1);
        }
    }

    public void setSelected(View view) {
        // Only one cell is highlighted at a time; the first call has no previous view to clear.
        if (previousView != null) {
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
        // Recycled TextViews are reused; any other convertView is replaced by a new TextView.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 12, 0, 12);
        String date = dayString.get(position);
        // The characters from index 8 on are the day, and a leading zero is dropped: "…-05" shows
        // 5, while "…-15" stays 15.
        tv.setText(date.substring(8).replaceFirst("^0", ""));
        // Cells from the previous or next month fail this yyyy-MM prefix test and are drawn grey.
        boolean inMonth = date.startsWith(android.text.format.DateFormat.format("yyyy-MM", month).toString());
        tv.setTextColor(inMonth ? Color.BLACK : Color.GRAY);
        tv.setTypeface(null, items.contains(date) ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        // Every rebind clears the background, so a highlight from setSelected lasts only until
        // that cell is redrawn.
        tv.setBackgroundColor(Color.TRANSPARENT);
        return tv;
    }
}
