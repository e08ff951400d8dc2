/*
 * Shows the statistics screen for one mining pool coin, which is picked from the intent and can be
 * switched from a drop-down list of coins. parseIntent stores the coin and the coin list, and
 * initViews binds the widgets. loadData then starts five independent requests: pool detail, the
 * computation and luck charts, the full pool list and the pricing rewards. Each response writes
 * only its own views. The shared coin field is both the request key and the guard: the detail and
 * chart callbacks drop any reply whose requested coin no longer matches it. Choosing another coin
 * in the popup replaces the field and repeats every request except the pool list, whose cached
 * beans are reused.
 */
package com.dallavan.pool.main.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.utils.ActivityUtils;
import com.dallavan.pool.utils.AmountUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.SpanUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.bean.PoolBean;
import com.dallavan.pool.model.bean.PoolComputationChartBean;
import com.dallavan.pool.model.bean.PoolDetailBean;
import com.dallavan.pool.model.bean.PoolLuckyChartBean;
import com.dallavan.pool.model.bean.PoolPricingBean;
import com.dallavan.pool.widget.chart.ChartData;
import com.dallavan.pool.widget.chart.ChartLine;
import com.dallavan.pool.widget.chart.ChartWidget;
import com.dallavan.pool.widget.home.NetwokStatusItemLayout;
import com.dallavan.pool.widget.pool.CoinPopupWindow;
import com.dallavan.pool.widget.textview.AutofitTextViewWithCustomFont;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

import java.util.ArrayList;
import java.util.List;

public class PoolDetailActivity extends BaseNormalActivity {

    private TextView poolHashrateText;
    private AutofitTextViewWithCustomFont coinMinedText;
    private AutofitTextViewWithCustomFont blockTotalText;
    private AutofitTextViewWithCustomFont blockOrphanText;
    private TextViewWithCustomFont orphanRateText;
    private TextViewWithCustomFont luck3DaysText;
    private TextViewWithCustomFont luck7DaysText;
    private TextViewWithCustomFont luck30DaysText;
    private TextViewWithCustomFont luckTotalText;
    private NetwokStatusItemLayout networkHashrateLayout;
    private NetwokStatusItemLayout currentDiffLayout;
    private NetwokStatusItemLayout unitOutputLayout;
    private NetwokStatusItemLayout nextPeriodDiffLayout;
    private NetwokStatusItemLayout currentPeriodRestLayout;
    private NetwokStatusItemLayout minPaymentLayout;
    private NetwokStatusItemLayout paymentTimeLayout;
    private NetwokStatusItemLayout autoSwitchLayout;
    private NetwokStatusItemLayout miningAlgorithmLayout;
    private NetwokStatusItemLayout blockTimeLayout;
    private NetwokStatusItemLayout blockRewardLayout;
    private View rewardContainer;
    private TextView rewardTextView;
    private ChartWidget computationChart, luckChart;
    private CoinPopupWindow coinPopup;
    /**
     * Coin shown on screen. It starts from the "coin" intent extra, is replaced on popup
     * selection, and is read by every request and response check, so it must be set before
     * loadData and initViews run.
     */
    private String coin;
    /**
     * Coin names from the "poolList" intent extra. The popup lists them, and a selected position
     * indexes straight into this list.
     */
    private ArrayList<String> poolList;
    /**
     * Pool beans cached from loadPoolList. It stays null until that request succeeds, and
     * findCurrentPool searches it on every coin switch.
     */
    private List<PoolBean> poolBeans;
    /**
     * Index 0 is set when the computation chart request finishes and index 1 when the luck chart
     * request finishes, whether it succeeded or failed.
     */
    private boolean[] loadedFlags = new boolean[2];

