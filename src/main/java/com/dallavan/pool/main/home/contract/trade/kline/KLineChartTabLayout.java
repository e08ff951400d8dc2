/*
 * Draws a row of equal-width chart interval tabs (minute, hour, day, week, plus an optional more
 * tab) and lets the user choose an interval or open an indicator picker. Construction reads the
 * layout attributes and loads the saved KLineSettings. It then builds each tab's title and seconds
 * from the saved per-tab option indices, creates the TextView children and creates the popup
 * views. A click either selects a tab, reopens the interval popup for the tab already selected, or
 * opens the indicator popup for the more tab; interval changes are written to the settings, saved
 * and reported through OnTabClickListener. onMeasure, onLayout and dispatchDraw replace
 * LinearLayout's own sizing with fixed slots and paint an underline and a small corner arrow.
 */
package com.dallavan.pool.main.home.contract.trade.kline;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KLineChartTabLayout extends LinearLayout {
    /**
     * Position of the highlighted tab, loaded from settings in initData and changed through
     * updateTabColors.
     */
    private int selectedIndex = 0;
    private List<String> tabTitles;
    /**
     * Seconds of the chosen interval for tabs 0 to 3; the more tab has no entry, so indices line
     * up with tabTitles only for those four.
     */
    private List<Integer> tabSeconds;
    private int normalColor;
    private int selectedColor;
    /**
     * Pixel width of one slot, set in onMeasure as the total width divided by the tab count; it
     * stays 0 until the first measure.
     */
    private int tabWidth;
    private int indicatorColor;
    private Paint underlinePaint;
    private Paint arrowPaint;
    private List<String> minuteLabels;
    private List<String> hourLabels;
    private List<String> dayLabels;
    private List<String> weekLabels;
    /**
     * Per-tab option index for tabs 0 to 3, used to index both that tab's label list and its
     * seconds array.
     */
    private List<Integer> selectedOptions;
    private PopupWindow dropdownWindow;
    private PopupWindow indicatorWindow;
    private IntervalPicker intervalPicker;
    private CornerPathEffect pathEffect;
    private Context context;
    private String moreLabel;
    private boolean showMoreTab = true;
    /**
     * Index of the more tab in tabTitles, or -1 when it is not shown; child tags start at 0, so no
     * click matches -1.
     */
    private int moreIndex = -1;
    /**
     * 0 selects the IntervalPicker dropdown and a 25dp bar; any other value selects the
     * IntervalSheet popup and a 48dp bar.
     */
    private int mode = 0;
    private IntervalSheet intervalSheet;

    private KLineSettings settings;
    private IndicatorPicker indicatorPicker;

    public KLineChartTabLayout(Context context) {
        this(context, null);
    }

    public KLineChartTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineChartTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化颜色值
        normalColor = getResources().getColor(R.color.colorTextFourth);
        selectedColor = getResources().getColor(R.color.colorAccented);
        indicatorColor = getResources().getColor(R.color.colorAccented);

        readAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public KLineChartTabLayout(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // 初始化颜色值
        normalColor = getResources().getColor(R.color.colorTextFourth);
        selectedColor = getResources().getColor(R.color.colorAccented);
        indicatorColor = getResources().getColor(R.color.colorAccented);

        readAttributes(context, attrs);
    }

    /**
     * Seconds per option, parallel to the matching label list: hourSeconds holds 1h, 4h and 12h.
     * Though written after the constructors, these initializers run right after super() returns,
     * so initData can already index them.
     */
    private int[] minuteSeconds = new int[]{15 * 60};
    private int[] hourSeconds = new int[]{60 * 60, 4 * 60 * 60, 12 * 60 * 60};
    private int[] daySeconds = new int[]{24 * 60 * 60};
    private int[] weekSeconds = new int[]{7 * 24 * 60 * 60};

    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.KLineChartTabLayout);
        // Read before initData, which uses showMoreTab to decide whether to add the more tab.
        showMoreTab = ty.getBoolean(R.styleable.KLineChartTabLayout_show_more_tab, true);
        mode = ty.getInt(R.styleable.KLineChartTabLayout_mode, 0);
        ty.recycle();

        setOrientation(LinearLayout.HORIZONTAL);
        initData(context);
        initPaints();

        // 创建周期选择器
        if (mode == 0) {
            intervalPicker = new IntervalPicker(context);
            intervalPicker.setOnIntervalSelectedListener(new IntervalPicker.OnIntervalSelectedListener() {
                @Override
                public void onIntervalSelected(int index, int seconds, String label) {
                    selectedOptions.set(selectedIndex, index);
                    tabTitles.set(selectedIndex, labelsFor(selectedIndex).get(index));
                    tabSeconds.set(selectedIndex, seconds);
                    settings.setIntervalSeconds(seconds);
                    saveSettings();
                    TextView tab = (TextView) getChildAt(selectedIndex);
                    tab.setText(label);
                    invalidate();
                    dismissDropdown();

                    if (null != tabClickListener) {
                        tabClickListener.onTabSelected(selectedIndex,
                                tabSeconds.get(selectedIndex));
                    }
                }

                @Override
                public void onCancel(View view) {
                    dismissDropdown();
                }
            });
        } else {
            intervalSheet = new IntervalSheet(context);
            intervalSheet.setOnIntervalSelectedListener(new IntervalSheet.OnIntervalSelectedListener() {
                @Override
                public void onIntervalSelected(int index, int seconds, String label) {
                    selectedOptions.set(selectedIndex, index);
                    tabTitles.set(selectedIndex, labelsFor(selectedIndex).get(index));
                    tabSeconds.set(selectedIndex, seconds);
                    settings.setIntervalSeconds(seconds);
                    saveSettings();
                    TextView tab = (TextView) getChildAt(selectedIndex);
                    tab.setText(label);
                    invalidate();
                    dismissDropdown();

                    if (null != tabClickListener) {
                        tabClickListener.onTabSelected(selectedIndex,
                                tabSeconds.get(selectedIndex));
                    }
                }

                @Override
                public void onCancel(View view) {
                    dismissDropdown();
                }
            });
        }
        // Created after initData because it reads the loaded settings for the main and sub
        // indicator IDs.
        indicatorPicker = new IndicatorPicker(context);
        indicatorPicker.setMainDrawSelectedID(settings.getMainDrawSelectedID());
        indicatorPicker.setSubDrawSelectedID(settings.getSubDrawSelectedID());
    }

    private TextView createTabView(String title) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(normalColor);
        textView.setText(title);
        textView.setTextSize(12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private void drawArrow(Canvas canvas) {
        // The arrow belongs beside the hour tab at index 1, so at least two titles are needed.
        if (tabTitles.size() <= 1) {
            return;
        }
        arrowPaint.setColor(selectedIndex == 1 ? selectedColor : normalColor);
        // The local tabWidth is the hour title's text width, shadowing the field. x starts at the
        // centre of slot 1, adds half that width plus 12dp, and is clamped to the slot's right
        // edge: with slot 200, text 40 and 12dp = 36px, 300 + 20 + 36 = 356, under the limit 400.
        float tabWidth = ((TextView) getChildAt(1)).getPaint().measureText(tabTitles.get(1));
        float tabCenter = this.tabWidth + this.tabWidth / 2.0f;
        float arrowCenter = tabCenter + tabWidth / 2.0f + DensityUtils.dp2px(12);
        float x = Math.min(arrowCenter, this.tabWidth * 2);
        float y = getHeight() - DensityUtils.dp2px(8);
        if (mode == 1) {
            y = getHeight() - DensityUtils.dp2px(19);
        }
        // Right-angled triangle with its corner at (x, y), one 8dp side running left and one
        // running up; the paint's CornerPathEffect rounds its corners.
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x - DensityUtils.dp2px(8), y);
        path.lineTo(x, y - DensityUtils.dp2px(8));
        path.close();
        canvas.drawPath(path, arrowPaint);
    }

    /**
     * Maps a tab index to its label list; any other index, such as the more tab, gets a fresh
     * empty list.
     */
    private List<String> labelsFor(int index){
        if (index == 0) return minuteLabels;
        if (index == 2) return dayLabels;
        if (index == 1) return hourLabels;
        if (index == 3) return weekLabels;
        return new ArrayList<>();
    }

    private void initData(Context context) {
        // Settings are reloaded on every call, so refreshIndicators can rebuild everything from
        // the saved state.
        settings = KLineSettingsManager.load(context);
        tabTitles = new ArrayList<>();
        tabSeconds = new ArrayList<>();
        Resources resources = context.getResources();
        minuteLabels = new ArrayList<>();
        minuteLabels.add(resources.getString(R.string.c_kline_main_time_minutes));
        hourLabels = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.kline_time_hours)));
        dayLabels = new ArrayList<>();
        dayLabels.add(resources.getString(R.string.c_kline_main_time_day));
        weekLabels = new ArrayList<>();
        weekLabels.add(resources.getString(R.string.c_kline_main_time_weeks));

        // Each saved option must fit both its label list and its seconds array. Minute, day and
        // week have one entry each, so their options must be 0; hour's must be 0 to 2 and within
        // kline_time_hours.
        selectedIndex = this.settings.getSelectedIndex();
        selectedOptions = settings.getSelectedOptions();
        tabTitles.add(minuteLabels.get(selectedOptions.get(0)));
        tabTitles.add(hourLabels.get(selectedOptions.get(1)));
        tabTitles.add(dayLabels.get(selectedOptions.get(2)));
        tabTitles.add(weekLabels.get(selectedOptions.get(3)));

        tabSeconds.add(minuteSeconds[selectedOptions.get(0)]);
        tabSeconds.add(hourSeconds[selectedOptions.get(1)]);
        tabSeconds.add(daySeconds[selectedOptions.get(2)]);
        tabSeconds.add(weekSeconds[selectedOptions.get(3)]);

        // Added after the four interval titles, so moreIndex is 4 whenever the more tab exists.
        if (showMoreTab) {
            addMoreTab();
        }
        // 创建tab views
        rebuildTabs();
    }

    /**
     * Persists the new index and its seconds before recolouring, then passes the new tab's seconds
     * to the listener.
     */
    private void selectTab(int index) {
        this.settings.setSelectedIndex(index);
        this.settings.setIntervalSeconds(tabSeconds.get(index));
        saveSettings();
        updateTabColors(index);

        if (null != tabClickListener) {
            tabClickListener.onTabSelected(index, tabSeconds.get(index));
        }
        invalidate();
    }

    private void addMoreTab() {
        moreLabel = getResources().getString(R.string.c_contract_kline_more);
        tabTitles.add(moreLabel);
        moreIndex = tabTitles.size() - 1;
    }

    private void updateTabColors(int newIndex) {
        // Reads the old selectedIndex before overwriting it, so the previous tab is reset to
        // normalColor.
        TextView oldTab = (TextView) getChildAt(selectedIndex);
        oldTab.setTextColor(normalColor);

        TextView newTab = (TextView) getChildAt(newIndex);
        newTab.setTextColor(selectedColor);

        selectedIndex = newIndex;
    }

    private void initPaints() {
        // 初始化下划线画笔
        underlinePaint = new Paint();
        underlinePaint.setAntiAlias(true);
        underlinePaint.setColor(indicatorColor);
        underlinePaint.setStrokeWidth(DensityUtils.dp2px(2));

        // 初始化箭头画笔
        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(normalColor);
        arrowPaint.setStrokeWidth(8);
        pathEffect = new CornerPathEffect(DensityUtils.dp2px(2));
        arrowPaint.setPathEffect(pathEffect);
    }

    private void rebuildTabs() {
        // An empty title list leaves the existing children untouched.
        if (null != tabTitles && tabTitles.size() > 0) {
            removeAllViews();
            for (int i = 0; i < tabTitles.size(); i++) {
                TextView tabView = createTabView(tabTitles.get(i));
                tabView.setTextColor(i == selectedIndex ? selectedColor : normalColor);
                // The tag holds the tab's position and is read back by the click listener.
                tabView.setTag(i);
                tabView.setText(tabTitles.get(i));
                tabView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int tag = (int) view.getTag();
                        // The minute tab has a single option, so a click on it while selected is
                        // ignored. Any other selected tab reopens its interval popup, and a click
                        // on an unselected tab selects it.
                        if (tag == moreIndex) {
                            // 点击更多
                            showIndicatorPopup();
                        } else {
                            // 点击周期
                            if (selectedIndex == 0) {
                                if (selectedIndex == tag) {
                                    return;
                                } else {
                                    selectTab(tag);
                                }
                            } else {
                                if (selectedIndex == tag) {
                                    showDropdown(tag);
                                } else {
                                    selectTab(tag);
                                }
                            }
                        }
                    }
                });
                // preventRequestLayout is true, so no layout request is made per child; the single
                // requestLayout below covers them all.
                addViewInLayout(tabView, i, (LayoutParams) tabView.getLayoutParams(), true);
            }
            requestLayout();
        }
    }

    private void saveSettings() {
        KLineSettingsManager.save(context, this.settings);
    }

    private void setWindowAlpha(float alpha) {
        // Casts the view's context to Activity, so the view needs an Activity context or a
        // ClassCastException follows; alpha dims the whole window.
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }


    /**
     * Closes only the interval popup; the indicator popup is held separately.
     */
    public void dismissDropdown() {
        if (dropdownWindow != null) {
            dropdownWindow.dismiss();
        }
    }

    /**
     * Dismisses any open interval popup, fills the picker with the tab's labels and seconds, and
     * marks the saved option. The option is read at selectedIndex, which matches tabIndex because
     * the click handler passes the selected tab.
     */
    public void showDropdown(int tabIndex) {
        if (mode == 0) {
            if (null != dropdownWindow && dropdownWindow.isShowing()) {
                dropdownWindow.dismiss();
            }

            if (tabIndex == 0) {
                intervalPicker.setIntervals(minuteLabels, minuteSeconds);
            } else if (tabIndex == 1) {
                intervalPicker.setIntervals(hourLabels, hourSeconds);
            } else if (tabIndex == 2) {
                intervalPicker.setIntervals(dayLabels, daySeconds);
            } else if (tabIndex == 3) {
                intervalPicker.setIntervals(weekLabels, weekSeconds);
            }
            intervalPicker.setSelectedPosition(selectedOptions.get(selectedIndex));

            // A new PopupWindow wraps the same picker view on each call.
            dropdownWindow = new PopupWindow(intervalPicker, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            dropdownWindow.setBackgroundDrawable(new ColorDrawable());
            dropdownWindow.setTouchable(true);
            TextView tabView = (TextView) getChildAt(0);
            dropdownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            // Anchored at the tab 0 view and shifted right by that tab's width.
            dropdownWindow.showAsDropDown(tabView, tabView.getWidth(), 0);
        } else {
            if (null != dropdownWindow && dropdownWindow.isShowing()) {
                dropdownWindow.dismiss();
            }

            if (tabIndex == 0) {
                intervalSheet.setIntervals(minuteLabels, minuteSeconds);
            } else if (tabIndex == 1) {
                intervalSheet.setIntervals(hourLabels, hourSeconds);
            } else if (tabIndex == 2) {
                intervalSheet.setIntervals(dayLabels, daySeconds);
            } else if (tabIndex == 3) {
                intervalSheet.setIntervals(weekLabels, weekSeconds);
            }
            intervalSheet.setSelectedPosition(selectedOptions.get(selectedIndex));

            // The sheet's height is the smaller of the two screen heights minus 48dp: min(2340,
            // 2400) - 144 at 3x density gives 2196px.
            int screenHeight = DensityUtils.getScreenHeight(AppContext.getContext());
            int realScreenHeight = DensityUtils.getRealScreenHeight();
            int basicHeight = Math.min(screenHeight, realScreenHeight) - DensityUtils.dp2px(48);

            dropdownWindow = new PopupWindow(intervalSheet, ViewGroup.LayoutParams.MATCH_PARENT,
                    basicHeight, true);
            dropdownWindow.setBackgroundDrawable(new ColorDrawable());
            dropdownWindow.setTouchable(true);
            TextView tabView = (TextView) getChildAt(0);
            dropdownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            dropdownWindow.showAsDropDown(tabView, tabView.getWidth(), 0);
        }
    }

    /**
     * Rebuilds settings, titles and tab views from storage, then syncs the indicator picker's
     * selections; the interval popups and their listeners are kept.
     */
    public void refreshIndicators() {
        initData(context);
        indicatorPicker.setMainDrawSelectedID(settings.getMainDrawSelectedID());
        indicatorPicker.setSubDrawSelectedID(settings.getSubDrawSelectedID());
    }

    /**
     * Dims the window to 0.7 and restores 1.0 on dismiss. The popup is anchored to the more tab,
     * so it relies on showMoreTab having added one.
     */
    public void showIndicatorPopup() {
        if (null != indicatorWindow && indicatorWindow.isShowing()) {
            indicatorWindow.dismiss();
        }

        indicatorWindow = new PopupWindow(indicatorPicker, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        indicatorWindow.setBackgroundDrawable(new ColorDrawable());
        indicatorWindow.setTouchable(true);
        TextView tabView = (TextView) getChildAt(moreIndex);
        setWindowAlpha(0.7f);
        indicatorWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        indicatorWindow.showAsDropDown(tabView, tabView.getWidth(), 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the underline and arrow sit on top of the text.
        super.dispatchDraw(canvas);

        if (!tabTitles.isEmpty()) {
            // 获取当前选中tab的宽度
            TextView selectedTab = (TextView) getChildAt(selectedIndex);
            String selectedTabTitle = tabTitles.get(selectedIndex);
            float selectedTabWidth = selectedTab.getPaint().measureText(selectedTabTitle);

            // 计算下划线位置，使其在tab正下方居中
            float tabCenter = selectedIndex * tabWidth + tabWidth / 2.0f;
            float leftX = tabCenter - selectedTabWidth / 2.0f;
            float y = getHeight() - DensityUtils.dp2px(1);
            float rightX = leftX + selectedTabWidth;

            // 如果是第二个tab，则下划线再加长12dp
            if (selectedIndex == 1) {
                // Lengthened to reach under the arrow drawn beside the hour tab.
                rightX += DensityUtils.dp2px(12);
            }

            canvas.drawLine(leftX, y, rightX, y, underlinePaint);

            // 绘制箭头
            drawArrow(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Replaces LinearLayout's placement: each child keeps its measured size and is centred in
        // its own slot. With slot 216, child width 60 and i = 3, left is 648 + 78 = 726.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 计算每个tab的左边距，使文字在指定宽度内居中
            int left = i * tabWidth + (tabWidth - childWidth) / 2;
            int top = (getHeight() - childHeight) / 2;
            child.layout(left, top, left + childWidth, top + childHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children, whose measured sizes onLayout uses; the bar then takes the
        // full spec width and a fixed height of 25dp in mode 0 or 48dp otherwise.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 计算每个tab的宽度
        if (null != tabTitles && tabTitles.size() > 0) {
            int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Integer division: 1083 over five tabs gives 216 and leaves 3px unused.
            tabWidth = totalWidth / tabTitles.size();

            int height = mode == 0 ? DensityUtils.dp2px(getContext(), 25) : DensityUtils.dp2px(getContext(), 48);
            setMeasuredDimension(totalWidth, height);
        }
    }

    /**
     * Forwards to the indicator picker, which exists once construction has finished.
     */
    public void setOnIndexSelectedListener(IndicatorPicker.OnIndexSelectedListener listener) {
        indicatorPicker.setOnIndexSelectedListener(listener);
    }

    /**
     * Receives the selected tab index and its interval in seconds.
     */
    public interface OnTabClickListener {
        void onTabSelected(int selectedIndex, int seconds);
    }

    private OnTabClickListener tabClickListener;

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }
}
