/*
 * A dialog that edits either a start or an end date with one shared date picker, and hands both
 * dates back to a callback. newInstance packs the two date strings, an operate flag and a tips
 * flag into the arguments. requestDatas reads them, shows the dates on the two radio buttons,
 * checks the matching button and sets up the picker. mOperate is shared state that every step
 * reads: 0 means the start date, 1 means the end date, and -1 means neither. Scrolling the picker
 * updates the chosen field and its button at once; confirm stores the picker's value, dismisses
 * the dialog, then calls the listener with both strings.
 */
package com.dallavan.pool.main.pool.pool

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.databinding.DialogDateSelectBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams
import java.util.Calendar

/**
 * 功能：日期选择窗口
 */
class DateSelectDialogFragment : BaseBindingDialogFragment<DialogDateSelectBinding>() {
    /**
     * Holds dates as "year-month-day" strings that are split on "-". A field is null when its
     * argument is missing, and isNullOrEmpty treats null and "" the same.
     */
    private var mStart: String? = ""
    private var mEnd: String? = ""
    /**
     * 0 means the start button drives the picker, 1 means the end button, and -1, the default,
     * leaves the picker range untouched and makes confirm do nothing.
     */
    private var mOperate = -1
    /**
     * Read from the "tips" argument and used only to show or hide txSaveTimeTips.
     */
    private var mShowTimeTips = true

    /**
     * Receives the clicked view and the current start and end strings, either of which may be
     * null.
     */
    private var mOnConfirmClickListener: ((View, start: String?, end: String?) -> Unit)? = null

    /**
     * Shows the stored strings as they are; TextView treats a null text as empty.
     */
    private fun displayDate() {
        binding.rbStart.text = mStart
        binding.rbEnd.text = mEnd
    }

    /**
     * Writes only to the button that matches mOperate, and returns early when isBindingAvailable
     * reports false.
     */
    private fun displaySelectDate(year: String, month: String, day: String) {
        if (!isBindingAvailable()) return
        when (mOperate) {
            0 -> binding.rbStart.text = "${year}-${month}-${day}"
            1 -> binding.rbEnd.text = "${year}-${month}-${day}"
        }
    }

