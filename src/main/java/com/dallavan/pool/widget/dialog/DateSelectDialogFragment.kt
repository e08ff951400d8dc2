/*
 * Shows a dialog where the user picks either a start or an end date with a three-spinner picker,
 * and hands both dates back to the caller on confirm. newInstance packs the initial dates, the
 * mode, and two flags into arguments. requestDatas reads them back, fills the two radio labels,
 * checks the radio button for the mode, sets up the picker and sets the confirm button state.
 * Switching the radio button changes mOperate and rebuilds the picker's range and selection. Each
 * pick writes a "year-month-day" string into mStart or mEnd and its label. Confirm stores the
 * picker's current date, dismisses, and then calls the listener with both strings.
 */
package com.dallavan.pool.widget.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.databinding.DialogDateSelectBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams
import java.util.Calendar

/**
 * Every date is kept as "year-month-day" text. Parsing splits it on "-" and calls toInt on the
 * first three parts, so null or empty means "not chosen yet".
 */
class DateSelectDialogFragment : BaseBindingDialogFragment<DialogDateSelectBinding>() {
    /**
     * Start date text; null comes from a missing "start" argument and is treated the same as empty
     * in every check.
     */
    private var mStart: String? = ""
    private var mEnd: String? = ""
    /**
     * Selects which date the picker edits: 0 is start and 1 is end; -1, the default for a missing
     * argument, matches no branch, so picks and confirm do nothing.
     */
    private var mOperate = -1
    private var mShowTimeTips = true
    /**
     * When true, confirm is both disabled and ignored until both dates are non-empty.
     */
    private var mRequireBothDates = false
    /**
     * Called after dismiss with the clicked view and both stored strings, so the caller also gets
     * the date that was not being edited.
     */
    private var mOnConfirmClickListener: ((view: View, start: String?, end: String?) -> Unit)? =
        null

    /**
     * Fills both radio labels from the stored strings; a null string gives an empty label.
     */
    private fun displayDate() {
        binding.rbStart.text = mStart
        binding.rbEnd.text = mEnd
    }

    /**
     * 根据时间类型显示不同时间
     */
    private fun displaySelectDate(yearSpinner: String, monthSpinner: String, daySpinner: String) {
        if (!isBindingAvailable()) return
        // Only the label of the date being edited changes; the other keeps its text.
        when (mOperate) {
            0 -> binding.rbStart.text =
                "$yearSpinner-$monthSpinner-$daySpinner"
            1 -> binding.rbEnd.text = "$yearSpinner-$monthSpinner-$daySpinner"
        }
    }


