/*
 * Shows the smart mining pool dashboard for the bitcoin pool, filled by four independent network
 * requests: profit-coin mode, hashrate chart, user pool details and pool pricing. Each request
 * writes only to its own views, so they can finish in any order. requestDatas must run first
 * because it creates the profit adapter that the user-pool response fills. The selected time unit
 * is shared between the tab clicks and the chart request, and the selected coin decides whether
 * the user-pool request is sent at all. EventBus events for the bitcoin coin or account reload
 * three of the four requests, leaving pricing as it is.
 */
package com.dallavan.pool.main.pool;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.dallavan.pool.R;
import com.dallavan.pool.account.accountmanage.arithnotice.HashrateFluctuationRemindActivity;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.base.BaseMainFragment;
import com.dallavan.pool.event.AccountChangeEvent;
import com.dallavan.pool.event.CoinChangeEvent;
import com.dallavan.pool.event.ProfitCoinChangedEvent;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment;
import com.dallavan.pool.modules.web.WebActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.modules.pool.smartmining.SmartMiningDailyProfitActivity;
import com.dallavan.pool.model.accountmanage.ModifyProfitCoinData;
import com.dallavan.pool.model.accountmanage.ProfitCoinData;
import com.dallavan.pool.model.bean.PoolPricingBean;
import com.dallavan.pool.model.bean.SmartMiningHashrateChartBean;
import com.dallavan.pool.model.bean.UserPoolBean;
import com.dallavan.pool.rn.util.StringUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DateUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.NoScrollListView;
import com.dallavan.pool.widget.pool.MyPoolTimeSwichView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Smart Mining entrance */
public class SmartMiningPoolFragment extends BaseMainFragment implements View.OnClickListener {
    // 记录目前是查看分钟、小时或者一天
    private String timeUnit = "min";

    /**
     * Shown together with dataLayout as a pair; showUserPool makes exactly one of the two visible,
     * depending on whether the account has any profit or 10-minute hashrate.
     */
    private LinearLayout noDataLayout;
    private LinearLayout dataLayout;
    private LinearLayout dailyProfitLayout;
    private MyPoolTimeSwichView hashrate10MinView;
    private MyPoolTimeSwichView hashrate1HourView;
    private MyPoolTimeSwichView hashrate1DayView;
    private LineChart hashrateChart;
    private TextView exampleText;
    private TextView exampleHint;
    private TextView stratumUrlText;
    private TextView backupPortText1;
    private TextView backupPortText2;
    private TextView workerNameText;
    private TextView sampleWorkerText;
    private ImageView copyUrlIcon;
    private ImageView copyPort1Icon;
    private ImageView copyPort2Icon;
    private TextView rulesText;
    private ImageView explainIcon;
    private TextView stratumLabel;
    private TextView portLabel;
    private NoScrollListView profitListView;
    private TextView profitCoinText;
    private TextView rewardText;
    /**
     * Filled by showUserPool; until the user pool has loaded it stays null, and clicks on the
     * mining guide text are ignored.
     */
    private String miningGuideUrl;
    private TextView miningGuideText;
    private ScrollView scrollView;
    private TextView fluctuationRemindText;

    /**
     * Created in requestDatas; loadUserPool's success path calls setData on it, so requestDatas
     * must run before any user-pool response arrives.
     */
    private ProfitAdapter profitAdapter;

    // 当前选择的币种
    private String selectedCoin;

    @Override
    protected int getLayoutId() {
        return R.layout.fmg_smart_mining_pool;
    }