    /**
     * The request is bound to the DESTROY lifecycle event, so no reply reaches these views after
     * the activity is destroyed. The coin field must be non-null here, because it is compared with
     * equals on every reward entry.
     */
    private void loadPoolPricing() {
        ApiClient.getInstance().getPoolPricing()
                .compose(this.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<HttpResult<PoolPricingBean>>() {
                    @Override
                    public void onError(ApiErrors.ApiError error) {
                        ToastUtil.showToast(error.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult<PoolPricingBean> poolPricingBeanHttpResult) {
                        if (poolPricingBeanHttpResult.getCode() == 0) {
                            PoolPricingBean poolPricingBean = poolPricingBeanHttpResult.getData();
                            List<PoolPricingBean.RewardBean> list = poolPricingBean.getReward();
                            // Each reward entry whose coin matches adds "reward giftCoin" plus a
                            // full-width comma. Two matches, "0.5 A" and "1 B", give "0.5 A，1 B，".
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < list.size(); i++) {
                                PoolPricingBean.RewardBean rewardBean = list.get(i);
                                if (coin.equals(rewardBean.getCoin())) {
                                    sb.append(rewardBean.getReward());
                                    sb.append(" ");
                                    sb.append(rewardBean.getGift_coin());
                                    sb.append("，");
                                }
                            }
                            // LTC is checked first, so LTC always shows its fixed lucky-reward
                            // text, even when reward entries matched.
                            if ("LTC".equals(coin)) {
                                rewardContainer.setVisibility(View.VISIBLE);
                                rewardTextView.setVisibility(View.VISIBLE);
                                rewardTextView.setText(getString(R.string.ltc_lucky_reward));
                            } else if (!TextUtils.isEmpty(sb)) {
                                // Removes the trailing full-width comma, turning "0.5 A，1 B，" into
                                // "0.5 A，1 B". The buffer is non-empty here, so length - 1 is at
                                // least 0.
                                String reward = sb.substring(0, sb.length() - 1);
                                rewardContainer.setVisibility(View.VISIBLE);
                                rewardTextView.setVisibility(View.VISIBLE);
                                rewardTextView.setText(getString(R.string.reward, coin, reward));
                            } else {
                                // When nothing matched, both the container and the text are
                                // hidden. Otherwise the previous coin's reward would stay visible
                                // after a switch.
                                rewardContainer.setVisibility(View.GONE);
                                rewardTextView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showToast(poolPricingBeanHttpResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Both chart loaders receive the coin value at call time, so their callbacks can compare it
     * with the field and ignore replies that arrive after a switch.
     */
    private void loadCharts() {
        loadComputationChart(coin);
        loadLuckChart(coin);
    }

    /**
     * This request is not lifecycle-bound. Its callback instead checks isActivityAlive before
     * touching views. Errors are ignored, so poolBeans stays null and updatePoolInfo fills
     * nothing. The request runs only from loadData, not on coin switch.
     */
    private void loadPoolList() {
        ApiClient.getInstance().getPoolList().subscribe(new BaseObserver<HttpResult<List<PoolBean>>>() {
            @Override
            public void onError(ApiErrors.ApiError error) {
            }

            @Override
            public void onNext(HttpResult<List<PoolBean>> listHttpResult) {
                if (!ActivityUtils.isActivityAlive(PoolDetailActivity.this)) {
                    return;
                }
                if (listHttpResult == null) {
                    return;
                }

                if (listHttpResult.getCode() == 0) {
                    List<PoolBean> list = listHttpResult.getData();
                    poolBeans = list;

                    // The list arrives independently of the detail request, so the static pool
                    // parameters are filled here once the beans exist.
                    updatePoolInfo();
                } else {
                    ToastUtil.showToast(listHttpResult.getMessage());
                }
            }
        });
    }

    /**
     * Does a linear, case-sensitive scan and returns the first bean whose coin equals the field.
     * It returns null when the list has not loaded or no bean matches.
     */
    private PoolBean findCurrentPool() {
        if (poolBeans == null)
            return null;

        for (int i = 0; i < poolBeans.size(); i++) {
            PoolBean poolBean = poolBeans.get(i);
            if (poolBean.getCoin().equals(coin)) {
                return poolBean;
            }
        }

        return null;
    }

    private void loadPoolDetail() {
        // Captures the coin at request time. If the user switches from BTC to LTC before the BTC
        // reply arrives, requestCoin "BTC" differs from coin "LTC" and the reply is dropped.
        final String requestCoin = coin;
        ApiClient.getInstance().getPoolDetail(coin)
                .subscribe(new BaseObserver<HttpResult<PoolDetailBean>>(this) {
                    @Override
                    public void onError(ApiErrors.ApiError error) {
                    }

                    @Override
                    public void onNext(HttpResult<PoolDetailBean> httpResult) {
                        // The activity may be closing by the time the reply arrives. Returning
                        // here keeps views from being written during teardown.
                        if (isFinishing()) {
                            return;
                        }
                        if (httpResult == null) {
                            return;
                        }
                        if (!TextUtils.equals(requestCoin, coin)) {
                            return;
                        }
                        if (httpResult.getCode() == 0) {
                            PoolDetailBean bean = httpResult.getData();
                            if (bean != null) {
                                updatePoolDetail(bean);
                            }
                        } else {
                            ToastUtil.showToast(httpResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Fills the static pool parameters from the cached bean. When findCurrentPool returns null,
     * nothing is set, so the rows keep whatever they last showed.
     */
    private void updatePoolInfo() {
        PoolBean poolBean = findCurrentPool();
        if (poolBean != null) {
            String networkhashrate7Days = poolBean.getNetwork_hashrate_7days();
            // FCH 使用日常算力而非七天算力
            if (coin.equals("FCH")) {
                networkhashrate7Days = poolBean.getNetwork_hashrate();
            }
            // ClickUtils splits the raw hashrate into a display number and a unit prefix. The
            // prefix is then joined with "H/s" for the unit label.
            String formatValue = ClickUtils.formatValue(networkhashrate7Days);
            String unit = ClickUtils.formatUnit(networkhashrate7Days);
            networkHashrateLayout.setContent(formatValue);
            networkHashrateLayout.setUnit(unit + "H/s");
            minPaymentLayout.setContent(poolBean.getMin_payment_amount());
            minPaymentLayout.setUnit(poolBean.getCoin());
            // Payment start and end are whole hours rendered as "start:00-end:00", and the unit
            // label marks them as HKT.
            paymentTimeLayout.setContent(poolBean.getPayment_start_time() + ":" + "00" + "-" + poolBean.getPayment_end_time() + ":" + "00");
            paymentTimeLayout.setUnit("(HKT)");
            // Covers all four combinations of the auto-switch and quick-switch flags. Both flags
            // show the two labels joined by ", ", one flag shows its single label, and neither
            // hides the row.
            if (poolBean.isCan_auto_switch() && poolBean.isCan_quick_switch()) {
                autoSwitchLayout.setVisibility(View.VISIBLE);
                autoSwitchLayout.setContent(getString(R.string.can_auto_switch) + ", " + getString(R.string.quick_switch));
            } else if (poolBean.isCan_auto_switch() && !poolBean.isCan_quick_switch()) {
                autoSwitchLayout.setVisibility(View.VISIBLE);
                autoSwitchLayout.setContent(getString(R.string.can_auto_switch));
            } else if (!poolBean.isCan_auto_switch() && poolBean.isCan_quick_switch()) {
                autoSwitchLayout.setVisibility(View.VISIBLE);
                autoSwitchLayout.setContent(getString(R.string.quick_switch));
            } else {
                autoSwitchLayout.setVisibility(View.GONE);
            }
            // Size and font are applied every time, even when the row is hidden, so they are in
            // place when a later coin shows the row.
            autoSwitchLayout.setContentSize(16);
            autoSwitchLayout.setContentCustomFont(false);
            blockRewardLayout.setContent(poolBean.getBlock_reward());
            blockRewardLayout.setUnit(poolBean.getCoin());
            miningAlgorithmLayout.setContent(poolBean.getMining_algorithm());
            miningAlgorithmLayout.setContentSize(16);
            miningAlgorithmLayout.setContentCustomFont(false);

            // The block time string is parsed as seconds. Long.parseLong throws
            // NumberFormatException on a null or non-numeric value.
            SpannableStringBuilder builder = formatBlockTime(Long.parseLong(poolBean.getBlock_time()));
            blockTimeLayout.setUnit(builder);
        }
    }

    /**
     * Discards whole hours with second % 3600, then splits the remainder into minutes and seconds.
     * 150 gives "2" min and "30" s. 120 gives only "2" min. 45 gives only "45" s. 3700 gives 100,
     * which is "1" min and "40" s. 0 gives "0" s.
     */
    private SpannableStringBuilder formatBlockTime(long second) {
        String unitMinute = getResources().getString(R.string.unit_minute);
        String unitSecond = getResources().getString(R.string.unit_second);
        long minute = (second % (60 * 60)) / 60;//分钟
        long sec = ((second % (60 * 60)) % 60);//秒

        SpannableStringBuilder b = new SpannableStringBuilder();
        if (minute > 0) {
            if (sec > 0) {
                SpannableString s1 = SpanUtils.buildSpan(this, String.valueOf(minute), unitMinute, 20, 14);
                SpannableString s2 = SpanUtils.buildSpan(this, String.valueOf(sec), unitSecond, 20, 14);
                b.append(s1);
                b.append("  ");
                b.append(s2);
            } else {
                SpannableString s1 = SpanUtils.buildSpan(this, String.valueOf(minute), unitMinute, 20, 14);
                b.append(s1);
            }
        } else {
            SpannableString s2 = SpanUtils.buildSpan(this, String.valueOf(sec), unitSecond, 20, 14);
            b.append(s2);
        }
        return b;
    }

    /**
     * durations must hold at least three entries: days, hours and minutes, as produced by
     * ClickUtils.splitDuration. A plain text is built only so indexOf can decide which spans to
     * emit.
     */
    private SpannableStringBuilder formatDurationSpans(long[] durations) {
        String unitDay = getResources().getString(R.string.unit_day);
        String unitHour = getResources().getString(R.string.unit_hour);
        String unitMinute = getResources().getString(R.string.unit_minute);
        String day = durations[0] > 0 ? durations[0] + unitDay : "";
        String hour = durations[1] > 0 ? durations[1] + unitHour : "";
        // The minute part is included whenever the minute count is zero or more, so a value of 0
        // still yields a minute unit.
        String text = day + hour + (durations[2] >= 0 ? durations[2] + unitMinute : "");
        // 有天数时不显示分钟
        if (!TextUtils.isEmpty(day)) {
            text = day + hour;
        }
        int indexDay = text.indexOf(unitDay);
        int indexHour = text.indexOf(unitHour);
        int indexMinute = text.indexOf(unitMinute);
        SpannableStringBuilder b = new SpannableStringBuilder();
        // Spans use the raw counts, so an hour count of 0 still appears. {2, 0, 30} renders as "2"
        // days and "0" hours.
        if (indexDay != -1) {
            SpannableString s1 = SpanUtils.buildSpan(this, String.valueOf(durations[0]), unitDay, 20, 14);
            SpannableString s2 = SpanUtils.buildSpan(this, String.valueOf(durations[1]), unitHour, 20, 14);

            b.append(s1);
            b.append("  ");
            b.append(s2);
        }

        // Reached when there are no days. {0, 3, 15} renders as "3" hours and "15" minutes. {0, 0,
        // 15} renders as "0" hours and "15" minutes. If days are 0 and minutes are negative, the
        // builder stays empty.
        if (indexMinute != -1) {
            SpannableString s1 = SpanUtils.buildSpan(this, String.valueOf(durations[1]), unitHour, 20, 14);
            SpannableString s2 = SpanUtils.buildSpan(this, String.valueOf(durations[2]), unitMinute, 20, 14);
            b.append(s1);
            b.append("  ");
            b.append(s2);
        }

        return b;
    }

    private void updatePoolDetail(PoolDetailBean detailBean) {
        if (detailBean != null) {
            // This local coin shadows the field. The unit label and the BTC/LTC checks below use
            // the coin reported in the bean.
            String coin = detailBean.getCoin();
            String hashrate = detailBean.getPool_hashrate();

            String hashrateValue = ClickUtils.formatValue(hashrate);
            // The number and the " prefixH/s" unit go into one span, built with 22 and 14 as the
            // size arguments.
            SpannableString s = SpanUtils.buildSpan(this, hashrateValue, " " + ClickUtils.formatUnit(hashrate) + "H/s", 22, 14);
            poolHashrateText.setText(s);
            String coinMined = detailBean.getCoin_mined();
            coinMinedText.setText(AmountUtils.formatAmount(coinMined));
            // String concatenation hands setText the totals as text rather than as a raw value.
            blockTotalText.setText("" + detailBean.getBlock_total());
            blockOrphanText.setText("" + detailBean.getBlock_orphan());
            String orphanRate = detailBean.getOrphan_rate();
            orphanRateText.setText(AmountUtils.formatRate(orphanRate, 2));

            luck3DaysText.setText(detailBean.getLuck_3days());
            luck7DaysText.setText(detailBean.getLuck_7days());
            luck30DaysText.setText(detailBean.getLuck_30days());
            luckTotalText.setText(detailBean.getLuck_total());

            String currDiff = detailBean.getCurr_diff();
            currentDiffLayout.setContent(ClickUtils.formatValue(currDiff));
            currentDiffLayout.setUnit(ClickUtils.formatUnit(currDiff));

            String coinUnitOutput = detailBean.getUnit_output();
            String hashUnit = detailBean.getHash_unit();
            unitOutputLayout.setContent(coinUnitOutput);
            unitOutputLayout.setUnit(coin.toUpperCase());
            // The row title is the hash-rate-output string resource with the bean's hash unit
            // substituted in.
            unitOutputLayout.setTitle(String.format(getString(R.string.hash_rate_output), detailBean.getHash_unit()));

            // Next-period difficulty is shown only for BTC and LTC. Any other coin hides the row.
            if ("BTC".equals(coin) || "LTC".equals(coin)) {
                nextPeriodDiffLayout.setVisibility(View.VISIBLE);
                String nextPeriodDiff = detailBean.getNext_period_diff();
                String rate = detailBean.getNext_period_diff_float_rate();
                int i = AmountUtils.parseRate(rate);
                String operator = "";
                // "+" is prefixed only when parseRate returns zero or more. Otherwise no sign is
                // added here.
                if (i >= 0) {
                    operator = "+";
                }
                nextPeriodDiffLayout.setContent(ClickUtils.formatValue(nextPeriodDiff));
                String unit = ClickUtils.formatUnit(nextPeriodDiff);
                nextPeriodDiffLayout.setUnit(unit + "(" + operator + AmountUtils.formatRatio(rate, "100", 2) + "%)");
            } else {
                nextPeriodDiffLayout.setVisibility(View.GONE);
            }

            // The remaining time of the current period is also limited to BTC and LTC. Its seconds
            // are parsed, split into day, hour and minute, and rendered by formatDurationSpans.
            if ("BTC".equals(coin) || "LTC".equals(coin)) {
                currentPeriodRestLayout.setVisibility(View.VISIBLE);
                String currentPeriodRest = detailBean.getCurr_period_rest_time();
                SpannableStringBuilder builder = formatDurationSpans(ClickUtils.splitDuration(NumberUtils.parseSeconds(currentPeriodRest)));
                currentPeriodRestLayout.setUnit(builder);
            } else {
                currentPeriodRestLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The coin parameter shadows the field. The callback compares the two to drop replies for a
     * coin the user already left.
     */
    private void loadLuckChart(String coin) {
        ApiClient.getInstance().getPoolLuckChart(coin).subscribe(new BaseObserver<HttpResult<PoolLuckyChartBean>>(this) {
            @Override
            public void onError(ApiErrors.ApiError error) {
                if (isFinishing()) {
                    return;
                }
                // The finished flag is set on error too, but skipped when the activity is
                // finishing.
                loadedFlags[1] = true;
                LogUtils.logError("getPoolLuckChart", error.getMessage());
            }

            @Override
            public void onNext(HttpResult<PoolLuckyChartBean> poolLuckChartBeanHttpResult) {
                if (isFinishing()) {
                    return;
                }

                // The flag is set before the null and stale checks, so it marks the request as
                // done even when its data is not used.
                loadedFlags[1] = true;

                if (poolLuckChartBeanHttpResult == null) {
                    return;
                }
                if (!TextUtils.equals(coin, PoolDetailActivity.this.coin)) {
                    return;
                }
                if (poolLuckChartBeanHttpResult.getCode() == 0) {
                    PoolLuckyChartBean bean = poolLuckChartBeanHttpResult.getData();
                    if (bean != null && luckChart != null) {
                        // The luck series is drawn per day with two decimals and a "%" unit. The
                        // line name comes from the luck string resource.
                        ChartData chartData = new ChartData();
                        ChartLine chartLine = new ChartLine(getString(R.string.luck));
                        chartData.setChartLine(chartLine);
                        chartData.setValues(bean.getLuck());
                        chartData.setTimeUnit("day");
                        chartData.setStartTime(bean.getStart());
                        chartData.setPrecision(2);
                        chartData.setUnit("%");
                        luckChart.setData(chartData);
                    }
                } else {
                    ToastUtil.showToast(poolLuckChartBeanHttpResult.getMessage());
                }
            }
        });
    }

    /**
     * Unlike the luck chart, this callback also dismisses the progress shown on a coin switch.
     * That spinner therefore ends when this chart finishes, regardless of the other requests.
     */
    private void loadComputationChart(String coin) {
        ApiClient.getInstance().getPoolComputationChart(coin).subscribe(new BaseObserver<HttpResult<PoolComputationChartBean>>(this) {
            @Override
            public void onError(ApiErrors.ApiError error) {
                if (!isFinishing()) {
                    loadedFlags[0] = true;
                }
                // dismissProgress runs even when the activity is finishing, so the spinner is
                // cleared on every error path.
                dismissProgress();
                LogUtils.logError("getPoolCoputationChart", error.getMessage());
            }

            @Override
            public void onNext(HttpResult<PoolComputationChartBean> poolComputationChartBeanHttpResult) {
                if (isFinishing()) {
                    return;
                }
                loadedFlags[0] = true;
                dismissProgress();
                if (poolComputationChartBeanHttpResult == null) {
                    return;
                }
                if (!TextUtils.equals(coin, PoolDetailActivity.this.coin)) {
                    return;
                }
                if (poolComputationChartBeanHttpResult.getCode() == 0) {
                    PoolComputationChartBean chartBean = poolComputationChartBeanHttpResult.getData();
                    if (chartBean != null && computationChart != null) {
                        ChartData chartData = new ChartData();
                        chartData.setValues(chartBean.getHashrate());
                        // The hashrate series is drawn per hour with three decimals, and its unit
                        // comes from the server.
                        chartData.setTimeUnit("hour");
                        chartData.setStartTime(chartBean.getStart());
                        chartData.setUnit(chartBean.getUnit());
                        chartData.setPrecision(3);
                        computationChart.setData(chartData);
                    }
                } else {
                    ToastUtil.showToast(poolComputationChartBeanHttpResult.getMessage());
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    /**
     * All five requests start together with no ordering between them. updatePoolInfo depends on
     * poolBeans, so it runs from the pool-list callback, not here.
     */
    @Override
    protected void loadData() {
        super.loadData();
        loadPoolDetail();
        loadCharts();
        loadPoolList();
        loadPoolPricing();
    }

    /**
     * Works as a toggle: a visible popup is dismissed and the method returns. With no coin list,
     * nothing opens.
     */
    public void showCoinPopup() {
        if (poolList == null || poolList.size() <= 0) {
            return;
        }

        if (coinPopup != null && coinPopup.isShowing()) {
            coinPopup.dismiss();
            return;
        }

        // The popup height is the screen height minus the status bar and the title bar, so it
        // fills the area below the title bar it drops from.
        int height = DensityUtils.getScreenHeight(this) - DensityUtils.getStatusBarHeight();
        coinPopup = new CoinPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, height - titleBar.getHeight());
        coinPopup.setBackgroundDrawable(new ColorDrawable());
        coinPopup.setTouchable(true);
        coinPopup.setCoins(poolList);
        coinPopup.setOnCoinItemSelectListener(new CoinPopupWindow.OnCoinItemSelectListener() {
            @Override
            public void onCoinSelected(AdapterView<?> parent, View view, int position, long id, String coin) {
                // The new coin is read from poolList by position, so the popup's items must stay
                // in the same order as the list passed to setCoins.
                PoolDetailActivity.this.coin = poolList.get(position);
                titleView.setText(PoolDetailActivity.this.coin);
                if (coinPopup != null) {
                    coinPopup.dismiss();
                }
                // This progress is dismissed by the computation chart callback, on success or
                // error.
                showProgress(false);
                loadPoolDetail();
                loadCharts();
                loadPoolPricing();
                // Reuses the cached poolBeans without requesting the pool list again. If the list
                // never loaded, these rows keep their old values.
                updatePoolInfo();
            }
        });
        coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The white arrow is restored whenever the popup closes, whether by selection,
                // toggle or outside touch.
                titleArrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_triangle_small, 0);
            }
        });

        // The arrow turns gray while the popup is open.
        titleArrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_triangle_small_gray, 0);
        coinPopup.showAsDropDown(titleBar);
    }

    /**
     * A missing extra leaves the field null. A null coin list turns the popup into a no-op.
     */
    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        coin = intent.getStringExtra("coin");
        poolList = intent.getStringArrayListExtra("poolList");
    }

    /**
     * Tapping the title opens or closes the coin popup.
     */
    @Override
    protected void onTitleClick(View v) {
        super.onTitleClick(v);
        showCoinPopup();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pool_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView.setText(coin);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_triangle_small, 0);
        poolHashrateText = findViewById(R.id.tv_pool_hashrate);
        coinMinedText = findViewById(R.id.tv_coin_mined);
        blockTotalText = findViewById(R.id.tv_total);
        blockOrphanText = findViewById(R.id.tv_orphan);
        orphanRateText = findViewById(R.id.tv_orphan_rate);
        luck3DaysText = findViewById(R.id.tv_luck_3days);
        luck7DaysText = findViewById(R.id.tv_luck_7days);
        luck30DaysText = findViewById(R.id.tv_luck_30days);
        luckTotalText = findViewById(R.id.tv_luck_total);

        networkHashrateLayout = findViewById(R.id.item_network_7d_hashrate);

        currentDiffLayout = findViewById(R.id.item_current_diff);
        unitOutputLayout = findViewById(R.id.item_coin_ouput_per_th);
        nextPeriodDiffLayout = findViewById(R.id.item_next_diff);
        currentPeriodRestLayout = findViewById(R.id.item_current_hashrate_rest);


        minPaymentLayout = findViewById(R.id.item_min_payment_amount);
        paymentTimeLayout = findViewById(R.id.item_payment_time);
        autoSwitchLayout = findViewById(R.id.item_auto_switch);

        miningAlgorithmLayout = findViewById(R.id.item_mining_algorithm);

        blockTimeLayout = findViewById(R.id.item_block_time);
        blockRewardLayout = findViewById(R.id.item_block_reward);
        rewardContainer = findViewById(R.id.reward_prompt_container);
        rewardTextView = findViewById(R.id.tv_reward_prompt);

        computationChart = findViewById(R.id.cw_computation);
        luckChart = findViewById(R.id.cw_luck);
        // The line colors are opaque, and the shader uses the same hues with a 0x33 alpha so the
        // filled area under the luck line is translucent.
        luckChart.setmLineGradintColor(new int[]{0xFF809EE8, 0xFFCB89E7});
        luckChart.setmShaderGradintColor(new int[]{(int) 0x33809EE8, (int) 0x33CC89E7});
    }
}
