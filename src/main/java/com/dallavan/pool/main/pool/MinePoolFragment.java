/*
 * Shows the user's pool account for one coin: 24-hour and total profit, 10-minute/1-hour/1-day
 * hashrate, a hashrate chart, the stratum address with backup ports and copy buttons, block reward
 * text and mining setup hints. requestPoolData asks MinePoolPresenter for the user pool, the chart
 * and the pricing. Results return through showUserPool, showHashRateChart and showReward, and
 * showUserPool caches the bean before bindPoolData writes it into the views. coinName and
 * stratumMode are shared state: coin and account events reset the mode to 0 and fetch again, while
 * the stratum tabs change the mode and rebind the cached bean without a request. initViews must
 * run before any bind, because the bind methods write into views looked up there.
 */
package com.dallavan.pool.main.pool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dallavan.pool.R;
import com.dallavan.pool.account.accountmanage.arithnotice.HashrateFluctuationRemindActivity;
import com.dallavan.pool.base.base.BaseFragment;
import com.dallavan.pool.event.AccountChangeEvent;
import com.dallavan.pool.event.CoinChangeEvent;
import com.dallavan.pool.event.ArithmeticNoticeEvent;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment;
import com.dallavan.pool.modules.web.WebActivity;
import com.dallavan.pool.model.bean.PoolPricingBean;
import com.dallavan.pool.model.bean.UserPoolBean;
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean;
import com.dallavan.pool.model.system.CoinTypeInfo;
import com.dallavan.pool.rn.util.StringUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.AmountUtils;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinPageNavigator;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.ThemeUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.chart.ChartData;
import com.dallavan.pool.widget.chart.ChartEntity;
import com.dallavan.pool.widget.chart.XAxisData;
import com.dallavan.pool.widget.textview.FontUtil;
import com.dallavan.pool.utils.SystemDataUtil;
import com.dallavan.pool.widget.chart.ChartWidget;
import com.dallavan.pool.widget.pool.MyPoolTimeSwichView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我是矿工tab
 */
