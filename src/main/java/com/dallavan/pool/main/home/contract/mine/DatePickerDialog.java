/*
 * Lets the user pick one end of a start/end date range in a custom scrolling picker, then reports
 * both ends as hyphen-joined strings. Factory.newInstance stores the current start, end and an
 * operate flag in the arguments. requestDatas copies them into the shared fields and calls
 * initDatePicker, which sets the picker's allowed range and initial selection from those fields
 * and today's date. On confirm, the picked date replaces startDate or endDate according to
 * operateType, the dialog closes, and the listener gets both values.
 */
package com.dallavan.pool.main.home.contract.mine;

import android.os.Bundle;
import android.view.View;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.main.home.contract.mine.datepicker.DatePicker;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 年月日选择器
 */
public final class DatePickerDialog extends BaseDialog {
    /**
     * Optional; when null, a confirm still updates the date field and dismisses.
     */
    private OnConfirmClickListener confirmListener;
    /**
     * Both date fields hold year-month-day text that is split on hyphens. They are overwritten
     * from the arguments in requestDatas, where a missing key leaves them null.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * 0 edits startDate and 1 edits endDate. The default -1, also used when the argument is
     * missing, leaves the picker's range unset and makes confirm do nothing after the fast-click
     * check.
     */
    private int operateType = -1;

    public static final Factory factory = new Factory();

    public static final class Factory {
        private Factory() {
        }

        /**
         * The values travel in the fragment arguments and are read back only in requestDatas.
         */
        public final DatePickerDialog newInstance(String start, String end, int operate) {
            DatePickerDialog dialog = new DatePickerDialog();
            Bundle bundle = new Bundle();
            bundle.putString("start", start);
            bundle.putString("end", end);
            bundle.putInt("operate", operate);
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return 2131493028;
    }

    @Override
    protected DialogConfig getPadding() {
        DialogConfig config = new DialogConfig();
        config.left = DensityUtils.dp2px(getContext(), 10f);
        config.right = DensityUtils.dp2px(getContext(), 10f);
        return config;
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        contentView.findViewById(R.id.tx_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if(ClickUtils.isFastClick(v)) {
                    return;
                }
                // Year, month and day are all read from the same picker view, each through its own
                // getter.
                DatePicker yearPicker = contentView.findViewById(R.id.date_picker_2);
                String year = yearPicker.getSelectedYear();
                DatePicker monthPicker = contentView.findViewById(R.id.date_picker_2);
                String month = monthPicker.getSelectedMonth();
                DatePicker dayPicker = contentView.findViewById(R.id.date_picker_2);
                String day = dayPicker.getSelectedDay();

                if (operateType == 0) {
                    // The parts are joined with hyphens, the same separator initDatePicker splits
                    // on. Passing the reported strings back into newInstance therefore restores
                    // the selection, as long as each part parses as an integer.
                    startDate = year + "-" + month + "-" + day;
                    dismiss();
                    // The listener receives both ends; the untouched one is whatever came in
                    // through the arguments, possibly null.
                    if (confirmListener != null) {
                        confirmListener.onConfirm(v, startDate, endDate);
                    }
                } else if (operateType == 1) {
                    endDate = year + "-" + month + "-" + day;
                    dismiss();
                    if (confirmListener != null) {
                        confirmListener.onConfirm(v, startDate, endDate);
                    }
                }
            }
        });
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        Bundle d = getArguments();
        // getString returns null for an absent key, so startDate and endDate can be null here even
        // though they start as empty strings.
        startDate = (d != null ? d.getString("start") : null);
        endDate = (d != null ? d.getString("end") : null);
        operateType = (d != null ? d.getInt("operate", -1) : -1);

