/*
 * Shows the hashrate detail for one worker. onCreate reads the worker id, name and coin from the
 * launching Intent, along with two hashrate strings. It fills the one-hour and one-day summary,
 * then fetches the chart for the selected period. Each chart response is cached in one of three
 * fields, by the period it was requested for. Switching between the hour and day tabs then redraws
 * from the cache, and goes to the network only for a period not yet loaded. The shared period
 * field decides both which URL is built and which cached bean is drawn.
 */
package com.dallavan.pool.main.pool;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.BaseActionBarActivity;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinUtil;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.utils.ThemeManager;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean;
import com.dallavan.pool.widget.chart.ChartData;
import com.dallavan.pool.widget.chart.ChartWidget;

public class MinerDetailActivity extends BaseActionBarActivity implements View.OnClickListener {

    private TextView dayLabel;
    private TextView hourLabel;
    private LinearLayout hourTab;
    private LinearLayout dayTab;

    private TextView oneHourText;
    private TextView oneDayText;

    private ChartWidget chartWidget;
    /**
     * Currently selected chart period. It starts as "hour" and is placed verbatim in the chart
     * URL. Only the strings the switch statements know ("min", "hour", "day") get their response
     * cached.
     */
    private String period = "hour";
    /**
     * One cached chart per period, null until its first successful response. A null entry is what
     * makes onClick fetch instead of redraw.
     */
    private UserPoolHashRateChartBean minuteData;
    private UserPoolHashRateChartBean hourData;
    private UserPoolHashRateChartBean dayData;
    private String workerId;
    private String workerName = "";
    private String coin;
    /**
     * Raw hashrate strings from the Intent; null or empty is treated as zero in fillSummary.
     */
    private String oneHourNum;
    private String oneDayNum;

    /**
     * Copies the bean's hashrate and reject-rate series, start and unit into a fresh ChartData
     * tagged with the current period. It hands that to the widget, replacing whatever it showed.
     * chartBean must be non-null.
     */
    private void showChart(UserPoolHashRateChartBean chartBean) {
        ChartData chartData = new ChartData();
        chartData.setHashrate(chartBean.getHashrate());
        chartData.setRejectRate(chartBean.getReject_rate());
        chartData.setPeriod(period);
        chartData.setStart(chartBean.getStart());
        chartData.setUnit(chartBean.getUnit());
        chartWidget.setData(chartData);
    }

    /**
     * Despite its name, this requests the hashrate chart for the current period and caches or
     * draws the result. It is called from fillSummary at startup, and from onClick when the
     * selected period has no cached bean.
     */
    private void initToolbar() {
        String url;
        // Quick-switch coins use a fixed path segment in place of the coin name. For any other
        // coin the coin is the first argument: coin "abc", worker "42" and period "day" give
        // "/res/pool/abc/worker/42/hashrate/day/chart".
        if (CoinUtil.isQuickSwitchCoin(coin)) {
            url = String.format("/res/pool/quick/switch/bitcoin/worker/%1$s/hashrate/%2$s/chart", workerId, period);
        } else {
            url = String.format("/res/pool/%1$s/worker/%2$s/hashrate/%3$s/chart", coin, workerId, period);
        }
        // A tab click can change the period field before the response arrives. Capturing it here
        // lets the callback file the bean under the period actually requested.
        final String requestPeriod = period;

        RxHelper.createService(ApiService.class)
                .getHashrateChart(url)
                .compose(RxHelper.applySchedulers(this)).subscribe(new RxHelper.ApiObserver<HttpResult<UserPoolHashRateChartBean>>(this) {
            @Override
            protected void onSuccess(HttpResult<UserPoolHashRateChartBean> data) {
                // A non-zero code shows the server's message as a toast and caches nothing, so the
                // next click on this period's tab requests it again.
                if (data.getCode() == 0) {
                    UserPoolHashRateChartBean chartBean = data.getData();
                    // The bean is filed under the period it was requested for, and drawn only
                    // while that period is still selected.
                    switch (requestPeriod) {
                        case "min":
                            minuteData = chartBean;
                            break;
                        case "hour":
                            hourData = chartBean;
                            break;
                        case "day":
                            dayData = chartBean;
                            break;
                        default:
                            break;
                    }
                    if (requestPeriod.equals(period)) {
                        showChart(chartBean);
                    }
                } else {
                    ToastUtil.show(data.getMessage());
                }
            }

            // Failures are only logged. No cache entry is set and the chart keeps its previous
            // content.
            @Override
            protected void onFailure(ApiErrors.ApiError error) {
                LogUtils.e("MinerDetailActivity", "getUserHashrateChart code:" + error.getCode() + " message:" + error.getMessage());
            }
        });
    }

