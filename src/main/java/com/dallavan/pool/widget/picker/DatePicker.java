/*
 * Builds a horizontal three-wheel year, month and day picker whose month and day choices narrow to
 * an optional start and end date. Every list holds zero-padded strings plus labels, and the three
 * selected indices point into whichever lists are current. A year change rebuilds months and then
 * days, and a month change rebuilds days. Each tries to keep the previous number, clamping to the
 * nearest end, and ends in onSubmit reporting all three strings. Callers set the six-value range
 * before setSelectedItem, and wheel scrolling only reaches the listeners after setListener.
 */
package com.dallavan.pool.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dallavan.pool.base.extensions.Extension;
import com.dallavan.pool.core.common.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DatePicker extends LinearLayout {

	private static final String TAG = "DatePicker";
	public static final int WRAP_CONTENT = -2;
	
	/**
	 * Current wheel contents; months and days are rebuilt in place with clear and add, so the
	 * wheels and the selected indices keep referring to these same list objects.
	 */
	private final ArrayList<String> years = new ArrayList<>();
	private final ArrayList<String> months = new ArrayList<>();
	private final ArrayList<String> days = new ArrayList<>();
	/**
	 * Templates filled once in init and copied into months or days when no range bound applies: 12
	 * months, and day lists of 31, 30, 29 and 28 entries.
	 */
	private ArrayList<String> standardMonths = new ArrayList<>();
	private ArrayList<String> bigDays = new ArrayList<>();
	private ArrayList<String> litterDays = new ArrayList<>();
	private ArrayList<String> leapDays = new ArrayList<>();
	private ArrayList<String> pingDays = new ArrayList<>();
	private Context mContext;
	private OnPickListener onDatePickListener;
	private DataPickerWheelView mYearView;
	private DataPickerWheelView mMonthView;
	private DataPickerWheelView mDayView;

	/**
	 * Appended to each generated item; init runs while these are still empty, so only lists built
	 * after setLabel carry the labels.
	 */
	private String yearLabel = "";
	private String monthLabel = "";
	private String dayLabel = "";

	/**
	 * Range bounds set only by the six-argument setRange; until then they are 0, which none of the
	 * default 2000 to 2050 years match, so no month or day clamping happens.
	 */
	private int startYear;
	private int startMonth;
	private int startDay;

	private int endYear;
	private int endMonth;
	private int endDay;

	/**
	 * Indices into years, months and days; each wheel listener updates its own index and
	 * re-derives the ones below it.
	 */
	private int selectedYearIndex = 0;
	private int selectedMonthIndex = 0;
	private int selectedDayIndex = 0;
	
	private final DataPickerWheelView.OnWheelViewListener mMonthListener = new DataPickerWheelView.OnWheelViewListener() {
		@Override
		public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
			selectedMonthIndex = selectedIndex;
			Logger.d(TAG,"selectedMonthIndex == "+selectedMonthIndex);
			// The old day number is read before days is rebuilt, so a day of 31 moving into a
			// 28-day month lies past the end and is clamped to index 27, the "28" entry.
			int oldValue = stringToDateInt(days.get(selectedDayIndex));
			calculateDaysInMonth(stringToDateInt(years.get(selectedYearIndex)), stringToDateInt(item));
			selectedDayIndex = getItemSelectIndex(days,oldValue);
			Logger.d(TAG,"selectedDayIndex == "+selectedDayIndex);
			mDayView.setItems(days, selectedDayIndex);
			onSubmit();
		}
	};

	private final DataPickerWheelView.OnWheelViewListener mYearListener = new DataPickerWheelView.OnWheelViewListener() {
		@Override
		public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
			selectedYearIndex = selectedIndex;

			// The month listener is detached while the month list is replaced, so any callback the
			// month wheel raises inside setItems does not reach mMonthListener; it is reattached
			// right after.
			mMonthView.setOnWheelViewListener(null);

			// Read before calculateMonthsInYear clears months, so the old month number can be
			// searched for in the new list.
			int oldValue = stringToDateInt(months.get(selectedMonthIndex));
			int lastDay = 0;
			calculateMonthsInYear(stringToDateInt(item));
			selectedMonthIndex = getItemSelectIndex(months,oldValue);
			mMonthView.setItems(months,selectedMonthIndex);

			mMonthView.setOnWheelViewListener(mMonthListener);
			// days still holds the previous month's entries here, so this is the old day number.
			lastDay = stringToDateInt(days.get(selectedDayIndex));
			Logger.d(TAG,"lastDay = "+lastDay);
			calculateDaysInMonth(stringToDateInt(item),stringToDateInt(months.get(selectedMonthIndex)));
			selectedDayIndex = getItemSelectIndex(days,lastDay);
			mDayView.setItems(days, selectedDayIndex);
			onSubmit();
		}
	};

	private final DataPickerWheelView.OnWheelViewListener mDayListener = new DataPickerWheelView.OnWheelViewListener() {
		@Override
		public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
			selectedDayIndex = selectedIndex;
			onSubmit();
		}
	};

	public DatePicker(Context context) {
		super(context);
		init(context);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncation: 10 dp at density 2.75 gives
	 * 27.5 + 0.5, so 28.
	 */
	public static int dp2px(Context context, int dipValue) {
		float m = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * m + 0.5f);
	}

	/**
	 * Pads one-digit numbers: 7 becomes "07", while 12 stays "12".
	 */
	public static String fillZero(int number) {
		return number < 10 ? "0" + number : String.valueOf(number);
	}

	private int findItemIndex(ArrayList<String> items, int item) {
		int index = Collections.binarySearch(items, item, new Comparator<Object>() {
			@Override
			public int compare(Object lhs, Object rhs) {
				String lhsItem = lhs.toString();
				String rhsItem = rhs.toString();
				lhsItem = lhsItem.startsWith("0") ? lhsItem.substring(1) : lhsItem;
				rhsItem = rhsItem.startsWith("0") ? rhsItem.substring(1) : rhsItem;
				return Integer.parseInt(lhsItem) - Integer.parseInt(rhsItem);
			}
		});
		return index < 0 ? 0 : index;
	}

	/**
	 * Binary search needs items ascending by number, which every builder here keeps. The
	 * comparator goes through toString, so the Integer key is compared against the String items.
	 * On a miss, a key below the first item gives 0 and one above the last gives the last index;
	 * otherwise the negative binarySearch result is returned.
	 */
	private int getItemSelectIndex(ArrayList<String> items, int item){

		int index = Collections.binarySearch(items, item, new Comparator<Object>() {
			@Override
			public int compare(Object lhs, Object rhs) {
				String lhsItem = lhs.toString();
				String rhsItem = rhs.toString();
				lhsItem = lhsItem.startsWith("0") ? lhsItem.substring(1) : lhsItem;
				rhsItem = rhsItem.startsWith("0") ? rhsItem.substring(1) : rhsItem;
				return stringToDateInt(lhsItem) - stringToDateInt(rhsItem);
			}
		});
		if (index<0){
			if (item<stringToDateInt(items.get(0))){
				index = 0;
			}
			if (item>stringToDateInt(items.get(items.size()-1))){
				index = items.size()-1;
			}
		}
		return index;
	}

	/**
	 * February falls to the else branch and follows the Gregorian rule, with years 0 and below
	 * counted as leap: 1900 gives 28, 2000 gives 29.
	 */
	private int getMaxDays(int year, int month){
		String[] BigMonthArray = { "1", "3", "5", "7", "8", "10", "12" };
		String[] smallMonthArray = { "4", "6", "9", "11" };
		List<String> BigMonthList = Arrays.asList(BigMonthArray);
		List<String> smallMonthList = Arrays.asList(smallMonthArray);
		if (BigMonthList.contains(String.valueOf(month))) {
			return 31;
		} else if (smallMonthList.contains(String.valueOf(month))) {
			return 30;
		}else {
			// 是否是闰年
			if (year <= 0) {
				return 29;
			}else if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
				return 29;
			}else {
				return 28;
			}
		}
	}

	private void init(Context context) {
		mContext = context;
		// Default years until setRange replaces them.
		for (int i = 2000; i <= 2050; i++) {
			years.add(i + yearLabel);
		}
		for (int i = 1; i <= 12;i++){
			months.add(fillZero(i)+monthLabel);
			standardMonths.add(fillZero(i)+monthLabel);
		}
		for (int i = 1; i <= 31; i++) {
			days.add(fillZero(i)+dayLabel);
			bigDays.add(fillZero(i)+dayLabel);
		}
		for (int i=1;i<=30;i++){
			litterDays.add(fillZero(i)+dayLabel);
		}
		for (int i=1;i<=29;i++){
			leapDays.add(fillZero(i)+dayLabel);
		}
		for (int i=1;i<=28;i++){
			pingDays.add(fillZero(i)+dayLabel);
		}
		setGravity(Gravity.CENTER);
		addView(makeCenterView());
	}

	/**
	 * Reads an optional leading minus and the digits after it, ignoring any label, then drops one
	 * leading zero: "07" plus a label gives 7. A string with no leading digits makes parseInt
	 * throw NumberFormatException.
	 */
	private int stringToDateInt(String string){
		int end = string.startsWith("-") ? 1 : 0;
		while (end < string.length() && Character.isDigit(string.charAt(end))) {
			end++;
		}
		string = string.substring(0, end);
		string = string.startsWith("0")? string.substring(1):string;
		return Integer.parseInt(string);
	}

	/**
	 * Rebuilds days for one year and month. The start month begins at startDay and the end month
	 * stops at endDay; a month that is both runs from startDay to endDay, and the others copy a
	 * template. With a start of 2020-03-15, March 2020 gives 15 to 31.
	 */
	public void calculateDaysInMonth(int year, int month) {
		String[] BigMonthArray = { "1", "3", "5", "7", "8", "10", "12" };
		String[] smallMonthArray = { "4", "6", "9", "11" };
		List<String> BigMonthList = Arrays.asList(BigMonthArray);
		List<String> smallMonthList = Arrays.asList(smallMonthArray);
		if (year == startYear && month == startMonth && year == endYear && month == endMonth){
			days.clear();
			for (int i = startDay; i <= endDay; i++) {
				days.add(fillZero(i)+dayLabel);
			}
		}else if (year == startYear && month == startMonth) {
			days.clear();
			for (int i = startDay; i <= getMaxDays(year,month); i++) {
				days.add(fillZero(i) + dayLabel);
			}
		}else if (year == endYear && month == endMonth){
			days.clear();
			for (int i = 1; i <=endDay ; i++) {
				days.add(fillZero(i)+dayLabel);
			}
		}else if (BigMonthList.contains(String.valueOf(month))) {
			days.clear();
			days.addAll(bigDays);
		} else if (smallMonthList.contains(String.valueOf(month))) {
			days.clear();
			days.addAll(litterDays);
		} else {
			// 是否是闰年
			if (year <= 0) {
				days.clear();days.addAll(leapDays);
			}
			// Outside the bound months, February takes the 29-entry list for leap years such as
			// 2024 and the 28-entry list for 2023.
			if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
				days.clear();days.addAll(leapDays);
			} else {
				days.clear();days.addAll(pingDays);
			}
		}
	}

	/**
	 * Applies the same clamping to months: with a start of 2020-03, 2020 offers 03 to 12, and a
	 * year matching both bounds offers startMonth to endMonth.
	 */
	public void calculateMonthsInYear(int year){
		if (year == startYear && year == endYear){
			months.clear();
			for (int i = startMonth; i <= endMonth; i++) {
				months.add(fillZero(i)+monthLabel);
			}
		}else if (year == startYear){
			months.clear();
			for (int i = startMonth; i <= 12; i++) {
				months.add(fillZero(i)+monthLabel);
			}
		}else if (year == endYear){
			months.clear();
			for (int i=1;i <= endMonth; i++){
				months.add(fillZero(i)+monthLabel);
			}
		}else {
			months.clear();
			months.addAll(standardMonths);
		}
	}

	public String getSelectedDay() {
		return days.get(selectedDayIndex);
	}

	public String getSelectedMonth() {
		return months.get(selectedMonthIndex);
	}

	public String getSelectedYear() {
		return years.get(selectedYearIndex);
	}

	public View makeCenterView() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		// The month wheel gets a fixed width; the year and day wheels split what remains of the
		// screen after it and a 16 dp margin.
		int wheelViewWidth = Extension.dp2px(60.0f);
		int restWidth = Extension.screenWidth(this) - Extension.dp2px(16.0f) - wheelViewWidth;
		int xiaoWidth = restWidth/2;
		mYearView = new DataPickerWheelView(mContext);
		mYearView.setLayoutParams(new LayoutParams(xiaoWidth, LayoutParams.WRAP_CONTENT));
		layout.addView(mYearView);
		mMonthView = new DataPickerWheelView(mContext);
		mMonthView.setLayoutParams(new LayoutParams(wheelViewWidth, LayoutParams.WRAP_CONTENT));
		layout.addView(mMonthView);
		mDayView = new DataPickerWheelView(mContext);
		mDayView.setLayoutParams(new LayoutParams(xiaoWidth, LayoutParams.WRAP_CONTENT));
		layout.addView(mDayView);

		// Index 0 uses the one-argument setItems; any other index is passed along as the
		// selection.
		if (selectedYearIndex == 0){
			mYearView.setItems(years);
		}else {
			mYearView.setItems(years,selectedYearIndex);
		}

		if (selectedMonthIndex == 0){
			mMonthView.setItems(months);
		}else {
			mMonthView.setItems(months,selectedMonthIndex);
		}

		if (selectedDayIndex == 0){
			mDayView.setItems(days);
		}else {
			mDayView.setItems(days,selectedDayIndex);
		}
		return layout;
	}

	/**
	 * Reports the current strings, labels included, only when a listener is set.
	 */
	public void onSubmit() {
		if (onDatePickListener != null) {
			String year = getSelectedYear();
			String month = getSelectedMonth();
			String day = getSelectedDay();
			onDatePickListener.onDatePicked(year, month, day);
		}
	}

	/**
	 * Pushes the current lists and indices to the wheels without firing onSubmit.
	 */
	public void refreshDate(){

		if (selectedMonthIndex == 0){
			mMonthView.setItems(months);
		}else {
			mMonthView.setItems(months,selectedMonthIndex);
		}

		if (selectedDayIndex == 0){
			mDayView.setItems(days);
		}else {
			mDayView.setItems(days,selectedDayIndex);
		}

		if (selectedYearIndex == 0){
			mYearView.setItems(years);
		}else {
			mYearView.setItems(years,selectedYearIndex);
		}
	}

	public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
		this.yearLabel = yearLabel;
		this.monthLabel = monthLabel;
		this.dayLabel = dayLabel;
	}

	public void setLineColor(int color) {
		if (mYearView != null) {
			mYearView.setLineColor(color);
		}
		if (mMonthView != null) {
			mMonthView.setLineColor(color);
		}
		if (mDayView != null) {
			mDayView.setLineColor(color);
		}
	}

	public void setLineVisible(boolean visible) {
		if (mYearView != null) {
			mYearView.setLineVisible(visible);
		}
		if (mMonthView != null) {
			mMonthView.setLineVisible(visible);
		}
		if (mDayView != null) {
			mDayView.setLineVisible(visible);
		}
	}

	/**
	 * Until this runs, wheel changes update neither the indices nor the lower lists.
	 */
	public void setListener(){
		mYearView.setOnWheelViewListener(mYearListener);
		mMonthView.setOnWheelViewListener(mMonthListener);
		mDayView.setOnWheelViewListener(mDayListener);
	}

	public void setOffset(int offset) {
		if (mYearView != null) {
			mYearView.setOffset(offset);
		}
		if (mMonthView != null) {
			mMonthView.setOffset(offset);
		}
		if (mDayView != null) {
			mDayView.setOffset(offset);
		}
		invalidate();
	}

	public void setOnDatePickListener(OnPickListener listener) {
		this.onDatePickListener = listener;
		// The listener receives the current selection immediately on registration.
		onSubmit();
	}

	/**
	 * Only replaces the year list; the month and day bounds keep their previous values.
	 */
	public void setRange(int startYear, int endYear) {
		years.clear();
		for (int i = startYear; i <= endYear; i++) {
			years.add(i + yearLabel);
		}
	}
	
	/**
	 * Months and days are rebuilt for the target year and month before searching, so the indices
	 * point into the range-limited lists. Values outside a list clamp to its ends: day 31 in a
	 * 30-day month selects 30.
	 */
	public void setSelectedItem(int year, int month, int day) {

		calculateMonthsInYear(year);
		calculateDaysInMonth(year,month);

		selectedYearIndex = getItemSelectIndex(years,year);
		selectedMonthIndex = getItemSelectIndex(months,month);
		selectedDayIndex = getItemSelectIndex(days,day);
		refreshDate();
	}

	public void setTextColor(int outterTextColor, int centerTextColor){
		if (mYearView != null){
			mYearView.setTextColor(outterTextColor, centerTextColor);
		}
		if (mMonthView != null){
			mMonthView.setTextColor(outterTextColor, centerTextColor);
		}
		if (mDayView != null){
			mDayView.setTextColor(outterTextColor, centerTextColor);
		}
	}

	public void setTextSize(int textSize){
		if (mYearView != null){
			mYearView.setTextSize(textSize);
		}
		if (mMonthView != null){
			mMonthView.setTextSize(textSize);
		}
		if (mDayView != null){
			mDayView.setTextSize(textSize);
		}
	}

	/**
	 * Stores the bounds without rebuilding months or days; setSelectedItem or a wheel change
	 * applies them.
	 */
	public void setRange(int startYear,int startMonth ,int startDay ,int endYear,int endMonth,int endDay){
		years.clear();
		for (int i = startYear; i <= endYear; i++) {
			years.add(i + yearLabel);
		}
		this.startYear = startYear;
		this.startMonth = startMonth;
		this.startDay = startDay;

		this.endYear = endYear;
		this.endMonth = endMonth;
		this.endDay  = endDay;
	}

	/**
	 * Receives the year, month and day strings as displayed, labels included.
	 */
	public interface OnPickListener {
		void onDatePicked(String year, String month, String day);
	}
}
