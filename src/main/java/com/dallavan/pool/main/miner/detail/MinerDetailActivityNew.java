/*
 * Shows one worker's hashrate and reject-rate chart with an hour/day interval switch. readIntent
 * fills the coin, worker id, worker name and the two hashrate summary strings from extras that
 * Companion.start puts in. initView shows the name and the summaries, then calls loadChart for the
 * default interval "hour". loadChart builds a request path from the coin, worker id and interval,
 * stores a successful result in hourBean or dayBean, and calls renderChart only if that interval
 * is still the selected one. The interval click listener set in initListener switches the
 * interval, then either redraws from the cached bean or loads it.
 */
package com.dallavan.pool.main.miner.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.BaseActionbarActivity;
import com.dallavan.pool.base.http.ApiException;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.util.StringUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean;
import com.dallavan.pool.widget.chart.ChartConfig;
import com.dallavan.pool.widget.chart.ChartLine;
import com.dallavan.pool.widget.chart.ChartTimeAxis;
import com.dallavan.pool.widget.chart.ChartWidgetNew;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class MinerDetailActivityNew extends BaseActionbarActivity {
    /**
     * Entry point for callers: Companion.start packs the extras that readIntent later reads.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Null or empty selects the quick-switch bitcoin path in loadChart; initView shows null as an
     * empty string.
     */
    private String coin;
    /**
     * Cached chart data per interval, null until a successful "day" or "hour" load; a cached bean
     * is redrawn without a new request.
     */
    private UserPoolHashRateChartBean dayBean;
    private UserPoolHashRateChartBean hourBean;
    private String workerId;
    private String workerName;
    private HashMap _$_findViewCache;

    private String hourHashrate = "0";
    private String dayHashrate = "0";
    /**
     * The selected interval, which starts at "hour". It is used in the request path, in the cache
     * choice and in the chart config and time axis.
     */
    private String interval = "hour";

    /**
     * Example: coin "btc", workerId "42", interval "hour" gives
     * "/res/pool/btc/worker/42/hashrate/hour/chart". A null or empty coin gives
     * "/res/pool/quick/switch/bitcoin/worker/42/hashrate/hour/chart". Each branch sets only the
     * middle segment, which is appended below.
     */
    private final void loadChart() {
        String path;
        StringBuilder sb;
        if (StringUtils.isEmpty(this.coin)) {
            sb = new StringBuilder();
            path = "/res/pool/quick/switch/bitcoin/worker/";
        } else {
            sb = new StringBuilder();
            sb.append("/res/pool/");
            sb.append(this.coin);
            path = "/worker/";
        }
        sb.append(path);
        sb.append(this.workerId);
        sb.append("/hashrate/");
        sb.append(this.interval);
        sb.append("/chart");
        String url = sb.toString();
        // Records the interval this request was made for. If the user switches before the response
        // arrives, the data is still cached under the interval it belongs to, but it is not drawn.
        final String requestInterval = this.interval;
        ((ApiService) HttpClient.createService(ApiService.class)).getWorkerHashrateChart(url).compose(HttpClient.applySchedulers(this)).subscribe(new HttpClient.ResponseObserver<HttpResult<UserPoolHashRateChartBean>>(this) {
            @Override
            protected void onSuccess(HttpResult<UserPoolHashRateChartBean> result) {
                Intrinsics.checkNotNullParameter(result, "result");
                // Code 0 counts as success; any other code shows the error state and toasts the
                // server message.
                if (result.getCode() == 0) {
                    UserPoolHashRateChartBean data = result.getData();
                    // cache the loaded chart per interval
                    if ("hour".equals(requestInterval)) {
                        hourBean = data;
                    } else if ("day".equals(requestInterval)) {
                        dayBean = data;
                    }
                    // Draws only if the requested interval is still the selected one, so a late
                    // "day" response can't replace a visible "hour" chart.
                    if (TextUtils.equals(requestInterval, interval)) {
                        renderChart(data);
                    }
                } else {
                    showError();
                    ToastUtil.showToast(result.getMessage());
                }
            }

            @Override
            protected void onError(ApiException.ResponseThrowable responseThrowable) {
                Intrinsics.checkNotNullParameter(responseThrowable, "responseThrowable");
                showError();
                ToastUtil.showToast(responseThrowable.getMessage());
            }
        });
    }

    /**
     * A null bean draws nothing, and the chart keeps whatever it showed before.
     */
    private final void renderChart(UserPoolHashRateChartBean userPoolHashRateChartBean) {
        if (userPoolHashRateChartBean != null) {
            String unit = userPoolHashRateChartBean.getUnit();
            Intrinsics.checkNotNullExpressionValue(unit, "hashUnit");
            // Puts a space before a non-empty unit, so "TH/s" becomes " TH/s" for the hashrate
            // labels; an empty unit stays empty.
            String hashUnit = (unit.length() > 0 ? 1 : null) != null ? " " + unit : unit;
            ArrayList<Float> hashrate = userPoolHashRateChartBean.getHashrate();
            ArrayList<Float> reject_rate = userPoolHashRateChartBean.getReject_rate();
            Intrinsics.checkNotNullExpressionValue(hashUnit, "hashUnit");
            // The hashrate line carries the data's unit and a two-color pair; the reject line uses
            // a fixed "%" unit and a single color.
            ChartLine hashrateLine = new ChartLine(hashrate, hashUnit, 3, new String[]{"#AEF3E5", "#3BE0D9"}, null, 16, null);
            ChartLine rejectLine = new ChartLine(reject_rate, "%", 2, null, "#FEC022");
            // Insertion order is kept: time, computation, then reject label, each starting at the
            // value "0".
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            String timeLabel = getString(R.string.time);
            Intrinsics.checkNotNullExpressionValue(timeLabel, "getString(R.string.time)");
            linkedHashMap.put(timeLabel, "0");
            String computationLabel = getString(R.string.computation);
            Intrinsics.checkNotNullExpressionValue(computationLabel, "getString(R.string.computation)");
            linkedHashMap.put(computationLabel, "0");
            String rejectLabel = getString(R.string.my_pool_reject);
            Intrinsics.checkNotNullExpressionValue(rejectLabel, "getString(R.string.my_pool_reject)");
            linkedHashMap.put(rejectLabel, "0");
            ChartConfig chartConfig = new ChartConfig(2, CollectionsKt.listOf(new ChartLine[]{hashrateLine, rejectLine}), 0, 0, linkedHashMap, this.interval, userPoolHashRateChartBean.getStart(), true, false);
            // Called with 1 and 100; 1 is the reject-rate line's position in the list passed
            // above, and its unit is percent.
            chartConfig.setMaxValue(1, 100.0f);
            long start = userPoolHashRateChartBean.getStart();
            String currentInterval = this.interval;
            int size = hashrate.size();
            // The axis length is taken from the hashrate series only.
            ChartTimeAxis chartTimeAxis = new ChartTimeAxis(start, currentInterval, size);
            ((ChartWidgetNew) _$_findCachedViewById(R.id.line_chart_view)).bindData(chartConfig, chartTimeAxis);
        }
    }

    /**
     * Creates the map on first use and caches each lookup by id. A null result is stored but reads
     * back as a miss, so that id is searched again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_miner_detail_new;
    }

    @Override
    protected int getTitleResId() {
        return R.string.miner_detail;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Gets the clicked interval string from ChartIntervalLayout. The field is set first, so
        // loadChart and renderChart both see the new interval.
        kotlin.jvm.functions.Function1 intervalClickListener = new kotlin.jvm.functions.Function1() {
            @Override
            public Object invoke(Object o) {
                String it = (String) o;
                interval = it;
                // use the cached chart of the chosen interval, else load it
                UserPoolHashRateChartBean bean;
                if ("hour".equals(interval)) {
                    bean = hourBean;
                } else if ("day".equals(interval)) {
                    bean = dayBean;
                } else {
                    bean = null;
                }
                // Any interval other than "hour" and "day" is never cached, so it always triggers
                // a request.
                if (bean == null) {
                    loadChart();
                } else {
                    renderChart(bean);
                }
                return Unit.INSTANCE;
            }
        };
        ChartIntervalLayout chartIntervalLayout = (ChartIntervalLayout) _$_findCachedViewById(R.id.chart_interval_layout);
        chartIntervalLayout.setOnIntervalClickListener(intervalClickListener);
    }

    @Override
    protected void initView() {
        super.initView();
        TextView textView = (TextView) _$_findCachedViewById(R.id.tx_miner_name);
        textView.setText(this.workerName);
        ChartIntervalLayout chartIntervalLayout = (ChartIntervalLayout) _$_findCachedViewById(R.id.chart_interval_layout);
        String coinName = this.coin;
        // ChartIntervalLayout is given an empty string instead of null.
        if (coinName == null) {
            coinName = "";
        }
        chartIntervalLayout.setData(coinName, this.hourHashrate, this.dayHashrate);
        // First load, made for the default "hour" interval.
        loadChart();
    }

    @Override
    protected void readIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        this.coin = intent.getStringExtra("coin");
        this.workerId = intent.getStringExtra("worker_id");
        this.workerName = intent.getStringExtra("worker_name");
        // Missing hourly and daily summaries fall back to "0". The same defaultValue variable is
        // reused for the daily value.
        String hourExtra = intent.getStringExtra("hour_hashrate");
        String defaultValue = "0";
        if (hourExtra == null) {
            hourExtra = defaultValue;
        }
        this.hourHashrate = hourExtra;
        String dayExtra = intent.getStringExtra("day_hashrate");
        if (dayExtra != null) {
            defaultValue = dayExtra;
        }
        this.dayHashrate = defaultValue;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Only context and workerName are null-checked. Coin, workerId and the hashrates may be
         * null; readIntent defaults the hashrates to "0", and a null coin selects the quick-switch
         * path.
         */
        public final void start(Context context, String coin, String workerId, String workerName, String hourHashrate, String dayHashrate) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(workerName, "workerName");
            Intent intent = new Intent(context, MinerDetailActivityNew.class);
            intent.putExtra("coin", coin);
            intent.putExtra("worker_id", workerId);
            intent.putExtra("worker_name", workerName);
            intent.putExtra("hour_hashrate", hourHashrate);
            intent.putExtra("day_hashrate", dayHashrate);
            context.startActivity(intent);
        }
    }
}