    /**
     * Binds every view from mRootView and wires clicks to this fragment's onClick. The 10-minute
     * tab starts selected to match the initial timeUnit of "min".
     */
    @Override
    protected void initializeView() {
        super.initializeView();

        scrollView = (ScrollView) mRootView.findViewById(R.id.scroll_view);
        profitListView = (NoScrollListView) mRootView.findViewById(R.id.profit_list_view);

        hashrate10MinView = (MyPoolTimeSwichView) mRootView.findViewById(R.id.hashrate_10min_view);
        hashrate10MinView.setOnClickListener(this);
        hashrate10MinView.setUnit(getString(R.string.smart_mining_30_min_average_suffix));
        hashrate10MinView.applySelectedStyle();

        hashrate1HourView = (MyPoolTimeSwichView) mRootView.findViewById(R.id.hashrate_1hour_view);
        hashrate1HourView.setOnClickListener(this);
        hashrate1HourView.setUnit(getString(R.string.smart_mining_hashrate_hour));
        hashrate1HourView.applyNormalStyle();

        hashrate1DayView = (MyPoolTimeSwichView) mRootView.findViewById(R.id.hashrate_1day_view);
        hashrate1DayView.setOnClickListener(this);
        hashrate1DayView.setUnit(getString(R.string.smart_mining_hashrate_day));
        hashrate1DayView.applyNormalStyle();

        hashrateChart = (LineChart) mRootView.findViewById(R.id.hashrate_chart_view);

        exampleText = (TextView) mRootView.findViewById(R.id.example_text);
        exampleHint = (TextView) mRootView.findViewById(R.id.example_hint);
        rewardText = (TextView) mRootView.findViewById(R.id.reward_text);
        stratumUrlText = (TextView) mRootView.findViewById(R.id.stratum_url_text);
        backupPortText1 = (TextView) mRootView.findViewById(R.id.backup_port_text_1);
        backupPortText2 = (TextView) mRootView.findViewById(R.id.backup_port_text_2);
        workerNameText = (TextView) mRootView.findViewById(R.id.worker_name_text);
        sampleWorkerText = (TextView) mRootView.findViewById(R.id.worker_sample_text);

        copyUrlIcon = (ImageView) mRootView.findViewById(R.id.copy_url_icon);
        copyPort1Icon = (ImageView) mRootView.findViewById(R.id.copy_port_1_icon);
        copyPort2Icon = (ImageView) mRootView.findViewById(R.id.copy_port_2_icon);
        rulesText = (TextView) mRootView.findViewById(R.id.rules_text);
        explainIcon = (ImageView) mRootView.findViewById(R.id.explain_icon);
        stratumLabel = (TextView) mRootView.findViewById(R.id.stratum_label);
        portLabel = (TextView) mRootView.findViewById(R.id.port_label);
        profitCoinText = (TextView) mRootView.findViewById(R.id.profit_coin_text);
        miningGuideText = (TextView) mRootView.findViewById(R.id.mining_guide_text);
        fluctuationRemindText = (TextView) mRootView.findViewById(R.id.fluctuation_remind_text);
        noDataLayout = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
        dataLayout = (LinearLayout) mRootView.findViewById(R.id.data_layout);
        dailyProfitLayout = (LinearLayout) mRootView.findViewById(R.id.daily_profit_layout);

        rulesText.setOnClickListener(this);
        copyUrlIcon.setOnClickListener(this);
        copyPort1Icon.setOnClickListener(this);
        copyPort2Icon.setOnClickListener(this);
        explainIcon.setOnClickListener(this);
        hashrate10MinView.setOnClickListener(this);
        hashrate1HourView.setOnClickListener(this);
        hashrate1DayView.setOnClickListener(this);
        miningGuideText.setOnClickListener(this);
        fluctuationRemindText.setOnClickListener(this);

        // The activity's current coin is used only when no coin is set yet, so a coin already
        // delivered by an event is kept; this cast requires the host activity to be MainActivity.
        if (TextUtils.isEmpty(selectedCoin)) selectedCoin = ((MainActivity) getActivity()).getCurrentCoin();

        fluctuationRemindText.setText(getString(R.string.hashrate_fluctuation_remind_title) + " >");
    }

    /**
     * Both the pull-to-refresh and the first load start all four requests.
     */
    @Override
    protected void onSwipeRefresh() {
        super.onSwipeRefresh();

        // Only loadUserPool calls onSwipeRefreshComplete, so the refresh indicator stops when the
        // user-pool request ends or is skipped, whatever the other three requests are doing.
        loadProfitCoin();
        loadHashrateChart();
        loadUserPool();
        loadPoolPricing();
    }