    /**
     * Each branch sets a range and then a selected date, so a selection is always applied against
     * the bounds that were just set. A malformed date string throws in toInt or in the split
     * index; the catch then skips scheduling setListener.
     */
    private fun setDatePicker() {
        if (!isBindingAvailable()) return
        try {
            val calendar = Calendar.getInstance()
            val calendarStart = Calendar.getInstance()
            // Six months before today; used only as the default selection when the start is edited
            // and neither date is set.
            calendarStart.add(Calendar.MONTH, -6)
            val currentYear = calendar[Calendar.YEAR]
            // Calendar months are zero-based, and the picker takes months 1 to 12.
            val currentMonth = calendar[Calendar.MONTH] + 1
            val currentDayOfMonth = calendar[Calendar.DAY_OF_MONTH]
            when (mOperate) {
                // When the end is edited, the upper bound is always today. The lower bound is the
                // start date when one is set, otherwise 2010-1-1, so the end cannot fall before
                // the start.
                1 -> {
                    if (mEnd.isNullOrEmpty() && mStart.isNullOrEmpty()) {
                        binding.datePicker2.setRange(
                            2010,
                            1,
                            1,
                            currentYear,
                            currentMonth,
                            currentDayOfMonth
                        )
                        binding.datePicker2.setSelectedItem(
                            currentYear,
                            currentMonth,
                            currentDayOfMonth
                        )
                    } else if (mEnd.isNullOrEmpty() && !mStart.isNullOrEmpty()) {
                        // Start set, end empty: the range runs from the start to today, and today
                        // is selected.
                        val splitStart = mStart?.split("-") ?: return
                        val yearStart = splitStart[0].toInt()
                        val monthStart = splitStart[1].toInt()
                        val dayStart = splitStart[2].toInt()
                        binding.datePicker2.setRange(
                            yearStart,
                            monthStart,
                            dayStart,
                            currentYear,
                            currentMonth,
                            currentDayOfMonth
                        )
                        binding.datePicker2.setSelectedItem(
                            currentYear,
                            currentMonth,
                            currentDayOfMonth
                        )
                    } else if (!mEnd.isNullOrEmpty() && mStart.isNullOrEmpty()) {
                        // End set, start empty: the full range from 2010 is kept, and the stored
                        // end is selected.
                        val split = mEnd?.split("-") ?: return
                        val selectedYear = split[0].toInt()
                        val selectedMonth = split[1].toInt()
                        val selectedDay = split[2].toInt()

                        binding.datePicker2.setRange(
                            2010,
                            1,
                            1,
                            currentYear,
                            currentMonth,
                            currentDayOfMonth
                        )
                        binding.datePicker2.setSelectedItem(
                            selectedYear,
                            selectedMonth,
                            selectedDay
                        )
                    } else if (!mEnd.isNullOrEmpty() && !mStart.isNullOrEmpty()) {
                        val splitStart = mStart?.split("-") ?: return
                        val yearStart = splitStart[0].toInt()
                        val monthStart = splitStart[1].toInt()
                        val dayStart = splitStart[2].toInt()

                        val splitEnd = mEnd?.split("-") ?: return
                        val selectedYear = splitEnd[0].toInt()
                        val selectedMonth = splitEnd[1].toInt()
                        val selectedDay = splitEnd[2].toInt()

                        binding.datePicker2.setRange(
                            yearStart,
                            monthStart,
                            dayStart,
                            currentYear,
                            currentMonth,
                            currentDayOfMonth
                        )
                        binding.datePicker2.setSelectedItem(
                            selectedYear,
                            selectedMonth,
                            selectedDay
                        )
                    }
                }
                // When the start is edited, the lower bound is always 2010-1-1. The upper bound is
                // the end date when one is set, otherwise today, so the start cannot pass the end.
                0 -> {
                    if (mStart.isNullOrEmpty() && mEnd.isNullOrEmpty()) {
                        val currentYearStart = calendarStart[Calendar.YEAR]
                        val currentMonthStart = calendarStart[Calendar.MONTH] + 1
                        val currentDayOfMonthStart = calendarStart[Calendar.DAY_OF_MONTH]
                        binding.datePicker2.setRange(
                            2010,
                            1,
                            1,
                            currentYear,
                            currentMonth,
                            currentDayOfMonth
                        )
                        binding.datePicker2.setSelectedItem(
                            currentYearStart,
                            currentMonthStart,
                            currentDayOfMonthStart
                        )
                    } else if (mStart.isNullOrEmpty() && !mEnd.isNullOrEmpty()) {
                        val splitEnd = mEnd?.split("-") ?: return
                        val yearEnd = splitEnd[0].toInt()
                        val monthEnd = splitEnd[1].toInt()
                        val dayEnd = splitEnd[2].toInt()
                        // Defaults the start to one month before the end. Calendar.add clamps the
                        // day, so an end on the 31st of March gives a start on the last day of
                        // February.
                        val calendarEnd = Calendar.getInstance()
                        // Calendar months are zero-based
                        calendarEnd.set(yearEnd, monthEnd - 1, dayEnd)
                        calendarEnd.add(Calendar.MONTH, -1)
                        val currentYearStart = calendarEnd[Calendar.YEAR]
                        val currentMonthStart = calendarEnd[Calendar.MONTH] + 1
                        val currentDayOfMonthStart = calendarEnd[Calendar.DAY_OF_MONTH]

                        binding.datePicker2.setRange(
                            2010,
                            1,
                            1,
                            yearEnd,
                            monthEnd,
                            dayEnd
                        )
                        binding.datePicker2.setSelectedItem(
                            currentYearStart,
                            currentMonthStart,
                            currentDayOfMonthStart
                        )
                    } else if (!mStart.isNullOrEmpty() && mEnd.isNullOrEmpty()) {
                        // Start set, end empty: the range is capped at today, and the stored start
                        // is selected again.
                        val splitStart = mStart?.split("-") ?: return
                        val yearStart = splitStart[0].toInt()
                        val monthStart = splitStart[1].toInt()
                        val dayStart = splitStart[2].toInt()

                        binding.datePicker2.setRange(
                            2010,
                            1,
                            1,
                            currentYear,
                            currentMonth,
                            currentDayOfMonth
                        )
                        binding.datePicker2.setSelectedItem(
                            yearStart,
                            monthStart,
                            dayStart
                        )
                    } else if (!mStart.isNullOrEmpty() && !mEnd.isNullOrEmpty()) {
                        val splitStart = mStart?.split("-") ?: return
                        val yearStart = splitStart[0].toInt()
                        val monthStart = splitStart[1].toInt()
                        val dayStart = splitStart[2].toInt()

                        val splitEnd = mEnd?.split("-") ?: return
                        val yearEnd = splitEnd[0].toInt()
                        val monthEnd = splitEnd[1].toInt()
                        val dayEnd = splitEnd[2].toInt()

                        binding.datePicker2.setRange(
                            2010,
                            1,
                            1,
                            yearEnd,
                            monthEnd,
                            dayEnd
                        )
                        binding.datePicker2.setSelectedItem(
                            yearStart,
                            monthStart,
                            dayStart
                        )
                    }
                }
            }

            // The picker's setListener is deferred by 500 ms, and the binding is checked again
            // because the dialog may be gone by then.
            binding.datePicker2.postDelayed({
                if (isBindingAvailable()) {
                    binding.datePicker2.setListener()
                }
            }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces NumberPicker's private selection divider with a red ColorDrawable through
     * reflection. getDeclaredField throws NoSuchFieldException when the field does not exist, so
     * callers must handle the declared exceptions.
     */
    @SuppressLint("SoonBlockedPrivateApi")
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    private fun setDividerColor(picker: NumberPicker) {
        val declaredField = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
        if (declaredField != null) {
            declaredField.isAccessible = true
            declaredField.set(picker, ColorDrawable(Color.RED))
        }
    }

    @Throws(IllegalAccessException::class)
    private fun setNumberPickerDivider(picker: NumberPicker) {
        // Finds the private divider-height field by name and sets it to 1 raw pixel. Unlike
        // setDividerColor, a missing field is passed over silently.
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDividerHeight") {
                pf.isAccessible = true
                pf[picker] = 1
                break
            }
        }
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    private fun updateDatePickerView(
        daySpinner: NumberPicker?,
        monthSpinner: NumberPicker?,
        yearSpinner: NumberPicker?
    ) {
        // If any spinner is null, none of the three is changed. Otherwise each one gets its layout
        // first, then its divider colour, then its divider height.
        if (daySpinner == null || monthSpinner == null || yearSpinner == null) return
        updateLayoutParams(daySpinner)
        updateLayoutParams(monthSpinner)
        updateLayoutParams(yearSpinner)
        setDividerColor(daySpinner)
        setDividerColor(monthSpinner)
        setDividerColor(yearSpinner)
        setNumberPickerDivider(daySpinner)
        setNumberPickerDivider(monthSpinner)
        setNumberPickerDivider(yearSpinner)
    }

    private fun updateLayoutParams(picker: NumberPicker) {
        val screenWidth = screenWidth()
        // The cast assumes the picker sits in a LinearLayout; any other parent throws
        // ClassCastException.
        val layoutParams = picker.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginStart = 0
        layoutParams.marginEnd = 0
        // A zero width with weight 1 splits the row equally between the spinners that share it.
        layoutParams.width = 0
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.weight = 1.0f
        picker.layoutParams = layoutParams
    }

    /**
     * Zero on both sides, whatever the density, so the dialog has no horizontal padding.
     */
    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 0f.dp2px()
        paddingParams.right = 0f.dp2px()
    }

    /**
     * Wires three listeners, all of which read or write mOperate, mStart and mEnd.
     */
    override fun registerListener() {
        super.registerListener()
        binding.txConfirm.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // Confirm reads the picker's current selection rather than the stored fields, so the
            // value passed on is whatever is showing at the moment of the click.
            val selectedYear = binding.datePicker2.selectedYear
            val selectedMonth = binding.datePicker2.selectedMonth
            val selectedDay = binding.datePicker2.selectedDay
            when (mOperate) {
                0 -> {
                    mStart = "$selectedYear-$selectedMonth-$selectedDay"
                    Logger.d(TAG, "onConfirm : $selectedYear-$selectedMonth-$selectedDay")
                    // dismiss is requested before the callback runs. With mOperate at -1 neither
                    // branch matches, and the dialog stays open.
                    dismiss()
                    mOnConfirmClickListener?.invoke(it, mStart, mEnd)
                }
                1 -> {
                    mEnd = "$selectedYear-$selectedMonth-$selectedDay"
                    Logger.d(TAG, "onConfirm : $selectedYear-$selectedMonth-$selectedDay")
                    dismiss()
                    mOnConfirmClickListener?.invoke(it, mStart, mEnd)
                }
            }
        }
        // Switching buttons rebuilds the picker with the other field as its bound. Because
        // scrolling already stored the first date, for example a start just scrolled to, that date
        // becomes the new lower bound for the end.
        binding.rgStartEnd.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_start -> {
                    mOperate = 0
                    setDatePicker()
                }
                R.id.rb_end -> {
                    mOperate = 1
                    setDatePicker()
                }
            }
        }
        // Each scroll writes the field immediately, so mStart or mEnd change even if the user
        // never confirms.
        binding.datePicker2.setOnDatePickListener { year, month, day ->
            Logger.d(TAG, "$year-$month-$day")
            when (mOperate) {
                0 -> mStart = "$year-$month-$day"
                1 -> mEnd = "$year-$month-$day"
            }
            displaySelectDate(year, month, day)
        }
    }

    /**
     * Fills every field from the arguments before displayDate and check use them. Missing
     * arguments fall back to null dates, -1 and true.
     */
    override fun requestDatas() {
        super.requestDatas()
        mStart = arguments?.getString("start")
        mEnd = arguments?.getString("end")
        mOperate = arguments?.getInt("operate", -1) ?: -1
        mShowTimeTips = arguments?.getBoolean("tips", true) ?: true
        binding.txSaveTimeTips.visibility = if (mShowTimeTips) View.VISIBLE else View.GONE
        displayDate()
        // If the change listener is already registered, check also calls setDatePicker, so the
        // picker may be configured twice here.
        when (mOperate) {
            0 -> binding.rgStartEnd.check(R.id.rb_start)
            1 -> binding.rgStartEnd.check(R.id.rb_end)
        }
        setDatePicker()
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnConfirmClickListener(listener: (View, start: String?, end: String?) -> Unit) {
        mOnConfirmClickListener = listener
    }

    companion object {
        private const val TAG = "DateSelectDialog"
        /**
         * The bundle keys must match the ones read in requestDatas. An operate value other than 0
         * or 1 leaves both buttons unchecked and disables confirm.
         */
        fun newInstance(
            startDate: String?,
            endDate: String?,
            operate: Int,
            isShowTimeTips: Boolean = true
        ): DateSelectDialogFragment {
            val fragment = DateSelectDialogFragment()
            val bundle = Bundle()
            bundle.putString("start", startDate)
            bundle.putString("end", endDate)
            bundle.putInt("operate", operate)
            bundle.putBoolean("tips", isShowTimeTips)
            fragment.arguments = bundle
            return fragment
        }
    }
}