    /**
     * Bounds and preselects the picker around the other date. Start mode always starts the range
     * at 2010-1-1 and ends it at the stored end date, or today if there is none. End mode starts
     * the range at the stored start date, or 2010-1-1, and always ends it today. The selection is
     * the edited date if one is stored. Otherwise start mode selects six months ago, or one month
     * before the end date, and end mode selects today.
     */
    private fun setDatePicker() {
        if (!isBindingAvailable()) return
        try {
            val currentYear: Int
            val currentMonth: Int
            val currentDay: Int

            val currentTime = Calendar.getInstance()
            // Calendar.add clamps the day to the target month: on 2024-8-31 this gives 2024-2-29.
            val sixMonthsAgo = Calendar.getInstance().apply {
                add(Calendar.MONTH, -6)
            }
            currentYear = currentTime.get(Calendar.YEAR)
            // Calendar months run from 0, while the picker takes 1 to 12, as the literal 1 for
            // January in setRange shows.
            currentMonth = currentTime.get(Calendar.MONTH) + 1
            currentDay = currentTime.get(Calendar.DAY_OF_MONTH)

            when (mOperate) {
                0 -> {
                    // Neither date is set, so the start defaults to six months back, within a
                    // range that reaches today.
                    if ((mStart.isNullOrEmpty() && mEnd.isNullOrEmpty())) {
                        val year = sixMonthsAgo.get(Calendar.YEAR)
                        val month = sixMonthsAgo.get(Calendar.MONTH) + 1
                        val day = sixMonthsAgo.get(Calendar.DAY_OF_MONTH)
                        binding.datePicker2.apply {
                            setRange(
                                2010,
                                1,
                                1,
                                currentYear,
                                currentMonth,
                                currentDay
                            )
                            setSelectedItem(year, month, day)
                        }
                    } else if ((mStart.isNullOrEmpty() && !mEnd.isNullOrEmpty())) {
                        // Only an end exists, so the start cannot be later than it.
                        mEnd?.split("-")
                            ?.also {
                                val endYear = it[0].toInt()
                                val endMonth = it[1].toInt()
                                val endDay = it[2].toInt()

                                // Calendar months are zero-based, so the one-based month is set
                                // minus one; the start is preselected one month before the end.
                                val sixMonthsWithEnd =
                                    Calendar.getInstance()
                                        .apply {
                                            set(
                                                endYear,
                                                endMonth - 1,
                                                endDay
                                            )
                                            // Example: end "2024-3-31" is set to March 31, and one
                                            // month back clamps to February 29, so the picker
                                            // preselects 2024-2-29.
                                            add(Calendar.MONTH, -1)
                                        }
                                val year = sixMonthsWithEnd.get(Calendar.YEAR)
                                val month = sixMonthsWithEnd.get(Calendar.MONTH) + 1
                                val day = sixMonthsWithEnd.get(Calendar.DAY_OF_MONTH)
                                binding.datePicker2.apply {
                                    setRange(
                                        2010,
                                        1,
                                        1,
                                        endYear,
                                        endMonth,
                                        endDay
                                    )

                                    setSelectedItem(
                                        year,
                                        month,
                                        day
                                    )
                                }
                            }
                    } else if (mStart?.isNotEmpty() == true && mEnd.isNullOrEmpty()) {
                        // Only a start exists, so the range still reaches today and the stored
                        // start is shown.
                        mStart?.split("-")
                            ?.also {
                                val year = it[0].toInt()
                                val month = it[1].toInt()
                                val day = it[2].toInt()
                                binding.datePicker2.apply {
                                    setRange(2010, 1, 1, currentYear, currentMonth, currentDay)
                                    setSelectedItem(year, month, day)
                                }
                            }


                    } else if (mEnd?.isNotEmpty() == true && mStart?.isNotEmpty() == true) {

                        // Both dates exist, so the start is capped at the end date and the stored
                        // start is preselected.
                        mStart?.split("-")
                            ?.also {
                                val year = it[0].toInt()
                                val month = it[1].toInt()
                                val day = it[2].toInt()
                                mEnd?.split("-")?.also { endList ->
                                    val endYear = endList[0].toInt()
                                    val endMonth = endList[1].toInt()
                                    val endDay = endList[2].toInt()

                                    binding.datePicker2.apply {
                                        setRange(
                                            2010,
                                            1,
                                            1,
                                            endYear,
                                            endMonth,
                                            endDay
                                        )
                                        setSelectedItem(year, month, day)
                                    }

                                }
                            }
                    }

                }
                1 -> {
                    // With no dates set, the end defaults to today.
                    if ((mStart.isNullOrEmpty() && mEnd.isNullOrEmpty())) {
                        val year = currentTime.get(Calendar.YEAR)
                        val month = currentTime.get(Calendar.MONTH) + 1
                        val day = currentTime.get(Calendar.DAY_OF_MONTH)
                        binding.datePicker2.apply {
                            setRange(
                                2010,
                                1,
                                1,
                                currentYear,
                                currentMonth,
                                currentDay
                            )
                            setSelectedItem(
                                year,
                                month,
                                day
                            )
                        }
                    } else if (mStart?.isNotEmpty() == true && mEnd.isNullOrEmpty()) {
                        // The end may not precede the start. The range begins at the start, and
                        // today is preselected even when a pick exists only in the label.
                        mStart?.split("-")?.also {
                            val startYear = it[0].toInt()
                            val startMonth = it[1].toInt()
                            val startDay = it[2].toInt()

                            binding.datePicker2.apply {
                                setRange(startYear, startMonth, startDay, currentYear, currentMonth, currentDay)
                                setSelectedItem(currentYear, currentMonth, currentDay)
                            }
                        }
                    } else if (mEnd?.isNotEmpty() == true && mStart.isNullOrEmpty()) {

                        // Only an end exists, so no lower bound applies beyond 2010-1-1, and the
                        // stored end is shown.
                        mEnd?.split("-")?.also {
                            val year = it[0].toInt()
                            val month = it[1].toInt()
                            val day = it[2].toInt()
                            binding.datePicker2.apply {
                                setRange(2010, 1, 1, currentYear, currentMonth, currentDay)
                                setSelectedItem(year, month, day)
                            }
                        }

                    } else if (mEnd?.isNotEmpty() == true && mStart?.isNotEmpty() == true) {

                        // Both dates exist: the range runs from the start to today and the stored
                        // end is preselected.
                        mStart?.split("-")
                            ?.also {
                                val year = it[0].toInt()
                                val month = it[1].toInt()
                                val day = it[2].toInt()
                                mEnd?.split("-")?.also { endList ->
                                    val endYear = endList[0].toInt()
                                    val endMonth = endList[1].toInt()
                                    val endDay = endList[2].toInt()
                                    binding.datePicker2.apply {
                                        setRange(
                                            year,
                                            month,
                                            day,
                                            currentYear,
                                            currentMonth,
                                            currentDay
                                        )
                                        setSelectedItem(
                                            endYear,
                                            endMonth,
                                            endDay
                                        )
                                    }

                                }
                            }
                    }

                }
            }

            // Every call posts another delayed setListener on the picker. The binding is checked
            // again because the dialog may be gone after 500 ms.
            binding.datePicker2.postDelayed(
                {
                    if (isBindingAvailable()) {
                        binding.datePicker2.setListener()
                    }
                },
                500
            )
        } catch (npe: Exception) {
            npe.printStackTrace()
        }
    }