    /**
     * Runs on the main thread so the reloads can touch views; any coin other than "bitcoin" is
     * ignored, so selectedCoin can only ever become "bitcoin" here. Pool pricing is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAccountEvent(AccountChangeEvent event) {
        if (!"bitcoin".equals(event.getCoin())) return;

        selectedCoin = event.getCoin();

        loadProfitCoin();
        loadHashrateChart();
        loadUserPool();
    }

    /**
     * Same filter and reloads as the account-change handler: non-bitcoin coins return early, and
     * pricing is left untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedCoinChangeEvent(CoinChangeEvent event) {
        if (!"bitcoin".equals(event.getCoin())) return;

        selectedCoin = event.getCoin();

        loadProfitCoin();
        loadHashrateChart();
        loadUserPool();
    }

    /**
     * Updates only the profit-coin label from the event data, with no network call. "manual" mode
     * shows the fixed coin, and any other mode value shows the auto-select text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSmartMiningSettingEvent(ProfitCoinChangedEvent event) {
        ModifyProfitCoinData data = event.getData();

        // ETH 矿池的收益设置变更消息忽略
        if ("ethereum".equals(data.getPool())) return;

        if ("manual".equals(data.getMode()))
            profitCoinText.setText(
                    getString(R.string.smart_mining_pool_fixed_to_coin, data.getProfitCoin()));
        else profitCoinText.setText(getString(R.string.smart_mining_pool_auto_select_coin));
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // EventBus throws if the same subscriber is registered twice, so the check lets
        // registerListener run more than once safely.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // Tapping the daily-profit header and tapping any row of the profit list open the same
        // daily-profit screen; the row position is not used.
        dailyProfitLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SmartMiningDailyProfitActivity.Companion.jump(getContext());
                    }
                });
        profitListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view, int position, long id) {
                        SmartMiningDailyProfitActivity.Companion.jump(getContext());
                    }
                });
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();

        // The adapter must exist before the loads below, because the user-pool response writes
        // into it.
        profitAdapter = new ProfitAdapter(getContext());
        profitListView.setAdapter(profitAdapter);

        loadProfitCoin();
        loadHashrateChart();
        loadUserPool();
        loadPoolPricing();
    }

    /**
     * Shows whether bitcoin profit is paid in a fixed coin or chosen automatically. In manual
     * mode, data.getBitcoin() supplies the coin name for the label. A null result, data or mode
     * leaves the label unchanged, and a non-zero code only shows the server message.
     * bindUntilEvent drops the subscription once the fragment is destroyed.
     */
    private void loadProfitCoin() {
        String accountName = AccountUtils.getAccount(getContext());

        ApiClient.getInstance()
                .getProfitCoin(accountName)
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.FragmentEvent.DESTROY))
                .subscribe(
                        new BaseObserver<HttpResult<ProfitCoinData>>(getContext()) {
                            @Override
                            public void onApiError(ApiErrors.ApiError error) {
                                ToastUtil.showToast(error.getMessage());
                            }

                            @Override
                            public void onNext(HttpResult<ProfitCoinData> result) {
                                if (result == null) return;

                                if (result.getCode() == 0) {
                                    ProfitCoinData data = result.getData();
                                    if (data == null) return;
                                    String rate = data.getBitcoin();
                                    ProfitCoinData.ModeBean modeBean = data.getMode();

                                    if (modeBean == null) return;
                                    if ("manual".equals(modeBean.getBitcoin()))
                                        profitCoinText.setText(
                                                getString(
                                                        R.string.smart_mining_pool_fixed_to_coin,
                                                        rate));
                                    else
                                        profitCoinText.setText(
                                                getString(
                                                        R.string.smart_mining_pool_auto_select_coin));
                                } else {
                                    ToastUtil.showToast(result.getMessage());
                                }
                            }
                        });
    }

    private void loadHashrateChart() {
        // The unit is captured when the request starts, so axis labels and the marker use the unit
        // the data was fetched for even if timeUnit changes before the response arrives. If
        // several requests overlap, the last response to arrive is the one drawn.
        final String requestedUnit = timeUnit;
        ApiClient.getInstance()
                .getSmartMiningHashrateChart(requestedUnit)
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.FragmentEvent.DESTROY))
                .subscribe(
                        new BaseObserver<HttpResult<SmartMiningHashrateChartBean>>(getContext()) {
                            @Override
                            public void onApiError(ApiErrors.ApiError error) {
                                ToastUtil.showToast(error.getMessage());
                            }

                            @Override
                            public void onNext(HttpResult<SmartMiningHashrateChartBean> result) {
                                if (result == null) return;

                                if (result.getCode() == 0) {
                                    showHashrateChart(result.getData(), requestedUnit);
                                } else {
                                    ToastUtil.showToast(result.getMessage());
                                }
                            }
                        });
    }

    /** 加载用户的矿池信息 */
    private void loadUserPool() {
        // With no coin there is nothing to query, but the refresh indicator still has to be
        // stopped, or a pull-to-refresh would spin forever.
        if (TextUtils.isEmpty(selectedCoin)) {
            onSwipeRefreshComplete();
            return;
        }

        ApiClient.getInstance()
                .getUserPool(selectedCoin)
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.FragmentEvent.DESTROY))
                .subscribe(
                        new BaseObserver<HttpResult<UserPoolBean>>(getView().getContext()) {
                            @Override
                            public void onApiError(ApiErrors.ApiError error) {
                                onSwipeRefreshComplete();
                                ToastUtil.showToast(error.getMessage());
                            }

                            @Override
                            public void onNext(HttpResult<UserPoolBean> result) {
                                // Completion is signalled before the code check, so the indicator
                                // stops on both success and server-side errors.
                                onSwipeRefreshComplete();
                                if (result.getCode() == 0) {
                                    // The list is refreshed from the same response before
                                    // showUserPool decides whether the data section is visible.
                                    profitAdapter.setData(result.getData().getProfits());
                                    profitAdapter.notifyDataSetChanged();

                                    // 展示用户的矿池信息
                                    showUserPool(result.getData());
                                } else {
                                    ToastUtil.showToast(result.getMessage());
                                }
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        // A click that comes too soon after the previous one is dropped entirely, including tab
        // switches, so timeUnit and the tab styles stay unchanged.
        if (ClickUtils.isFastClick()) return;
        // Only the three copy icons set a target; every other handled case returns early, and
        // unknown ids reach the null check with nothing to copy.
        TextView targetText = null;

        switch (v.getId()) {
            case R.id.copy_url_icon:
                targetText = stratumUrlText;
                break;
            case R.id.copy_port_1_icon:
                targetText = backupPortText1;
                break;
            case R.id.copy_port_2_icon:
                targetText = backupPortText2;
                break;
            case R.id.explain_icon:
                // Opens a title-and-body explanation dialog; the two trailing arguments are passed
                // as empty strings.
                CommonExplainDialogFragment.Companion.newInstance(
                                getString(R.string.smart_mining_pool_estimate_hashrate),
                                getString(R.string.smart_mining_pool_estimate_hashrate_explain), "", "")
                        .show(getChildFragmentManager());
                return;
            // Each time tab restyles all three tabs so exactly one looks selected, stores its
            // unit, and reloads the chart for that unit.
            case R.id.hashrate_10min_view:
                hashrate10MinView.applySelectedStyle();
                hashrate1HourView.applyNormalStyle();
                hashrate1DayView.applyNormalStyle();
                timeUnit = "min";
                loadHashrateChart();
                return;
            case R.id.hashrate_1hour_view:
                hashrate10MinView.applyNormalStyle();
                hashrate1HourView.applySelectedStyle();
                hashrate1DayView.applyNormalStyle();
                timeUnit = "hour";
                loadHashrateChart();
                return;
            case R.id.hashrate_1day_view:
                hashrate10MinView.applyNormalStyle();
                hashrate1HourView.applyNormalStyle();
                hashrate1DayView.applySelectedStyle();
                timeUnit = "day";
                loadHashrateChart();
                return;
            case R.id.mining_guide_text:
                // Ignored until showUserPool has stored a non-empty guide URL.
                if (TextUtils.isEmpty(miningGuideUrl)) return;
                WebActivity.Companion.forward2Web(getContext(), miningGuideUrl);
                return;

            case R.id.fluctuation_remind_text:
                // The fluctuation reminder screen is always opened for bitcoin, whatever
                // selectedCoin holds.
                HashrateFluctuationRemindActivity.startWithCoin(getContext(), "bitcoin");
                return;
            default:
                break;
        }

        if (targetText != null) {
            // Copies whatever the chosen text view currently displays, so before the user pool
            // loads this may be empty text.
            StringUtil.copyText(getContext(), targetText);
        }
    }

    /**
     * Rebuilds the whole chart from one response. bean.getData() must hold at least five series in
     * a fixed order: BTC, BCH, BSV, FCH, then the combined total. A shorter list throws
     * IndexOutOfBoundsException, and an empty total series makes Collections.max throw. Each
     * point's x value is its index in the series, and the formatter turns that index back into a
     * time.
     */
    private void showHashrateChart(SmartMiningHashrateChartBean bean, final String format) {
        LineData lineData;

        // Drops the previous data set first so lines from an earlier unit are not kept.
        hashrateChart.clear();

        List<SmartMiningHashrateChartBean.DataBean> list = bean.getData();
        // Start time in milliseconds of index 0; the x-axis formatter adds fixed steps to it.
        final long start = bean.getStart();

        List<Entry> BTCs = new ArrayList<>();
        for (int i = 0; i < list.get(0).getHashrate().size(); i++) {
            BTCs.add(new Entry(i, list.get(0).getHashrate().get(i)));
        }
        LineDataSet BTCSet = new LineDataSet(BTCs, "BTC");
        BTCSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        BTCSet.setDrawFilled(false);
        BTCSet.setDrawCircles(false);
        BTCSet.setDrawValues(false);
        BTCSet.setColor(getResources().getColor(R.color.plot_line_btc));

        List<Entry> BCHs = new ArrayList<>();
        for (int i = 0; i < list.get(1).getHashrate().size(); i++) {
            BCHs.add(new Entry(i, list.get(1).getHashrate().get(i)));
        }
        LineDataSet BCHSet = new LineDataSet(BCHs, "BCH");
        BCHSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        BCHSet.setDrawFilled(false);
        BCHSet.setDrawCircles(false);
        BCHSet.setDrawValues(false);
        BCHSet.setColor(getResources().getColor(R.color.plot_line_bch));

        List<Entry> BSVs = new ArrayList<>();
        for (int i = 0; i < list.get(2).getHashrate().size(); i++) {
            BSVs.add(new Entry(i, list.get(2).getHashrate().get(i)));
        }
        LineDataSet BSVSet = new LineDataSet(BSVs, "BSV");
        BSVSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        BSVSet.setDrawFilled(false);
        BSVSet.setDrawCircles(false);
        BSVSet.setDrawValues(false);
        BSVSet.setColor(getResources().getColor(R.color.plot_line_bsv));

        List<Entry> FCHs = new ArrayList<>();
        for (int i = 0; i < list.get(3).getHashrate().size(); i++) {
            FCHs.add(new Entry(i, list.get(3).getHashrate().get(i)));
        }
        LineDataSet FCHSet = new LineDataSet(FCHs, "FCH");
        FCHSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        FCHSet.setDrawFilled(false);
        FCHSet.setDrawCircles(false);
        FCHSet.setDrawValues(false);
        FCHSet.setColor(getResources().getColor(R.color.plot_line_fch));

        List<Entry> ALLs = new ArrayList<>();
        for (int i = 0; i < list.get(4).getHashrate().size(); i++) {
            ALLs.add(new Entry(i, list.get(4).getHashrate().get(i)));
        }

        // The y-axis ceiling comes only from the total series; the four coin lines share that
        // scale.
        float maxValue = Collections.max(list.get(4).getHashrate());

        LineDataSet allSet = new LineDataSet(ALLs, "ALL");
        allSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        // Only the total series is filled. It uses the fade drawable at alpha 40 of 255, so the
        // coin lines stay readable over it.
        allSet.setDrawFilled(true);
        allSet.setDrawCircles(false);
        allSet.setFillColor(Color.parseColor("#a183c2"));
        allSet.setColor(Color.parseColor("#20C6E7"));
        allSet.setFillDrawable(getResources().getDrawable(R.drawable.fade_blue));
        allSet.setFillAlpha(40);

        List<ILineDataSet> dataSets = new ArrayList<>();

        // Adding the total first makes it draw underneath the four coin lines.
        dataSets.add(allSet);

        dataSets.add(BTCSet);
        dataSets.add(BCHSet);
        dataSets.add(BSVSet);
        dataSets.add(FCHSet);

        lineData = new LineData(dataSets);
        // 不显示折点的值
        lineData.setDrawValues(false);

        hashrateChart.setDrawBorders(false);
        hashrateChart.getDescription().setEnabled(false);

        // Horizontal dragging stays enabled while pinch and double-tap zoom are off; the touch
        // listener below keeps the drag from being taken by the outer ScrollView.
        hashrateChart.setDragEnabled(true);
        hashrateChart.setScaleEnabled(false);
        hashrateChart.setGridBackgroundColor(Color.parseColor("#C9CACB"));
        hashrateChart.setBackgroundColor(getResources().getColor(R.color.color_E5E7F2));
        hashrateChart.setNoDataText(getString(R.string.smart_mining_pool_finding_net_error));
        hashrateChart.setNoDataTextColor(getResources().getColor(R.color.color_333333));
        // Once a move drifts more than 10 px horizontally from the touch-down point, the outer
        // ScrollView is told not to intercept, so the chart keeps the drag. Mostly vertical moves
        // leave the page free to scroll. UP or CANCEL gives interception back. Returning false
        // lets the chart still handle every event itself.
        hashrateChart.setOnTouchListener(
                new View.OnTouchListener() {
                    // After it turns true, later MOVE events skip the distance check until the
                    // next DOWN resets it.
                    boolean openParent = false;
                    float downX;
                    float moveX;
                    float downY;
                    float moveY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int eventAction = event.getAction();
                        switch (eventAction) {
                            case MotionEvent.ACTION_DOWN:
                                openParent = false;
                                downX = event.getX();
                                downY = event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (openParent) {
                                    break;
                                }
                                moveX = event.getX();
                                moveY = event.getY();
                                // 横向滑动时禁止外层 ScrollView 拦截事件
                                if (Math.abs(moveX - downX) > 10) {
                                    openParent = true;
                                    scrollView.requestDisallowInterceptTouchEvent(true);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                scrollView.requestDisallowInterceptTouchEvent(false);
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
        XAxis xAxis = hashrateChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps labels on whole indices, so the formatter's int cast does not
        // put two labels on the same step.
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.parseColor("#969696"));
        xAxis.setLabelCount(5, false);
        xAxis.setDrawAxisLine(false);
        xAxis.setValueFormatter(
                new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Index to time: in "min" mode step 3 is start + 1,800,000 ms, which is 30
                        // minutes later and shown as HH:mm. In "day" mode step 2 adds 172,800,000
                        // ms and is shown as MM-dd. The sum is divided by 1000 because the helper
                        // receives seconds, and any other unit gives an empty label.
                        int step = (int) value;
                        if ("min".equals(format)) {
                            return DateUtils.formatTime(
                                    (start + 600000L * step) / 1000, "HH:mm"); // 600s
                        } else if ("hour".equals(format)) {
                            return DateUtils.formatTime(
                                    (start + 3600000L * step) / 1000, "HH:mm"); // 3600s
                        } else if ("day".equals(format)) {
                            return DateUtils.formatTime(
                                    (start + 86400000L * step) / 1000, "MM-dd"); // 86400s
                        } else {
                            return "";
                        }
                    }
                });

        YAxis leftAxis = hashrateChart.getAxisLeft();
        YAxis rightAxis = hashrateChart.getAxisRight();
        // 不显示右侧数字
        rightAxis.setEnabled(false);

        // 禁用左侧的网格
        leftAxis.setDrawGridLines(false);
        // 不显示左侧的边界线
        leftAxis.setDrawAxisLine(false);

        leftAxis.setTextColor(Color.parseColor("#969696"));

        leftAxis.setLabelCount(6, false);
        // The axis is fixed to start at 0 so lines are not stretched to fill the view.
        leftAxis.setAxisMinimum(0.0F);
        // 固定 Y 轴显示的最大值。
        leftAxis.setAxisMaximum(maxValue + 1.1f);
        // The marker receives the full bean and the unit so it can label the touched point with
        // the same interval the axis uses.
        ChartMarkerView chartMarkerView = new ChartMarkerView(getContext());
        chartMarkerView.setSmartMiningHashrateChartBean(bean);
        chartMarkerView.setInterval(format);
        hashrateChart.setMarker(chartMarkerView);

        // Data is attached after all styling is set, and invalidate forces an immediate redraw.
        hashrateChart.setData(lineData);
        hashrateChart.invalidate();
    }

    /**
     * Fetches reward rules for the pricing sentence. This observer is built without a context and,
     * unlike the others, does not check for a null result before reading its code.
     */
    private void loadPoolPricing() {
        ApiClient.getInstance()
                .getPoolPricing()
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.FragmentEvent.DESTROY))
                .subscribe(
                        new BaseObserver<HttpResult<PoolPricingBean>>() {
                            @Override
                            public void onApiError(ApiErrors.ApiError error) {
                                ToastUtil.showToast(error.getMessage());
                            }

                            @Override
                            public void onNext(HttpResult<PoolPricingBean> result) {
                                if (result.getCode() == 0) {
                                    showPoolPricing(result.getData());
                                } else {
                                    ToastUtil.showToast(result.getMessage());
                                }
                            }
                        });
    }

    /**
     * Builds one reward string for BTC entries and one for BCH entries, ignoring every other coin.
     * Each match appends "reward gift_coin" followed by a full-width comma, and the trailing comma
     * is cut off afterwards. For example, BTC entries (100, BSV) and (50, FCH) give "100 BSV，50
     * FCH".
     */
    private void showPoolPricing(PoolPricingBean data) {
        List<PoolPricingBean.RewardBean> list = data.getReward();

        StringBuffer stringBuffer = new StringBuffer();
        String BTCs = "";
        String BCHs = "";

        for (int i = 0; i < list.size(); i++) {
            PoolPricingBean.RewardBean rewardBean = list.get(i);

            if ("BTC".equals(rewardBean.getCoin())) {
                stringBuffer.append(rewardBean.getReward());
                stringBuffer.append(" ");
                stringBuffer.append(rewardBean.getGift_coin());
                stringBuffer.append("，");
            }
        }

        // The comma is removed only when something was appended, so an empty buffer is never
        // passed to substring with a length of -1.
        if (!TextUtils.isEmpty(stringBuffer))
            BTCs = stringBuffer.substring(0, stringBuffer.length() - 1);

        stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            PoolPricingBean.RewardBean rewardBean = list.get(i);

            if ("BCH".equals(rewardBean.getCoin())) {
                stringBuffer.append(rewardBean.getReward());
                stringBuffer.append(" ");
                stringBuffer.append(rewardBean.getGift_coin());
                stringBuffer.append("，");
            }
        }

        if (!TextUtils.isEmpty(stringBuffer))
            BCHs = stringBuffer.substring(0, stringBuffer.length() - 1);

        // The sentence needs both coins, so the reward text is hidden when either the BTC or the
        // BCH part is missing.
        if ((TextUtils.isEmpty(BTCs) || TextUtils.isEmpty(BCHs))) {
            rewardText.setVisibility(View.GONE);
        } else {
            rewardText.setVisibility(View.VISIBLE);
            rewardText.setText(
                    getString(
                            R.string.smart_mining_pool_return_text,
                            "BTC",
                            BTCs,
                            "BCH",
                            BCHs));
        }
    }

    /**
     * Fills the hashrate tabs, stratum addresses and worker example from the user-pool response.
     * The data section is hidden only when every profit_total equals the string "0" and the
     * 10-minute hashrate also equals "0"; an empty profits list counts as all zero. Any other
     * value, even "0.00", keeps the data section visible.
     */
    private void showUserPool(UserPoolBean data) {
        boolean allProfitTotalZero = true;

        List<UserPoolBean.ProfitBean> list = data.getProfits();
        for (int i = 0; i < list.size(); i++) {
            if (!"0".equals(list.get(i).getProfit_total())) {
                allProfitTotalZero = false;
                break;
            }
        }

        if (allProfitTotalZero && "0".equals(data.getHashrate_10min())) {
            // 当 profit_total 都=0, 10min hashrate 也都=0 的时候整体隐藏掉收益和算力的显示。
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }

        miningGuideUrl = data.getMining_guide_url();

        // Each hashrate goes through NumberUtils.format, is parsed back to a double and is
        // formatted again to 2 digits, so the intermediate string must parse as a number.
        String local10minStr = NumberUtils.format(String.valueOf(data.getHashrate_10min()));

        hashrate10MinView.setValue(NumberUtils.format(Double.parseDouble(local10minStr), 2));

        String local1hourStr = NumberUtils.format(String.valueOf(data.getHashrate_1hour()));
        hashrate1HourView.setValue(NumberUtils.format(Double.parseDouble(local1hourStr), 2));

        String local1dayStr = NumberUtils.format(String.valueOf(data.getHashrate_1day()));
        hashrate1DayView.setValue(NumberUtils.format(Double.parseDouble(local1dayStr), 2));

        String stratumUrl = data.getStratum_url();
        String quickSwitchStratumUrls = data.getQuick_switch_stratum_url();

        // The quick-switch URL, not stratum_url, is what is displayed and copied as the stratum
        // address; without it, the address and both backup lines are cleared.
        if (!TextUtils.isEmpty(quickSwitchStratumUrls)) {
            stratumUrlText.setText(quickSwitchStratumUrls);
            List<String> ports = data.getBackup_quick_switch_stratum_ports();

            if (ports != null && ports.size() > 0) {
                // A backup address keeps the quick-switch URL up to and including its last colon
                // and then appends the port. A URL ending in ":1800" with port 443 therefore ends
                // in ":443". A URL with no colon yields the bare port, because lastIndexOf returns
                // -1 and the kept prefix is empty.
                String stratumUrlPort =
                        quickSwitchStratumUrls.substring(
                                        0, quickSwitchStratumUrls.lastIndexOf(":") + 1)
                                + ports.get(0);

                backupPortText1.setText(stratumUrlPort);

                // The second backup line is shown only when at least two ports are given;
                // otherwise it is cleared, so an earlier value never lingers.
                if (ports.size() > 1) {
                    stratumUrlPort =
                            quickSwitchStratumUrls.substring(
                                            0, quickSwitchStratumUrls.lastIndexOf(":") + 1)
                                    + ports.get(1);
                    backupPortText2.setText(stratumUrlPort); // 第二个端口
                } else {
                    backupPortText2.setText("");
                }
            } else {
                backupPortText1.setText(""); // 第一个端口
                backupPortText2.setText(""); // 第二个端口
            }

        } else {
            stratumUrlText.setText("");
            backupPortText1.setText(""); // 第一个端口
            backupPortText2.setText(""); // 第二个端口
        }
        stratumLabel.setText(getString(R.string.smart_mining_pool_stratum_url));
        portLabel.setText(getString(R.string.smart_mining_pool_backup_port));
        // The example worker name is the account user name with ".001" appended, and the same
        // value is placed into the example sentence below.
        workerNameText.setText(AccountUtils.getUserName(getContext()) + ".001");
        sampleWorkerText.setText("123");
        exampleText.setText(
                String.format(getResources().getString(R.string.metamask_example), AccountUtils.getUserName(getContext()) + ".001"));
        exampleHint.setVisibility(View.VISIBLE);
    }
}