public class MinePoolFragment extends BaseFragment implements MinePoolView, OnChartGestureListener, OnChartValueSelectedListener, View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach; used only for toasts.
     */
    private Context context;
    /**
     * Coin symbol used for requests, unit labels and the coin-specific branches; "bitcoin"
     * suppresses requests.
     */
    private String coinName;
    private MinePoolPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private View rootView;

    // 正常数据布局
    private LinearLayout dataStateLayout;
    private ChartWidget hashrateChart;
    private TextView profit24HourView;
    private TextView totalProfitView;
    private TextView profit24HourUnitView;
    private TextView totalProfitUnitView;
    private TextView hashrateUnitView;
    private TextView arithmeticNoticeView;
    private MyPoolTimeSwichView minuteSwitchView;
    private MyPoolTimeSwichView hourSwitchView;
    private MyPoolTimeSwichView daySwitchView;
    private LinearLayout poolInfoLayout;
    private TextView poolHintView;
    private TextView ethHintView;
    private TextView rewardView;
    private TextView stratumUrlView;
    private TextView firstPortView;
    private TextView secondPortView;
    private TextView workerAccountView;
    private TextView workerNameView;
    private ImageView stratumCopyIcon;
    private ImageView firstPortCopyIcon;
    private ImageView secondPortCopyIcon;
    private TextView stratumTab;
    private TextView quickSwitchTab;
    private ImageView quickSwitchIcon;
    private TextView quickSwitchLabel;

    /**
     * Last bean received in showUserPool; the stratum tab clicks rebind from it.
     */
    private UserPoolBean userPoolBean;
    private TextView miningGuideView;
    private String miningGuideUrl;

    // 空布局
    private TextView guideTitleView;
    private TextView guideSubtitleView;
    private LinearLayout emptyStateLayout;
    /**
     * 时间单位，默认是min，其他的day/hour
     */
    private String timeGranularity = "min";

    private TextView firstDetailLabel;
    private TextView secondDetailLabel;
    private TextView thirdDetailLabel;
    private TextView fourthDetailLabel;
    private TextView fifthDetailLabel;
    private TextView sixthDetailLabel;
    /**
     * 0->普通，1->快切
     */
    private int stratumMode;
    private List<ChartData> chartDataList = new ArrayList<>();

    /**
     * A null bean (e.g. a tab tap before data arrives) returns at once and leaves the views as
     * they were.
     */
    private void bindPoolData(UserPoolBean userPoolBean) {
        if (userPoolBean == null) {
            return;
        }

        // The data layout is shown when total profit is positive or the 10-minute hashrate differs
        // from the exact text "0"; only when both fail is the empty guide shown. Because the
        // comparison is on the string, "0.00" counts as non-zero.
        if (AmountUtils.toDouble(userPoolBean.getProfit_total()) > 0 || !"0".equals(userPoolBean.getHashrate_10min())) {
            dataStateLayout.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.GONE);
        } else {
            dataStateLayout.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);
        }

        miningGuideUrl = userPoolBean.getMining_guide_url();
        String profit24HourDouble = AmountUtils.formatAmount(userPoolBean.getProfit_24hour());
        profit24HourView.setText(profit24HourDouble);
        profit24HourUnitView.setText(coinName);

        String totalProfitDouble = AmountUtils.formatAmount(userPoolBean.getProfit_total());
        totalProfitView.setText(totalProfitDouble);
        totalProfitUnitView.setText(coinName);
        String hashUnit = userPoolBean.getHash_unit();
        // Falls back to the mega_hash_per_second string when the server sends no hash unit.
        hashrateUnitView.setText(TextUtils.isEmpty(hashUnit) ? getString(R.string.mega_hash_per_second) : hashUnit);

        userPoolBean.getNotice_settings().getHashrate_float();
        arithmeticNoticeView.setVisibility(View.VISIBLE);

        arithmeticNoticeView.setText(getString(R.string.hashrate_fluctuation) + " >");

        // Each hashrate is normalised by NumberUtils, parsed to a double and formatted again with
        // 2 decimals; Double.parseDouble throws NumberFormatException if the first format does not
        // yield numeric text.
        String minuteHashRate = NumberUtils.format(String.valueOf(userPoolBean.getHashrate_10min()));
        double minuteHashRateDouble = Double.parseDouble(minuteHashRate);
        minuteSwitchView.setValue(NumberUtils.format(minuteHashRateDouble, 2));

        String hourHashRate = NumberUtils.format(String.valueOf(userPoolBean.getHashrate_1hour()));
        double hourHashRateDouble = Double.parseDouble(hourHashRate);
        hourSwitchView.setValue(NumberUtils.format(hourHashRateDouble, 2));

        String dayHashRate = NumberUtils.format(String.valueOf(userPoolBean.getHashrate_1day()));
        double dayHashRateDouble = Double.parseDouble(dayHashRate);
        daySwitchView.setValue(NumberUtils.format(dayHashRateDouble, 2));

        String stratum_host = userPoolBean.getStratum_url();
        String quick_switch_stratum_url = userPoolBean.getQuick_switch_stratum_url();

        // 只有BTC、BCH、BSV、FCH显示快切
        if ("BTC".equals(coinName) || "BCH".equals(coinName) || "BSV".equals(coinName) || "FCH".equals(coinName)) {
            quickSwitchLabel.setVisibility(View.VISIBLE);
            quickSwitchTab.setVisibility(View.VISIBLE);
            quickSwitchIcon.setVisibility(View.VISIBLE);
        } else {
            quickSwitchLabel.setVisibility(View.GONE);
            quickSwitchTab.setVisibility(View.GONE);
            quickSwitchIcon.setVisibility(View.GONE);
        }

        // stratum地址以及端口显示
        if (stratumMode == 0) {
            if (TextUtils.isEmpty(stratum_host)) {
                stratumUrlView.setText("");
                firstPortView.setText("");
                secondPortView.setText("");
            } else {
                stratumUrlView.setText(stratum_host);
                List<String> stratumPorts = userPoolBean.getBackup_stratum_ports();
                if (stratumPorts != null && stratumPorts.size() > 0) {
                    // The prefix keeps everything up to and including the last ':' and swaps in
                    // each backup port. For example, "abc:3333" with ports ["443","25"] gives
                    // "abc:443" and "abc:25". With no ':', lastIndexOf gives -1, the prefix is
                    // empty, and the port alone is shown.
                    String prefixStratumHost = stratum_host.substring(0, stratum_host.lastIndexOf(":") + 1);
                    String firstStratumPort = prefixStratumHost + stratumPorts.get(0);
                    firstPortView.setText(firstStratumPort);
                    // 如果不足2个，直接设置为空，不显示
                    if (stratumPorts.size() <= 1) {
                        secondPortView.setText("");
                    } else {
                        String secondStratumPort = prefixStratumHost + stratumPorts.get(1);
                        secondPortView.setText(secondStratumPort);
                    }
                } else {
                    firstPortView.setText("");
                    secondPortView.setText("");
                }
            }
        } else if (stratumMode == 1) {
            if (TextUtils.isEmpty(quick_switch_stratum_url)) {
                stratumUrlView.setText("");
                firstPortView.setText("");
                secondPortView.setText("");
            } else {
                stratumUrlView.setText(quick_switch_stratum_url);
                List<String> stratumPorts = userPoolBean.getBackup_quick_switch_stratum_ports();
                if (stratumPorts != null && stratumPorts.size() > 0) {
                    // Same prefix-and-port rule as mode 0, applied to the quick-switch URL.
                    String prefixStratumHost = quick_switch_stratum_url.substring(0, quick_switch_stratum_url.lastIndexOf(":") + 1);
                    String firstStratumPort = prefixStratumHost + stratumPorts.get(0);
                    firstPortView.setText(firstStratumPort);
                    // 如果不足2个，直接设置为空，不显示
                    if (stratumPorts.size() <= 1) {
                        secondPortView.setText("");
                    } else {
                        String secondStratumPort = prefixStratumHost + stratumPorts.get(1);
                        secondPortView.setText(secondStratumPort);
                    }
                } else {
                    firstPortView.setText("");
                    secondPortView.setText("");
                }
            }
        }

        // The mining type picks the empty-state guide texts, the sample worker fields and the six
        // detail labels. Types other than ASIC or GPU, or missing info, leave those views with
        // their previous text.
        CoinTypeInfo coinTypeInfo = CoinUtils.getCoinTypeInfo(this.getContext(), coinName);
        if (coinTypeInfo != null) {

            if ("ASIC".equals(coinTypeInfo.getMining_type())) {
                this.guideTitleView.setText(this.getString(R.string.how_to_mining_asic));
                this.guideSubtitleView.setText(this.getString(R.string.mining_asic));

                // The ASIC sample worker is the user name plus ".001"; the GPU branch below uses
                // the bare user name with "001" as worker name.
                this.workerAccountView.setText(AccountUtils.getUserName(this.getContext()) + ".001");
                this.workerNameView.setText("123");

                this.firstDetailLabel.setText(this.getString(R.string.asic_account_password));
                this.secondDetailLabel.setText(this.getString(R.string.asic_stratum_address));
                this.thirdDetailLabel.setText(this.getString(R.string.asic_backup_one));
                this.fourthDetailLabel.setText(this.getString(R.string.asic_backup_two));
                this.fifthDetailLabel.setText(this.getString(R.string.asic_miner_account));
                this.sixthDetailLabel.setText(this.getString(R.string.asic_miner_password));
            } else if ("GPU".equals(coinTypeInfo.getMining_type())) {
                this.guideTitleView.setText(this.getString(R.string.how_to_mining_gpu));
                this.guideSubtitleView.setText(this.getString(R.string.mining_gpu));

                this.workerAccountView.setText(AccountUtils.getUserName(this.getContext()));
                this.workerNameView.setText("001");

                this.firstDetailLabel.setText(this.getString(R.string.gpu_account_username));
                this.secondDetailLabel.setText(this.getString(R.string.gpu_stratum_address));
                this.thirdDetailLabel.setText(this.getString(R.string.gpu_backup_one));
                this.fourthDetailLabel.setText(this.getString(R.string.gpu_backup_two));
                this.fifthDetailLabel.setText(this.getString(R.string.gpu_miner_name));
                this.sixthDetailLabel.setText(this.getString(R.string.gpu_miner_account));
            }
        }

        // ETH and ETC (any case) use the hint_mining text with user name and coin and hide the
        // extra hint. Every other coin formats hint_mining_detail with "username.001" and shows
        // the extra hint.
        if ("ETH".equalsIgnoreCase(coinName) || "ETC".equalsIgnoreCase(coinName)) {
            this.poolHintView.setText(getString(R.string.hint_mining, AccountUtils.getUserName(this.getContext()), coinName));
            ethHintView.setVisibility(View.GONE);
        } else {
            this.poolHintView.setText(String.format(this.getResources().getString(R.string.hint_mining_detail), AccountUtils.getUserName(this.getContext()) + ".001"));
            ethHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view in rootView and wires its listeners; called once per inflation, before
     * the first requestPoolData.
     */
    private void initViews() {
        miningGuideView = rootView.findViewById(R.id.tv_mining_guide);
        miningGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide URL is set only by bindPoolData, so taps before any pool data arrives
                // do nothing.
                if (TextUtils.isEmpty(miningGuideUrl)) {
                    return;
                }

                WebActivity.Companion.forward2Web(getContext(), miningGuideUrl);
            }
        });

        View.OnClickListener copyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, textView.getText()));
                ToastUtil.show(getContext().getString(R.string.copy_success));
            }
        };

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // Pull-to-refresh refetches all three requests; the spinner is turned off in showUserPool
        // or stopRefresh.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                requestPoolData();
            }
        });

        hashrateChart = rootView.findViewById(R.id.chart_hashrate);
        profit24HourView = rootView.findViewById(R.id.tv_yesterday_profit);
        profit24HourView.setTypeface(FontUtil.INSTANCE.getTypeface(getContext()));
        totalProfitView = rootView.findViewById(R.id.tv_profit);
        totalProfitView.setTypeface(FontUtil.INSTANCE.getTypeface(getContext()));
        totalProfitUnitView = rootView.findViewById(R.id.tv_profit_title);
        profit24HourUnitView = rootView.findViewById(R.id.tv_yesterday_profit_title);
        hashrateUnitView = rootView.findViewById(R.id.tv_m);
        arithmeticNoticeView = rootView.findViewById(R.id.tv_arithmetic_notice);
        // Enabled only for a logged-in user; onChangeAccountEvent re-checks this after an account
        // switch.
        arithmeticNoticeView.setEnabled(AccountUtils.isLogin(this.getContext()));
        arithmeticNoticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashrateFluctuationRemindActivity.startWithCoin(MinePoolFragment.this.getActivity(), coinName);
            }
        });
        minuteSwitchView = rootView.findViewById(R.id.msl_minute);
        minuteSwitchView.setOnClickListener(this);
        minuteSwitchView.setUnit(getString(R.string.minute_desc));
        // Minute starts selected to match the default timeGranularity of "min".
        minuteSwitchView.applySelectedStyle();
        hourSwitchView = rootView.findViewById(R.id.msl_hour);
        hourSwitchView.setOnClickListener(this);
        hourSwitchView.setUnit(this.getString(R.string.hour_desc));
        hourSwitchView.applyNormalStyle();
        daySwitchView = rootView.findViewById(R.id.msl_day);
        daySwitchView.setOnClickListener(this);
        daySwitchView.setUnit(getString(R.string.day_desc));
        daySwitchView.applyNormalStyle();
        poolInfoLayout = rootView.findViewById(R.id.ll_pool_info);
        poolInfoLayout.setOnClickListener(this);

        poolHintView = rootView.findViewById(R.id.tv_hint_mining);
        ethHintView = rootView.findViewById(R.id.tv_hint_eth);
        rewardView = rootView.findViewById(R.id.tv_block_reward);

        stratumUrlView = rootView.findViewById(R.id.tv_stratum_url);
        firstPortView = rootView.findViewById(R.id.tv_port1);
        secondPortView = rootView.findViewById(R.id.tv_port2);
        workerAccountView = rootView.findViewById(R.id.tv_username);
        workerNameView = rootView.findViewById(R.id.tv_worker_name);
        stratumCopyIcon = rootView.findViewById(R.id.iv_stratum_url_copy);
        firstPortCopyIcon = rootView.findViewById(R.id.iv_port1_copy);
        secondPortCopyIcon = rootView.findViewById(R.id.iv_port2_copy);

        stratumTab = rootView.findViewById(R.id.tv_stratum);
        quickSwitchTab = rootView.findViewById(R.id.tv_quick_switch);
        quickSwitchIcon = rootView.findViewById(R.id.iv_quick_switch);
        quickSwitchLabel = rootView.findViewById(R.id.tv_quick_switch_label);

        this.guideTitleView = this.rootView.findViewById(R.id.tv_guide_title);
        this.guideSubtitleView = this.rootView.findViewById(R.id.tv_be_asic);
        this.emptyStateLayout = this.rootView.findViewById(R.id.ll_empty_view);

        this.firstDetailLabel = this.rootView.findViewById(R.id.tv_label_1);
        this.secondDetailLabel = this.rootView.findViewById(R.id.tv_label_2);
        this.thirdDetailLabel = this.rootView.findViewById(R.id.tv_label_3);
        this.fourthDetailLabel = this.rootView.findViewById(R.id.tv_label_4);
        this.fifthDetailLabel = this.rootView.findViewById(R.id.tv_label_5);
        this.sixthDetailLabel = this.rootView.findViewById(R.id.tv_label_6);

        this.dataStateLayout = this.rootView.findViewById(R.id.ll_content);

        // Tabs, copy icons and the quick-switch icon all route to this fragment's onClick, which
        // switches on the view id.
        stratumTab.setOnClickListener(this);
        quickSwitchTab.setOnClickListener(this);
        stratumCopyIcon.setOnClickListener(this);
        firstPortCopyIcon.setOnClickListener(this);
        secondPortCopyIcon.setOnClickListener(this);
        quickSwitchIcon.setOnClickListener(this);

        // Styles the tabs for the current stratumMode, 0 on first creation.
        updateTabStyle();
        ThemeUtils.applyTheme(this.getContext());
    }

    /**
     * Requests are skipped for "bitcoin", the coin for which the parent MainMinePoolFragment shows
     * SmartMiningPoolFragment instead.
     */
    private void requestPoolData() {
        if ("bitcoin".equals(coinName)) {
            return;
        }

        presenter.requestUserPool(coinName);
        // The third argument is false only for minute granularity, matching the values onClick
        // passes for each time tab.
        presenter.requestHashrateChart(coinName, timeGranularity, !"min".equals(timeGranularity));
        presenter.requestPoolPricing();
        resetState();
    }

    /**
     * The selected tab gets size 20 and the highlight colour, the other gets size 16 and the
     * c_4d000000 colour; in mode 1 the quick-switch icon also swaps to its selected drawable.
     */
    private void updateTabStyle() {
        if (stratumMode == 0) {
            stratumTab.setTextColor(Color.parseColor("#AD85C2"));
            stratumTab.setTextSize(20);

            quickSwitchTab.setTextSize(16);
            quickSwitchTab.setTextColor(getResources().getColor(R.color.c_4d000000));
            quickSwitchIcon.setImageResource(R.drawable.icon_quick_switch);
        } else {
            quickSwitchTab.setTextColor(Color.parseColor("#AD85C2"));
            quickSwitchTab.setTextSize(20);

            quickSwitchIcon.setImageResource(R.drawable.icon_quick_switch_selected);

            stratumTab.setTextSize(16);
            stratumTab.setTextColor(getResources().getColor(R.color.c_4d000000));
        }

    }

    private void resetState() {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartScale(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onChartFling(MotionEvent me, MotionEvent lastEvt, float velocityX, float velocityY) {

    }

    @Override
    public void onChartGestureStart(MotionEvent event, ChartTouchListener.ChartGesture gesture) {

    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture gesture) {

    }

    @Override
    public void showToast(String message) {
        // Uses the context stored in onAttach, which is null after onDetach.
        ToastUtil.showMessage(this.context, message);
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

    /**
     * Overridden to return the host activity, so every getContext call in this class yields the
     * activity, or null when detached.
     */
    @Override
    public Context getContext() {
        return this.getActivity();
    }

    /**
     * When the notice is on, the percent is formatted into pool_add_machines_time and a "%"
     * appended; when off, the hashrate_fluctuation_no text is shown. A null event is ignored.
     */
    @Subscribe
    public void onArithmeticNoticeChange(ArithmeticNoticeEvent event) {
        if (event != null) {
            if (event.isOpen()) {
                arithmeticNoticeView.setText(String.format(getResources().getString(R.string.pool_add_machines_time), event.getPercent()) + "%");
            } else {
                arithmeticNoticeView.setText(getString(R.string.hashrate_fluctuation_no));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Delivered on the posting thread. It resets to the normal stratum tab and refetches for the
     * event's coin, so the cached bean is soon replaced.
     */
    @Subscribe
    public void onChangeAccountEvent(AccountChangeEvent event) {
        arithmeticNoticeView.setEnabled(AccountUtils.isLogin(this.getContext()));
        coinName = event.getCoin();
        stratumMode = 0;
        updateTabStyle();
        requestPoolData();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on any of these views are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // The first switch handles navigation, stratum tabs, time granularity and the quick-mode
        // dialog; the second handles the three copy icons. The ids are disjoint, so at most one
        // branch acts per tap.
        switch (v.getId()) {
            case R.id.ll_pool_info:
                CoinPageNavigator.getInstance().openCoinPage(getActivity(), coinName);
                break;
            case R.id.tv_stratum:
                // 普通
                stratumMode = 0;
                updateTabStyle();
                // Rebinds the cached bean so the address views show the normal stratum URL and
                // ports.
                bindPoolData(userPoolBean);
                break;
            case R.id.tv_quick_switch:
                // 快切
                stratumMode = 1;
                updateTabStyle();
                bindPoolData(userPoolBean);
                break;
            case R.id.msl_minute:
                minuteSwitchView.applySelectedStyle();
                hourSwitchView.applyNormalStyle();
                daySwitchView.applyNormalStyle();
                // Stored so that pull-to-refresh and the chart's x-axis use the selected
                // granularity.
                timeGranularity = "min";
                presenter.requestHashrateChart(coinName, "min", false);
                break;
            case R.id.msl_hour:
                minuteSwitchView.applyNormalStyle();
                hourSwitchView.applySelectedStyle();
                daySwitchView.applyNormalStyle();
                timeGranularity = "hour";
                presenter.requestHashrateChart(coinName, "hour", true);
                break;
            case R.id.msl_day:
                minuteSwitchView.applyNormalStyle();
                hourSwitchView.applyNormalStyle();
                daySwitchView.applySelectedStyle();
                timeGranularity = "day";
                presenter.requestHashrateChart(coinName, "day", true);
                break;
            case R.id.iv_quick_switch:
                CommonExplainDialogFragment.Companion.newInstance(getString(R.string.quick_mode), getString(R.string.quick_mode_message), "", "").show(getChildFragmentManager());
                break;
            default:
                break;
        }

        switch (v.getId()) {
            case R.id.iv_stratum_url_copy:
                StringUtil.copyText(this.getContext(), this.stratumUrlView);
                break;
            case R.id.iv_port1_copy:
                StringUtil.copyText(this.getContext(), this.firstPortView);
                break;
            case R.id.iv_port2_copy:
                StringUtil.copyText(this.getContext(), this.secondPortView);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and attached here, before onCreateView calls requestPoolData.
        presenter = new MinePoolPresenter();
        presenter.attachView(this);

        SystemDataUtil.INSTANCE.refreshSystemData();
        // Registration is matched by unregister in onDestroy, not in onDestroyView, so events
        // still reach this fragment while its view is cached off-screen.
        EventBus.getDefault().register(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so views, listeners and the first request are set up once even if
        // onCreateView runs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_pool, container, false);
            if (TextUtils.isEmpty(coinName)) {
                // When no event has set the coin yet, the host MainActivity supplies the current
                // coin.
                coinName = ((MainActivity) getActivity()).getCurrentCoin();
            }
            initViews();
            requestPoolData();
        }

        // A View can have only one parent, so the cached view is removed from any previous parent
        // before it is returned for attachment.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Same reset and refetch as onChangeAccountEvent, but delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedCoinChangeEvent(CoinChangeEvent event) {
        coinName = event.getCoin();
        stratumMode = 0;
        updateTabStyle();
        requestPoolData();
    }

    /**
     * Joins every reward entry whose coin equals coinName as "reward gift_coin，" and then drops
     * the last character. For example, entries (1, A) and (2, B) give "1 A，2 B".
     */
    public void showReward(PoolPricingBean bean) {
        List<PoolPricingBean.RewardBean> rewardBeanList = bean.getReward();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < rewardBeanList.size(); i++) {
            PoolPricingBean.RewardBean rewardBean = rewardBeanList.get(i);

            if (coinName.equals(rewardBean.getCoin())) {
                buffer.append(rewardBean.getReward());
                buffer.append(" ");
                buffer.append(rewardBean.getGift_coin());
                buffer.append("，");
            }
        }

        // LTC always shows the fixed mine_pool_reward text, whatever the entries contain; other
        // coins hide the view when nothing matched.
        if ("LTC".equals(coinName)) {
            rewardView.setVisibility(View.VISIBLE);
            rewardView.setText(getString(R.string.mine_pool_reward));
        } else {
            if (!TextUtils.isEmpty(buffer)) {
                String rewardText = buffer.substring(0, buffer.length() - 1);
                rewardView.setVisibility(View.VISIBLE);
                rewardView.setText(getString(R.string.block_reward, coinName, rewardText));
            } else {
                rewardView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each new bean resets to the normal stratum tab, caches the bean for later tab switches,
     * renders it and stops the refresh spinner.
     */
    public void showUserPool(UserPoolBean userPoolBean) {
        this.stratumMode = 0;
        updateTabStyle();
        this.userPoolBean = userPoolBean;
        bindPoolData(userPoolBean);

        refreshLayout.setRefreshing(false);
    }

    public void showHashRateChart(UserPoolHashRateChartBean bean, boolean isShowActiveWorker) {
        // Calls that arrive before initViews has found the chart, or with no data, are ignored.
        if (bean == null || hashrateChart == null) {
            return;
        }
        // Hashrate on the left axis uses 3 digits. The right axis shows the active workers
        // (isShowActiveWorker) or the reject rate in percent, with 2 digits.
        String unit = TextUtils.isEmpty(bean.getUnit()) ? "" : " " + bean.getUnit();
        ChartEntity hashrate = new ChartEntity(bean.getHashrate(), unit, 3, new String[]{"#AEF3E5", "#3BE0D9"}, null);
        ChartEntity right = isShowActiveWorker
                ? new ChartEntity(bean.getActive_workers(), "", 2, null, "#FEC022")
                : new ChartEntity(bean.getReject_rate(), "%", 2, null, "#FEC022");
        List<ChartEntity> entities = new ArrayList<>();
        entities.add(hashrate);
        entities.add(right);
        ChartData chartData = new ChartData(2, entities, 3, 2, new LinkedHashMap<String, String>(),
                timeGranularity, bean.getStart(), true, false);
        // The x-axis point count is the number of hashrate values, or 0 when that list is null.
        int size = bean.getHashrate() == null ? 0 : bean.getHashrate().size();
        hashrateChart.setData(chartData, new XAxisData(bean.getStart(), timeGranularity, size));
    }

    public void stopRefresh() {
        // The presenter may call back after the fragment is removed, so nothing is touched unless
        // it is still added.
        if (!isAdded()) return;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
