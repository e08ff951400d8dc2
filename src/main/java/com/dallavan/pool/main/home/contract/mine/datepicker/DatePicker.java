/*
 * Builds three NumberPicker wheels side by side and keeps them inside the start and end dates.
 * Each year or month change, setRange and setSelectedDate rerun updateBounds. updateBounds narrows
 * the months by the year, narrows the days by the year and month, and clamps each current value.
 * Until setRange is called, the range runs from 2010-01-01 to the current date.
 */
package com.dallavan.pool.main.home.contract.mine.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * The year-month-day wheel of the contract profit screen's DatePickerDialog: three number wheels
 * kept inside a range (setRange, months 1-12). The dialog reads the picked parts back as text
 * (month and day with two digits) and joins them with "-".
 */
public class DatePicker extends LinearLayout {
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addWheel(context);
        monthPicker = addWheel(context);
        dayPicker = addWheel(context);
        start.set(2010, Calendar.JANUARY, 1);
        // A day change moves no bounds, so only the year and month wheels get the listener.
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> updateBounds();
        yearPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
        updateBounds();
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the wheel's text field from taking focus for typing.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** The first and last selectable dates; months count from 1. */
    public void setRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        start.set(startYear, startMonth - 1, startDay);
        end.set(endYear, endMonth - 1, endDay);
        updateBounds();
    }

    /** Selects a date (month from 1), kept inside the range. */
    public void setSelectedDate(int year, int month, int day) {
        // The year goes first, then the month, with the bounds rerun after each. The month is set
        // against the months allowed in the new year, and the day against the days of the new
        // month.
        yearPicker.setValue(year);
        updateBounds();
        monthPicker.setValue(month);
        updateBounds();
        dayPicker.setValue(day);
    }

    /** Brings the selected values into view; the wheels always show their selection. */
    public void scrollToSelected() {
        invalidate();
    }

    public String getSelectedYear() {
        return String.valueOf(yearPicker.getValue());
    }

    public String getSelectedMonth() {
        // Locale.US keeps ASCII digits whatever the device locale, so 3 becomes "03".
        return String.format(Locale.US, "%02d", monthPicker.getValue());
    }

    public String getSelectedDay() {
        return String.format(Locale.US, "%02d", dayPicker.getValue());
    }

    private void updateBounds() {
        int startYear = start.get(Calendar.YEAR);
        int endYear = end.get(Calendar.YEAR);
        setBounds(yearPicker, startYear, endYear);
        // Read after the year wheel is rebounded, so the months and days follow the clamped year.
        int year = yearPicker.getValue();
        setBounds(monthPicker, year == startYear ? start.get(Calendar.MONTH) + 1 : 1,
                year == endYear ? end.get(Calendar.MONTH) + 1 : 12);
        int month = monthPicker.getValue();
        Calendar current = Calendar.getInstance();
        // Uses day 1 so setting a month never rolls past the month's end, as day 31 in February
        // would.
        current.set(year, month - 1, 1);
        // For example, a start of 2010-01-15 with 2010 and month 1 picked gives minDay 15, while
        // any other month starts at 1. getActualMaximum gives the month's length, such as 29 for
        // February 2024, unless the end date caps it.
        int minDay = year == startYear && month == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = year == endYear && month == end.get(Calendar.MONTH) + 1
                ? end.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH);
        setBounds(dayPicker, minDay, maxDay);
    }

    private static void setBounds(NumberPicker picker, int min, int max) {
        int value = picker.getValue();
        // If min exceeds max, as when the end precedes the start, the lower bound drops to max and
        // the wheel holds that one value.
        picker.setMinValue(Math.min(min, max));
        picker.setMaxValue(max);
        // The old value is clamped into the new bounds, so day 31 becomes 30 when the month turns
        // to April.
        picker.setValue(Math.max(Math.min(value, max), Math.min(min, max)));
    }
}
