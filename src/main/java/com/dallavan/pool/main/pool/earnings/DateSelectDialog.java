/*
 * A dialog for choosing either end of a date range with one shared DatePicker, plus a radio group
 * that switches between editing the start and editing the end. Factory.create stores the start,
 * end, operate and tips values as arguments. requestDatas reads them back, labels the two radio
 * buttons and calls setupPicker, which derives the picker's allowed range and preselected day from
 * the other end's stored date and today. Scrolling the picker or pressing confirm writes
 * "year-month-day" into startDate or endDate, chosen by operate. Confirm then dismisses the dialog
 * and hands both strings to the listener.
 */
package com.dallavan.pool.main.pool.earnings;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.widget.picker.DatePicker;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * When no arguments were set, requestDatas leaves both dates null, operate at -1 and the tips
 * shown, so instances are meant to come from FACTORY.create.
 */
public final class DateSelectDialog extends BaseDialog {
    public static final Factory FACTORY = new Factory(null);
    private HashMap cache;

    /**
     * Receives the confirm view, the start string and the end string; while it is null, confirm
     * only dismisses the dialog.
     */
    private Function3<? super View, ? super String, ? super String, Unit> listener;
    /**
     * Holds "year-month-day" text; requestDatas may set it to null, and setupPicker treats null
     * and empty the same way.
     */
    private String startDate = "";
    private String endDate = "";
    // 0 while the start date is edited, 1 while the end date is edited
    private int operate = -1;
    /**
     * Read from the "tips" argument and used only to show or hide the tips text view.
     */
    private boolean showTips = true;
    @Override
    protected int getContentLayoutId() {
        return 0x7f0c00a5;
    }