    /**
     * Parses the two Intent strings as doubles, defaulting to 0 when null or empty, formats them
     * with ClickUtils, then starts the first chart request. A non-numeric string makes
     * Double.parseDouble throw NumberFormatException. This must run after initViews because it
     * writes to the text views.
     */
    private void fillSummary() {
        double oneHourNumNum = 0;
        if (!TextUtils.isEmpty(oneHourNum)) {
            oneHourNumNum = Double.parseDouble(oneHourNum);
        }
        double oneDayNumNum = 0;
        if (!TextUtils.isEmpty(oneDayNum)) {
            oneDayNumNum = Double.parseDouble(oneDayNum);
        }

        oneHourText.setText(ClickUtils.formatHashrate(oneHourNumNum));
        oneDayText.setText(ClickUtils.formatHashrate(oneDayNumNum));

        initToolbar();
    }

    /**
     * Looks up the views and registers this activity as the click listener for both tabs. The
     * chart's right axis is labelled with a percent sign for the reject-rate series.
     */
    private void initViews() {
        hourTab = findViewById(R.id.hour_tab);
        hourTab.setOnClickListener(this);
        dayTab = findViewById(R.id.day_tab);
        dayTab.setOnClickListener(this);

        oneHourText = (TextView) findViewById(R.id.one_hour_num);
        oneHourText.setTypeface(ClickUtils.getNumberTypeface());
        oneDayText = (TextView) findViewById(R.id.one_day_num);
        oneDayText.setTypeface(ClickUtils.getNumberTypeface());

        dayLabel = findViewById(R.id.day_label);
        hourLabel = findViewById(R.id.hour_label);

        chartWidget = (ChartWidget) findViewById(R.id.charts_view);
        chartWidget.setYAxisRightUnit("%");
    }

    /**
     * Restyles the tabs for the clicked one and sets period, then redraws from the cached bean or,
     * if there is none, requests it. A click on any other view leaves period unchanged and just
     * redraws or refetches the current period.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hour_tab:
                hourTab.setBackgroundResource(R.drawable.hash_rate_tab_selected_bg);
                dayTab.setBackgroundResource(R.drawable.hash_rate_tab_unselected_bg);
                dayLabel.setTextColor(Color.WHITE);
                hourLabel.setTextColor(getResources().getColor(R.color.text_color_second));
                oneHourText.setTextColor(Color.WHITE);
                oneDayText.setTextColor(getResources().getColor(R.color.text_color_second));
                period = "hour";
                break;

            case R.id.day_tab:
                hourTab.setBackgroundResource(R.drawable.hash_rate_tab_unselected_bg);
                dayTab.setBackgroundResource(R.drawable.hash_rate_tab_selected_bg);
                dayLabel.setTextColor(getResources().getColor(R.color.text_color_second));
                hourLabel.setTextColor(Color.WHITE);
                oneHourText.setTextColor(getResources().getColor(R.color.text_color_second));
                oneDayText.setTextColor(Color.WHITE);
                period = "day";
                break;
            default:
        }
        boolean needRefresh = false;
        UserPoolHashRateChartBean data = null;
        switch (period) {
            case "min":
                data = minuteData;
                if (data == null) {
                    needRefresh = true;
                }
                break;
            case "hour":
                data = hourData;
                if (data == null) {
                    needRefresh = true;
                }
                break;
            case "day":
                data = dayData;
                if (data == null) {
                    needRefresh = true;
                }
                break;
            default:

                break;
        }
        if (needRefresh) {
            initToolbar();
        } else {
            showChart(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miner_detail);

        Intent intent = getIntent();
        workerId = intent.getStringExtra("worker_id");
        workerName = intent.getStringExtra("worker_name");
        coin = intent.getStringExtra("coin");
        oneHourNum = intent.getStringExtra("oneHourNum");
        oneDayNum = intent.getStringExtra("oneDayNum");

        initViews();

        fillSummary();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setStatusBarBackground(getResources().getDrawable(R.drawable.status_bar_bg), 0xff);
        setToolbarBackground(ThemeManager.getInstance().getToolbarBackground(), 0xff);
        StatusBarUtil.setStatusBarStyle(getWindow());

        getLeftTitle().setText(workerName);
        getLeftTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_text_size));
        getLeftTitle().setTextColor(getResources().getColor(R.color.toolbar_text_color));
        getLeftIcon().setVisibility(View.GONE);

        getCenterContainer().setVisibility(View.GONE);
        getRightContainer().setVisibility(View.GONE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getToolbar().getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text_color), PorterDuff.Mode.SRC_ATOP);
    }

}