    /**
     * Reaches NumberPicker's private selection-divider drawable through reflection and replaces it
     * with a solid red ColorDrawable.
     */
    @SuppressLint("SoonBlockedPrivateApi")
    private fun setDividerColor(picker: NumberPicker) {
        // 分割线
        val clazz = NumberPicker::class.java
        var pf = clazz.getDeclaredField("mSelectionDivider")
        if (pf != null) {
            pf.isAccessible = true
            val colorDrawable = ColorDrawable(Color.RED)
            pf[picker] = colorDrawable
        }
    }


    /**
     * Searches the declared fields by name, sets the divider height to 1 raw pixel, and stops at
     * the first match; if no field matches, nothing changes.
     */
    private fun setNumberPickerDivider(picker: NumberPicker) {
        val pickerFields =
            NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDividerHeight") {
                pf.isAccessible = true
                pf[picker] = 1
                break
            }
        }
    }

    /**
     * Runs after arguments are read and after every pick, so the button follows the stored
     * strings, not the picker.
     */
    private fun updateConfirmButtonState() {
        if (!isBindingAvailable()) return
        binding.txConfirm.isEnabled =
            if (mRequireBothDates) {
                !mStart.isNullOrEmpty()
                        && !mEnd.isNullOrEmpty()
            } else {
                true
            }
    }

    /**
     * Needs all three spinners; if any is null, none of them is changed.
     */
    private fun updateDatePickerView(
        daySpinner: NumberPicker?,
        monthSpinner: NumberPicker?,
        yearSpinner: NumberPicker?
    ) {
        // Returning here skips layout, color and divider height for all three spinners together.
        if (daySpinner == null || monthSpinner == null || yearSpinner == null) {
            return
        }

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

    /**
     * The cast requires the spinner's parent to be a LinearLayout. Zero width with weight 1 splits
     * the row equally among the spinners.
     */
    private fun updateLayoutParams(picker: NumberPicker) {
        screenWidth()
        val layoutParams = picker.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginStart = 0
        layoutParams.marginEnd = 0
        layoutParams.width = 0
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        layoutParams.weight = 1F
        picker.layoutParams = layoutParams
    }


    companion object {
        private const val TAG = "DateSelectDialog"
        /**
         * The Bundle keys here must match those read back in requestDatas. Dates are expected as
         * "year-month-day" and operate as 0 for start or 1 for end.
         */
        fun newInstance(
            startDate: String?,
            endDate: String?,
            operate: Int,
            isShowTimeTips: Boolean = true,
            requireBothDates: Boolean = false
        ): DateSelectDialogFragment {
            val dlg = DateSelectDialogFragment()
            val args = Bundle()
            args.putString("start", startDate)
            args.putString("end", endDate)
            args.putInt("operate", operate)
            args.putBoolean("tips", isShowTimeTips)
            args.putBoolean("requireBothDates", requireBothDates)
            dlg.arguments = args
            return dlg
        }

    }


    /**
     * Removes horizontal padding so the dialog content can span the full width.
     */
    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 0f.dp2px()
        paddingParams.right = 0f.dp2px()
    }

    /**
     * Wires confirm, the start/end radio group, and the picker's pick callback.
     */
    override fun registerListener() {
        super.registerListener()
        binding.txConfirm.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Repeats the disabled-button rule, so a click that still gets through with a date
            // missing is ignored.
            if (mRequireBothDates) {
                if (mStart.isNullOrEmpty() || mEnd.isNullOrEmpty()) {
                    return@setOnClickListener
                }
            }

            // The confirmed value comes from the picker's current selection, not from the last
            // pick callback.
            val yearSpinner = binding.datePicker2.selectedYear
            val monthSpinner = binding.datePicker2.selectedMonth
            val daySpinner = binding.datePicker2.selectedDay
            // For a mode other than 0 or 1, the click neither stores anything nor dismisses.
            when (mOperate) {
                0 -> {
                    mStart = "$yearSpinner-$monthSpinner-$daySpinner"
                    Logger.d(
                        TAG, "onConfirm : " +
                                "$yearSpinner-$monthSpinner-$daySpinner"
                    )

                    // Dismiss runs before the callback, so the listener sees the dialog already
                    // closing.
                    dismiss()
                    mOnConfirmClickListener?.invoke(
                        view, mStart, mEnd
                    )

                }
                1 -> {
                    mEnd = "$yearSpinner-$monthSpinner-$daySpinner"
                    Logger.d(
                        TAG, "onConfirm : " +
                                "$yearSpinner-$monthSpinner-$daySpinner"
                    )

                    dismiss()
                    mOnConfirmClickListener?.invoke(
                        view, mStart, mEnd
                    )

                }
            }
        }

        // Changing the checked button switches the edited date and rebuilds the picker, because
        // the allowed range depends on the other date.
        binding.rgStartEnd.run {
            setOnCheckedChangeListener { _, checkedId ->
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
        }


        binding.datePicker2.run {
            // Example: in start mode, picking year "2024", month "5", day "9" stores "2024-5-9" in
            // mStart and sets it as the start label.
            setOnDatePickListener { year, month, day ->
                Logger.d(TAG, "${year}-${month}-$day")
                when (mOperate) {
                    0 -> {
                        mStart = "${year}-${month}-$day"
                    }
                    1 -> {
                        mEnd = "${year}-${month}-$day"
                    }
                }
                displaySelectDate(year, month, day)
                // Refreshes the button because a pick may fill the last missing date.
                updateConfirmButtonState()
            }

        }

    }


    /**
     * Reads the values stored by newInstance. Null arguments or missing keys fall back to null
     * dates, mode -1, tips shown, and both dates not required.
     */
    override fun requestDatas() {
        super.requestDatas()
        val args = arguments
        mStart = args?.getString("start")
        mEnd = args?.getString("end")
        mOperate = args?.getInt("operate", -1) ?: -1
        mShowTimeTips = args?.getBoolean("tips", true) ?: true
        mRequireBothDates = args?.getBoolean("requireBothDates", false) ?: false

        binding.txSaveTimeTips.visibility = if (mShowTimeTips) View.VISIBLE else View.GONE
        // Labels are filled before the radio check and picker setup, so they show the stored dates
        // as given.
        displayDate()

        // Checking the button marks which date is being edited; mode -1 leaves both unchecked.
        when (mOperate) {
            0 -> binding.rgStartEnd.check(R.id.rb_start)
            1 -> binding.rgStartEnd.check(R.id.rb_end)
        }

        // Sets up the picker with the mode and dates just read.
        setDatePicker()

        updateConfirmButtonState()
    }

    /**
     * Only the latest listener is kept; without one, confirm still stores the date and dismisses.
     */
    fun setOnConfirmClickListener(listener: (view: View, start: String?, end: String?) -> Unit) {
        mOnConfirmClickListener = listener
    }

}