    /**
     * The cache map is only cleared when it has been allocated; onDestroyView calls this after the
     * superclass tears down the view.
     */
    public void _$_clearFindViewByIdCache() {
        if (this.cache != null) {
            this.cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        this.contentView.findViewById(R.id.tx_confirm).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                Intrinsics.checkNotNullExpressionValue(view, "it");
                // A tap that ClickUtils reports as a fast click returns here without touching any
                // field, dismissing or notifying the listener.
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                // The three parts are read from the same picker view, looked up once per part.
                DatePicker datePicker = DateSelectDialog.this.contentView.findViewById(R.id.date_picker_2);
                Intrinsics.checkNotNullExpressionValue(datePicker, "mContainerView.date_picker_2");
                String selectedYear = datePicker.getSelectedYear();
                DatePicker datePicker2 = DateSelectDialog.this.contentView.findViewById(R.id.date_picker_2);
                Intrinsics.checkNotNullExpressionValue(datePicker2, "mContainerView.date_picker_2");
                String selectedMonth = datePicker2.getSelectedMonth();
                DatePicker datePicker3 = DateSelectDialog.this.contentView.findViewById(R.id.date_picker_2);
                Intrinsics.checkNotNullExpressionValue(datePicker3, "mContainerView.date_picker_2");
                String selectedDay = datePicker3.getSelectedDay();
                // Only operate 0 or 1 stores a date; any other value, such as -1 when no radio
                // button has been chosen, returns before dismiss, so confirm then does nothing.
                if (DateSelectDialog.this.operate == 0) {
                    // The current selection is written again here, so confirming without scrolling
                    // still records the day the picker shows.
                    DateSelectDialog.this.startDate = selectedYear + "-" + selectedMonth + "-" + selectedDay;
                    StringBuilder sb = new StringBuilder();
                    sb.append("onConfirm : ");
                    sb.append(selectedYear);
                    sb.append("-");
                    sb.append(selectedMonth);
                    sb.append("-");
                    sb.append(selectedDay);
                    LogUtils.Logger.log("DateSelectDialog", sb.toString());
                } else if (DateSelectDialog.this.operate != 1) {
                    return;
                } else {
                    DateSelectDialog.this.endDate = selectedYear + "-" + selectedMonth + "-" + selectedDay;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("onConfirm : ");
                    sb2.append(selectedYear);
                    sb2.append("-");
                    sb2.append(selectedMonth);
                    sb2.append("-");
                    sb2.append(selectedDay);
                    LogUtils.Logger.log("DateSelectDialog", sb2.toString());
                }
                // The listener always gets both strings; the end not edited in this session keeps
                // the value it came in with, which may be null or empty.
                DateSelectDialog.this.dismiss();
                if (DateSelectDialog.this.listener != null) {
                    DateSelectDialog.this.listener.invoke(view, DateSelectDialog.this.startDate, DateSelectDialog.this.endDate);
                }
            }
        });
        ((RadioGroup) this.contentView.findViewById(R.id.rg_start_end)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override // android.widget.RadioGroup.OnCheckedChangeListener
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Ids other than the two buttons leave operate unchanged and skip reconfiguring
                // the picker.
                if (checkedId != R.id.rb_start) {
                    if (checkedId != R.id.rb_end) {
                        return;
                    }
                    DateSelectDialog.this.operate = 1;
                } else {
                    DateSelectDialog.this.operate = 0;
                }
                // The picker is rebuilt for the newly chosen end, so switching to the end after
                // picking a start limits the end's range to begin at that start.
                DateSelectDialog.this.setupPicker();
            }
        });
        ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setOnDatePickListener(new DatePicker.OnPickListener() {
            @Override
            public final void onDatePicked(String year, String month, String day) {
                StringBuilder sb = new StringBuilder();
                sb.append(year);
                sb.append("-");
                sb.append(month);
                sb.append("-");
                sb.append(day);
                LogUtils.Logger.log("DateSelectDialog", sb.toString());
                int currentOperate = DateSelectDialog.this.operate;
                // The field for the end being edited tracks every scroll, so the stored text
                // matches the picker before confirm is pressed.
                if (currentOperate != 0) {
                    if (currentOperate == 1) {
                        DateSelectDialog.this.endDate = year + "-" + month + "-" + day;
                    }
                } else {
                    DateSelectDialog.this.startDate = year + "-" + month + "-" + day;
                }
                // These checks throw if the picker reports a null part, before the radio button
                // label is changed.
                Intrinsics.checkNotNullExpressionValue(year, "year");
                Intrinsics.checkNotNullExpressionValue(month, "month");
                Intrinsics.checkNotNullExpressionValue(day, "day");
                DateSelectDialog.this.updateButtonText(year, month, day);
            }
        });
    }

    /**
     * Labels rb_start when operate is 0 and rb_end when it is 1, and changes nothing for other
     * values; the label has the same "year-month-day" form as the stored field.
     */
    private final void updateButtonText(String year, String month, String day) {
        RadioButton radioButton;
        StringBuilder sb;
        int currentOperate = this.operate;
        if (currentOperate != 0) {
            if (currentOperate != 1) {
                return;
            }
            radioButton = this.contentView.findViewById(R.id.rb_end);
            Intrinsics.checkNotNullExpressionValue(radioButton, "mContainerView.rb_end");
            sb = new StringBuilder();
        } else {
            radioButton = this.contentView.findViewById(R.id.rb_start);
            Intrinsics.checkNotNullExpressionValue(radioButton, "mContainerView.rb_start");
            sb = new StringBuilder();
        }
        sb.append(year);
        sb.append('-');
        sb.append(month);
        sb.append('-');
        sb.append(day);
        radioButton.setText(sb.toString());
    }

    @Override // com.dallavan.pool.widget.dialog.base.BaseDialog
    protected void requestDatas() {
        super.requestDatas();
        Bundle arguments = getArguments();
        // Missing arguments, or a missing "start" key, leave the date null rather than empty.
        this.startDate = arguments != null ? arguments.getString("start") : null;
        this.endDate = arguments != null ? arguments.getString("end") : null;
        // The default of -1 means no radio button is checked and setupPicker configures nothing
        // until the user picks one.
        this.operate = arguments != null ? arguments.getInt("operate", -1) : -1;
        this.showTips = arguments != null ? arguments.getBoolean("tips", true) : true;
        TextView tipsView = this.contentView.findViewById(R.id.tx_save_time_tips);
        Intrinsics.checkNotNullExpressionValue(tipsView, "mContainerView.tx_save_time_tips");
        // GONE also removes the tips view from the layout, not only from sight.
        tipsView.setVisibility(this.showTips ? View.VISIBLE : View.GONE);
        showSelectedDates();
        int currentOperate = this.operate;
        if (currentOperate != 0) {
            if (currentOperate == 1) {
                ((RadioGroup) this.contentView.findViewById(R.id.rg_start_end)).check(R.id.rb_end);
            }
        } else {
            ((RadioGroup) this.contentView.findViewById(R.id.rg_start_end)).check(R.id.rb_start);
        }
        // Runs last, after operate is final, so the range matches the end being edited.
        setupPicker();
    }

    /**
     * Writes the raw stored strings; a null date leaves the button with empty text.
     */
    private final void showSelectedDates() {
        RadioButton startButton = this.contentView.findViewById(R.id.rb_start);
        Intrinsics.checkNotNullExpressionValue(startButton, "mContainerView.rb_start");
        startButton.setText(this.startDate);
        RadioButton endButton = this.contentView.findViewById(R.id.rb_end);
        Intrinsics.checkNotNullExpressionValue(endButton, "mContainerView.rb_end");
        endButton.setText(this.endDate);
    }

    @Override
    protected DialogConfig getPadding() {
        DialogConfig dialogConfig = new DialogConfig();
        // Both dp2px calls convert 0 dp, so the dialog gets no padding on any side.
        dialogConfig.left = dialogConfig.right = DensityUtils.dp2px(getContext(), 0.0f);
        dialogConfig.top = dialogConfig.bottom = DensityUtils.dp2px(getContext(), 0.0f);
        return dialogConfig;
    }

    // Sets the selectable range and the selected date of the picker for the date being edited
    private final void setupPicker() {
        // A date string that is not three numbers joined by '-' throws during parsing, before
        // setRange is called in that branch; the catch prints the trace, and the picker keeps its
        // earlier range and the delayed refresh is not scheduled.
        try {
            Calendar now = Calendar.getInstance();
            // Used only when the start is being edited and neither date is known.
            Calendar sixMonthsAgo = Calendar.getInstance();
            sixMonthsAgo.add(Calendar.MONTH, -6);
            int year = now.get(Calendar.YEAR);
            // Calendar months are zero-based, so January's 0 becomes 1, matching the picker's
            // 1-based months as in the 2010, 1, 1 lower bound.
            int month = now.get(Calendar.MONTH) + 1;
            int day = now.get(Calendar.DAY_OF_MONTH);
            String start = this.startDate;
            String end = this.endDate;
            boolean noStart = start == null || start.length() == 0;
            boolean noEnd = end == null || end.length() == 0;
            int currentOperate = this.operate;
            if (currentOperate != 0) {
                if (currentOperate == 1) {
                    // While editing the end with no dates at all, the range runs from the fixed
                    // 2010 lower bound to today and today is preselected.
                    if (noEnd && noStart) {
                        ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setRange(2010, 1, 1, year, month, day);
                        ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setSelectedItem(year, month, day);
                    } else if (noEnd) {
                        // Only a start is known: the end's range begins at that start, so the end
                        // can't be earlier than it; today is preselected.
                        List<String> startParts = StringsKt.split(start, new String[]{"-"}, false, 0);
                        int startYear = Integer.parseInt(startParts.get(0));
                        int startMonth = Integer.parseInt(startParts.get(1));
                        int startDay = Integer.parseInt(startParts.get(2));
                        ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setRange(startYear, startMonth, startDay, year, month, day);
                        ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setSelectedItem(year, month, day);
                    } else if (noStart) {
                        // Only an earlier end is known: the full range up to today is offered and
                        // that end is preselected.
                        List<String> endParts = StringsKt.split(end, new String[]{"-"}, false, 0);
                        int endYear = Integer.parseInt(endParts.get(0));
                        int endMonth = Integer.parseInt(endParts.get(1));
                        int endDay = Integer.parseInt(endParts.get(2));
                        ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setRange(2010, 1, 1, year, month, day);
                        ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setSelectedItem(endYear, endMonth, endDay);
                    } else {
                        // Both dates known: the range begins at the start and the current end is
                        // preselected.
                        List<String> startParts = StringsKt.split(start, new String[]{"-"}, false, 0);
                        int startYear = Integer.parseInt(startParts.get(0));
                        int startMonth = Integer.parseInt(startParts.get(1));
                        int startDay = Integer.parseInt(startParts.get(2));
                        List<String> endParts = StringsKt.split(end, new String[]{"-"}, false, 0);
                        int endYear = Integer.parseInt(endParts.get(0));
                        int endMonth = Integer.parseInt(endParts.get(1));
                        int endDay = Integer.parseInt(endParts.get(2));
                        ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setRange(startYear, startMonth, startDay, year, month, day);
                        ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setSelectedItem(endYear, endMonth, endDay);
                    }
                }
            } else {
                // Editing the start with no dates: the range runs up to today and the day six
                // months back is preselected.
                if (noStart && noEnd) {
                    int fromYear = sixMonthsAgo.get(Calendar.YEAR);
                    int fromMonth = sixMonthsAgo.get(Calendar.MONTH) + 1;
                    int fromDay = sixMonthsAgo.get(Calendar.DAY_OF_MONTH);
                    ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setRange(2010, 1, 1, year, month, day);
                    ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setSelectedItem(fromYear, fromMonth, fromDay);
                } else if (noStart) {
                    // Only an end is known: the start's range stops at that end, so the start
                    // can't follow it.
                    List<String> endParts = StringsKt.split(end, new String[]{"-"}, false, 0);
                    int endYear = Integer.parseInt(endParts.get(0));
                    int endMonth = Integer.parseInt(endParts.get(1));
                    int endDay = Integer.parseInt(endParts.get(2));
                    Calendar calendar = Calendar.getInstance();
                    // The month is shifted back to zero-based for Calendar. Going back one month
                    // also rolls the year, so an end in month 1 gives month 12 of the year before,
                    // and the day is clamped, so the 31st becomes the 30th after a 30-day month.
                    calendar.set(endYear, endMonth - 1, endDay);
                    calendar.add(Calendar.MONTH, -1);
                    int selectedYear = calendar.get(Calendar.YEAR);
                    int selectedMonth = calendar.get(Calendar.MONTH) + 1;
                    int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                    ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setRange(2010, 1, 1, endYear, endMonth, endDay);
                    ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setSelectedItem(selectedYear, selectedMonth, selectedDay);
                } else if (noEnd) {
                    // Only a start is known: the range runs to today and that start is
                    // preselected.
                    List<String> startParts = StringsKt.split(start, new String[]{"-"}, false, 0);
                    int startYear = Integer.parseInt(startParts.get(0));
                    int startMonth = Integer.parseInt(startParts.get(1));
                    int startDay = Integer.parseInt(startParts.get(2));
                    ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setRange(2010, 1, 1, year, month, day);
                    ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setSelectedItem(startYear, startMonth, startDay);
                } else {
                    // Both known: the start's range ends at the stored end and the current start
                    // is preselected.
                    List<String> startParts = StringsKt.split(start, new String[]{"-"}, false, 0);
                    int startYear = Integer.parseInt(startParts.get(0));
                    int startMonth = Integer.parseInt(startParts.get(1));
                    int startDay = Integer.parseInt(startParts.get(2));
                    List<String> endParts = StringsKt.split(end, new String[]{"-"}, false, 0);
                    int endYear = Integer.parseInt(endParts.get(0));
                    int endMonth = Integer.parseInt(endParts.get(1));
                    int endDay = Integer.parseInt(endParts.get(2));
                    ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setRange(2010, 1, 1, endYear, endMonth, endDay);
                    ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).setSelectedItem(startYear, startMonth, startDay);
                }
            }
            ((DatePicker) this.contentView.findViewById(R.id.date_picker_2)).postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    ((DatePicker) DateSelectDialog.this.contentView.findViewById(R.id.date_picker_2)).refreshDate();
                }
            }, 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null is rejected; without this call, confirm only dismisses the dialog.
     */
    public final void setListener(Function3<? super View, ? super String, ? super String, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public static final class Factory {
        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Bit 8 of the mask marks tips as omitted and turns it into true; start, end and operate
         * are always passed through as given.
         */
        public static /* synthetic */ DateSelectDialog create$default(Factory factory, String start, String end, int operate, boolean tips, int mask, Object marker) {
            if ((mask & 8) != 0) {
                tips = true;
            }
            return factory.create(start, end, operate, tips);
        }

        /**
         * The keys "start", "end", "operate" and "tips" must match those read in requestDatas;
         * operate 0 edits the start, 1 edits the end, and any other value leaves both ends
         * unedited.
         */
        public final DateSelectDialog create(String start, String end, int operate, boolean tips) {
            DateSelectDialog dateSelectDialog = new DateSelectDialog();
            Bundle bundle = new Bundle();
            bundle.putString("start", start);
            bundle.putString("end", end);
            bundle.putInt("operate", operate);
            bundle.putBoolean("tips", tips);
            dateSelectDialog.setArguments(bundle);
            return dateSelectDialog;
        }
    }
}
