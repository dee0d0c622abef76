/*
 * Stacks a DatePicker over a TimePicker and mirrors both into mCalendar through the two change
 * listeners. updateDateTime loads a calendar into both pickers and registers the date listener,
 * and reset does that with the current moment. Callers read the picked date and time from
 * mCalendar.
 */
package com.fenvarix.spargosalonandspa.pickerwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A date picker above a time picker; mCalendar always holds the picked date and time.
 */
public class DateTimePicker extends LinearLayout implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    public Calendar mCalendar = Calendar.getInstance();
    private DatePicker datePicker;
    private TimePicker timePicker;

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        addView(datePicker);
        addView(timePicker);
        timePicker.setOnTimeChangedListener(this);
        // Runs only after both pickers exist and are added, since it calls into them; its init
        // call also makes this the date listener.
        updateDateTime(mCalendar);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Months are zero-based in both Calendar and DatePicker, so March arrives as 2; hour and
        // minute are left as they were.
        mCalendar.set(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.set(Calendar.MINUTE, minute);
    }

    /** Shows the given date and time. */
    public void updateDateTime(Calendar calendar) {
        // Cloned so later picks never change the caller's calendar; mCalendar becomes a new
        // object, so code holding the old one stops seeing updates.
        mCalendar = (Calendar) calendar.clone();
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY), minute = mCalendar.get(Calendar.MINUTE);
        datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    /** Back to the current date and time. */
    public void reset() {
        updateDateTime(Calendar.getInstance());
    }

    public void setIs24HourView(boolean is24HourView) {
        timePicker.setIs24HourView(is24HourView);
    }
}