        try {
            // Any exception from initDatePicker is printed and swallowed, such as a
            // NumberFormatException for a non-numeric part or an IndexOutOfBoundsException for a
            // value with fewer than three hyphen-separated parts. The picker then keeps whatever
            // was set before the failure, and the delayed scroll is not posted.
            initDatePicker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindCloseView(View closeView) {
        super.bindCloseView(closeView);
    }

    private void initDatePicker() {
        // totalCal gives today's date as the default upper bound; monthCal is the same moment
        // moved back one month and is used as the default start selection.
        Calendar totalCal = Calendar.getInstance();
        Calendar monthCal = Calendar.getInstance();
        monthCal.add(Calendar.MONTH, -1);
        int eYear = totalCal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based while the picker takes one-based months, so 1 is added; for
        // example, a Calendar month of 0 becomes 1.
        int eMonth = totalCal.get(Calendar.MONTH) + 1;
        int eDay = totalCal.get(Calendar.DAY_OF_MONTH);

        // 0: picking the start date, 1: picking the end date
        if (operateType == 0) {
            // With neither date known, the range runs from the fixed lower bound 2010, 1, 1 to
            // today, and the selection starts one month before today.
            if ((startDate == null || startDate.length() == 0) && (endDate == null || endDate.length() == 0)) {
                int sYear = monthCal.get(Calendar.YEAR);
                int sMonth = monthCal.get(Calendar.MONTH) + 1;
                int sDay = monthCal.get(Calendar.DAY_OF_MONTH);
                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setRange(2010, 1,
                    1, eYear, eMonth, eDay);
                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setSelectedDate(sYear, sMonth, sDay);
            } else if (startDate == null || startDate.length() == 0) {
                // Only the end date is known: it becomes the upper bound, and the selection is one
                // month before it, so the proposed start lands earlier than the end.
                if (endDate == null) {
                    return;
                }
                List<String> currentStr = StringsKt.split(endDate,
                    new String[]{"-"}, false, 0);
                if (currentStr == null) {
                    return;
                }
                int sYear = Integer.parseInt(currentStr.get(0));
                int sMonth = Integer.parseInt(currentStr.get(1));
                int sDay = Integer.parseInt(currentStr.get(2));
                Calendar sCal = Calendar.getInstance();
                // The text month is one-based and Calendar's is zero-based, so 1 is subtracted:
                // month 5 in the string is set as 4, then one month is taken off. Calendar clamps
                // an overflowing day, so day 31 moved back into a 30-day month becomes 30.
                sCal.set(sYear, sMonth - 1, sDay);
                sCal.add(Calendar.MONTH, -1);

                int year = sCal.get(Calendar.YEAR);
                int month = sCal.get(Calendar.MONTH) + 1;
                int day = sCal.get(Calendar.DAY_OF_MONTH);

                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setRange(2010, 1,
                    1, sYear, sMonth, sDay);
                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setSelectedDate(year, month, day);
            } else if (endDate == null || endDate.length() == 0) {
                // Only the start date is known: the range reaches today and the existing start is
                // preselected.
                if (startDate == null) {
                    return;
                }
                List<String> currentStr = StringsKt.split(startDate,
                    new String[]{"-"}, false, 0);
                if (currentStr == null) {
                    return;
                }
                int sYear = Integer.parseInt(currentStr.get(0));
                int sMonth = Integer.parseInt(currentStr.get(1));
                int sDay = Integer.parseInt(currentStr.get(2));
                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setRange(2010, 1,
                    1, eYear, eMonth, eDay);
                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setSelectedDate(sYear, sMonth, sDay);
            } else {
                // Both dates are known: the end date caps the range so a new start cannot pass it,
                // and the current start is preselected.
                if (startDate == null) {
                    return;
                }
                List<String> currentStr = StringsKt.split(startDate,
                    new String[]{"-"}, false, 0);
                if (currentStr == null) {
                    return;
                }
                int sYear = Integer.parseInt(currentStr.get(0));
                int sMonth = Integer.parseInt(currentStr.get(1));
                int sDay = Integer.parseInt(currentStr.get(2));

                if (endDate == null) {
                    return;
                }
                List<String> endStr = StringsKt.split(endDate,
                    new String[]{"-"}, false, 0);
                if (endStr == null) {
                    return;
                }
                int eeYear = Integer.parseInt(endStr.get(0));
                int eeMonth = Integer.parseInt(endStr.get(1));
                int eeDay = Integer.parseInt(endStr.get(2));

                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setRange(2010, 1,
                    1, eeYear, eeMonth, eeDay);
                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setSelectedDate(sYear, sMonth, sDay);
            }
        } else if (operateType == 1) {
            // For the end date with nothing known, the range ends today and today is preselected.
            if ((startDate == null || startDate.length() == 0) && (endDate == null || endDate.length() == 0)) {
                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setRange(2010, 1,
                    1, eYear, eMonth, eDay);
                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setSelectedDate(eYear, eMonth, eDay);
            } else if (startDate == null || startDate.length() == 0) {
                // Only an end date exists: the range is the same as in the empty case, and the
                // existing end is preselected.
                if (endDate == null) {
                    return;
                }
                List<String> currentStr = StringsKt.split(endDate,
                    new String[]{"-"}, false, 0);
                if (currentStr == null) {
                    return;
                }
                int sYear = Integer.parseInt(currentStr.get(0));
                int sMonth = Integer.parseInt(currentStr.get(1));
                int sDay = Integer.parseInt(currentStr.get(2));

                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setRange(2010, 1,
                    1, eYear, eMonth, eDay);
                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setSelectedDate(sYear, sMonth, sDay);
            } else if (endDate == null || endDate.length() == 0) {
                // Only a start date exists: it becomes the lower bound so the end cannot precede
                // it, and today is preselected.
                if (startDate == null) {
                    return;
                }
                List<String> currentStr = StringsKt.split(startDate,
                    new String[]{"-"}, false, 0);
                if (currentStr == null) {
                    return;
                }
                int sYear = Integer.parseInt(currentStr.get(0));
                int sMonth = Integer.parseInt(currentStr.get(1));
                int sDay = Integer.parseInt(currentStr.get(2));
                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setRange(sYear, sMonth,
                    sDay, eYear, eMonth, eDay);
                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setSelectedDate(eYear, eMonth, eDay);
            } else {
                // Both dates are known: the range runs from the start to today rather than to the
                // stored end, and the stored end is preselected.
                if (startDate == null) {
                    return;
                }
                List<String> currentStr = StringsKt.split(startDate,
                    new String[]{"-"}, false, 0);
                if (currentStr == null) {
                    return;
                }
                int sYear = Integer.parseInt(currentStr.get(0));
                int sMonth = Integer.parseInt(currentStr.get(1));
                int sDay = Integer.parseInt(currentStr.get(2));

                if (endDate == null) {
                    return;
                }
                List<String> endStr = StringsKt.split(endDate,
                    new String[]{"-"}, false, 0);
                if (endStr == null) {
                    return;
                }
                int eeYear = Integer.parseInt(endStr.get(0));
                int eeMonth = Integer.parseInt(endStr.get(1));
                int eeDay = Integer.parseInt(endStr.get(2));

                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setRange(sYear, sMonth,
                    sDay, eYear, eMonth, eDay);
                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).setSelectedDate(eeYear, eeMonth, eeDay);
            }
        }
        // Scrolling to the selection is posted 500 ms later, after setRange and setSelectedDate
        // have run; an early return above skips it.
        contentView.findViewById(R.id.date_picker_2).postDelayed(new Runnable() {
            @Override
            public final void run() {
                ((DatePicker) contentView.findViewById(R.id.date_picker_2)).scrollToSelected();
            }
        }, 500);
    }

    public final void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        confirmListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirm(View view, String startDate, String endDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    private HashMap findViewCache;

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
