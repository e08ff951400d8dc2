/*
 * Shows a ranking of mining profit per coin. The user can pick one coin or all coins from a popup,
 * sort by one of four columns, filter by a search string, and enter electricity price, hash rate,
 * coin price and coin amount. requestMinerInfo sends the non-zero inputs to the miner-info API and
 * hands the returned PoolMinerInfo to MiningProfitRankingAdapter, which renders the list. Edits to
 * the four inputs pass through a shared TextWatcher that restarts a one-second timer on
 * refreshHandler, so a burst of typing produces a single request. The base-class hooks
 * parseIntent, initViews, initData and initListeners fill the fields that the later steps rely on.
 */
package com.dallavan.pool.main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.base.http.RxHelper.ApiObserver;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.HashrateUtils;
import com.dallavan.pool.utils.KeyboardUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.PoolMinerInfo;
import com.dallavan.pool.widget.popup.CoinListPopupWindow;

import java.util.ArrayList;

/**
 * Holds two kinds of state. One is the sort and search state, which is forwarded to the adapter.
 * The other is the calculator inputs, mirrored in string fields, which are kept as strings and
 * combined through NumberUtils string arithmetic.
 */
public class MiningProfitRankingActivity extends BaseNormalActivity {
    private EditText searchInput;
    private RecyclerView recyclerView;
    private MiningProfitRankingAdapter profitAdapter;
    private ArrayList<String> coinList;
    private ImageView toggleButton;
    private TextView sortHeaderSecond;
    private TextView sortHeaderThird;
    private TextView sortHeaderFourth;
    private TextView sortHeaderFirst;
    private TextView priceLabel;
    private TextView firstLabel;
    private TextView secondLabel;
    private TextView thirdLabel;
    private ImageView decreaseButton;
    private ImageView increaseButton;
    private EditText electricityInput;
    private EditText hashRateInput;
    private EditText coinPriceInput;
    private EditText coinAmountInput;
    private TextView expandToggle;
    private LinearLayout expandPanel;
    private RelativeLayout coinInfoLayout;
    private CoinListPopupWindow coinPopup;
    private LinearLayout firstPanel;
    private LinearLayout secondPanel;
    private RelativeLayout thirdPanel;
    private LinearLayout fourthPanel;
    // 当前的币种code
    private String selectedCoin = "BTC";
    // 电价
    private String electricityPrice = "0";
    // 币价
    private String coinPrice;
    /**
     * Before a request this holds the value computed from difficulty and the coin-amount input.
     * After a successful response it holds the server's diff string.
     */
    private String estimatedAmount;
    /**
     * Set only in onNext, as the product of the diff and its numeric part, and null until the
     * first successful response. The next non-first request divides it by the coin-amount input.
     */
    private String difficulty;
    // 算力
    private String hashRate;

    /**
     * The most recent successful payload. It has already been handed to the adapter.
     */
    private PoolMinerInfo minerInfo;
    // 排序
    private int sortMode = 0;

    /**
     * Kept in a field so the first-load response can detach it from the four inputs while it fills
     * them in code, and then attach it again.
     */
    private TextWatcher delayedWatcher;

    /**
     * Any message on this handler triggers a non-first request, which checks the inputs before
     * calling the API. onDestroy clears pending messages.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            requestMinerInfo(false);
        }
    };

    /**
     * Passes each of the five edit fields, together with this activity, to
     * KeyboardUtils.bindHideOnTouch. It is called before the coin popup opens and before a back
     * click.
     */
    private void bindInputWatchers() {
        KeyboardUtils.bindHideOnTouch(searchInput, this);
        KeyboardUtils.bindHideOnTouch(electricityInput, this);
        KeyboardUtils.bindHideOnTouch(hashRateInput, this);
        KeyboardUtils.bindHideOnTouch(coinPriceInput, this);
        KeyboardUtils.bindHideOnTouch(coinAmountInput, this);
    }

    /**
     * sortMode encodes column and direction together. sortMode / 2 picks the column: 0 is coin, 1
     * is hash rate, 2 is daily, 3 is eff. An even value means descending and an odd value means
     * ascending, so 5 means the third header ascending. All four headers are reset first so only
     * one column ever shows a direction.
     */
    private void updateSortIcons() {
        /* 重置所有图标为默认 */
        sortHeaderSecond.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_normal, 0);
        sortHeaderThird.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_normal, 0);
        sortHeaderFourth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_normal, 0);
        sortHeaderFirst.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_normal, 0);

        /* 只让当前选中列显示升序/降序 */
        switch (sortMode) {
            case 1: // 第一列升序
                sortHeaderFirst.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_asc, 0);
                break;
            case 0: // 第一列降序
                sortHeaderFirst.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_desc, 0);
                break;
            case 3: // 第二列升序
                sortHeaderSecond.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_asc, 0);
                break;
            case 2: // 第二列降序
                sortHeaderSecond.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_desc, 0);
                break;
            case 5: // 第三列升序
                sortHeaderThird.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_asc, 0);
                break;
            case 4: // 第三列降序
                sortHeaderThird.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_desc, 0);
                break;
            case 7: // 第四列升序
                sortHeaderFourth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_asc, 0);
                break;
            case 6: // 第四列降序
                sortHeaderFourth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_desc, 0);
                break;
        }
    }

    /**
     * The list travels under the "coinList" extra, and parseIntent reads it back from that key.
     */
    public static void start(Context context, ArrayList<String> coinList) {
        Intent starter = new Intent(context, MiningProfitRankingActivity.class);
        starter.putStringArrayListExtra("coinList", coinList);
        context.startActivity(starter);
    }

    /**
     * With isFirst true, validation is skipped and coin price and amount are sent as null.
     * Otherwise an empty electricity field stops the request, and the coin price and amount checks
     * apply only while a single coin is selected (selectedCoin is not null).
     */
    private void requestMinerInfo(boolean isFirst) {
        //判断电费是否为空
        if (!isFirst && TextUtils.isEmpty(electricityInput.getText().toString())) {
            ToastUtil.show(getString(R.string.input_electricity));
            return;
        }
        //判断币价是否为空
        if (!isFirst && TextUtils.isEmpty(coinPriceInput.getText().toString()) && selectedCoin != null) {
            ToastUtil.show(getString(R.string.input_coin_price));
            return;
        }
        //判断币量是否为空
        if (!isFirst && TextUtils.isEmpty(coinAmountInput.getText().toString()) && selectedCoin != null) {
            ToastUtil.show(getString(R.string.input_coin_amount));
            return;
        }

        // The fields are refreshed from the current input text on every call, whether or not it is
        // the first load.
        electricityPrice = electricityInput.getText().toString();
        hashRate = hashRateInput.getText().toString();

        coinPrice = coinPriceInput.getText().toString();
        String amount = coinAmountInput.getText().toString();
        // NumberUtils.divide(difficulty, amount, 0) derives the amount parameter. On a first load
        // this value and coinPrice are discarded just below.
        estimatedAmount = NumberUtils.divide(difficulty, amount, 0);
        if (isFirst) {
            coinPrice = null;
            estimatedAmount = null;
        }

        // 为0的参数不传
        String electricityParam = NumberUtils.signum(electricityPrice) == 0 ? null : electricityPrice;
        String coinPriceParam = NumberUtils.signum(coinPrice) == 0 ? null : coinPrice;
        String amountParam = NumberUtils.signum(estimatedAmount) == 0 ? null : estimatedAmount;
        String hashRateParam = NumberUtils.signum(hashRate) == 0 ? null : hashRate;
        // Binding to the DESTROY event ends the subscription when the activity is destroyed.
        ApiClient.getInstance().getMinerInfo(selectedCoin, electricityParam, coinPriceParam, amountParam, hashRateParam, null)
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<HttpResult<PoolMinerInfo>>() {
                    @Override
                    public void onError(ApiException e) {
                        // Errors only hide the loading indicator. No message is shown.
                        hideLoading();
                    }

                    @Override
                    public void onNext(HttpResult<PoolMinerInfo> minerInfoHttpResult) {
                        if (minerInfoHttpResult == null) {
                            return;
                        }
                        hideLoading();
                        // Code 0 is treated as success. Any other code shows the server's message
                        // as a toast.
                        if (minerInfoHttpResult.getCode() == 0) {
                            minerInfo = minerInfoHttpResult.getData();
                            if (minerInfo != null) {

                                // HashrateUtils.splitUnit(diff, 2) returns the numeric part at
                                // index 0 and the unit at index 1. The unit labels the third
                                // column and the numeric part fills the coin-amount field.
                                // difficulty becomes diff multiplied by that numeric part.
                                estimatedAmount = minerInfo.getDiff();
                                String[] diffParts = HashrateUtils.splitUnit(estimatedAmount, 2);
                                String sizeText = diffParts[0];
                                String unit = diffParts[1];
                                difficulty = NumberUtils.multiply(estimatedAmount, sizeText, 0);
                                // The watcher is detached first because these setText calls would
                                // otherwise restart the one-second timer and fire a follow-up
                                // request. Hash rate is reset to "0", which the next request drops
                                // to null.
                                if (isFirst) {
                                    coinPriceInput.removeTextChangedListener(delayedWatcher);
                                    coinAmountInput.removeTextChangedListener(delayedWatcher);
                                    electricityInput.removeTextChangedListener(delayedWatcher);
                                    hashRateInput.removeTextChangedListener(delayedWatcher);
                                    coinPrice = minerInfo.getCoin_price();
                                    coinPriceInput.setText(coinPrice);
                                    coinAmountInput.setText(sizeText);
                                    hashRateInput.setText("0");

                                    electricityPrice = minerInfo.getElectricity_price();
                                    electricityInput.setText(electricityPrice);
                                    coinPriceInput.addTextChangedListener(delayedWatcher);
                                    coinAmountInput.addTextChangedListener(delayedWatcher);
                                    electricityInput.addTextChangedListener(delayedWatcher);
                                    hashRateInput.addTextChangedListener(delayedWatcher);
                                }
                                // Column and input labels are rebuilt from the response's unit and
                                // currency symbol on every successful load.
                                thirdLabel.setText(getString(R.string.compositive_earnings, unit));
                                String symbol = minerInfo.getCurrency_symbol();
                                priceLabel.setText(getString(R.string.price_with_symbol, symbol));
                                firstLabel.setText(getString(R.string.daily_coin_income, symbol));
                                secondLabel.setText(getString(R.string.daily_electricity_cost, symbol));
                                // The adapter receives the new info, and then the whole list is
                                // rebound.
                                profitAdapter.updatePoolInfo(minerInfo);
                                profitAdapter.notifyDataSetChanged();

                            }
                        } else {
                            ToastUtil.show(minerInfoHttpResult.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        /* Header联动切换 */
        toggleButton.setOnClickListener(v -> {
            if (profitAdapter.getViewMode() == 0) {
                profitAdapter.setViewMode(1);
                firstPanel.setVisibility(View.GONE);
                secondPanel.setVisibility(View.GONE);
                thirdPanel.setVisibility(View.VISIBLE);
                fourthPanel.setVisibility(View.VISIBLE);

            } else {
                profitAdapter.setViewMode(0);
                firstPanel.setVisibility(View.VISIBLE);
                secondPanel.setVisibility(View.VISIBLE);
                thirdPanel.setVisibility(View.GONE);
                fourthPanel.setVisibility(View.GONE);
            }
        });
        /* 点击币种名称排序 */
        sortHeaderFirst.setOnClickListener(v -> {
            // Tapping the header that is already active flips between its two values. Tapping
            // another header starts at its even (descending) value. From sortMode 3, a tap here
            // gives 0, and a second tap gives 1.
            if (sortMode == 0) sortMode = 1;
            else if (sortMode == 1) sortMode = 0;
            else sortMode = 0;
            // The adapter receives the same encoding, then the icons are redrawn to match.
            profitAdapter.setSortIndex(sortMode);
            updateSortIcons();
        });

        /* 点击币种算力排序 */
        sortHeaderSecond.setOnClickListener(v -> {
            // The hash-rate header uses the pair 2 and 3.
            if (sortMode == 2) sortMode = 3;
            else if (sortMode == 3) sortMode = 2;
            else sortMode = 2;
            profitAdapter.setSortIndex(sortMode);
            updateSortIcons();
        });
        /** 点击收益币种费率排序*/
        sortHeaderFourth.setOnClickListener(v -> {
            // The eff header uses the pair 6 and 7.
            if (sortMode == 6) sortMode = 7;
            else if (sortMode == 7) sortMode = 6;
            else sortMode = 6;
            profitAdapter.setSortIndex(sortMode);
            updateSortIcons();
        });
        /** 点击收益币种日收益排序*/
        sortHeaderThird.setOnClickListener(v -> {
            // The daily header uses the pair 4 and 5.
            if (sortMode == 4) sortMode = 5;
            else if (sortMode == 5) sortMode = 4;
            else sortMode = 4;
            profitAdapter.setSortIndex(sortMode);
            updateSortIcons();
        });
        /* 输入框实时过滤 */
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is forwarded on each change, so clearing the field passes
                // an empty keyword.
                profitAdapter.setSearchKeyword(s.toString());
            }
        });

        // The step is done with NumberUtils string arithmetic. setText fires the input watcher, so
        // each tap restarts the delayed refresh.
        increaseButton.setOnClickListener(v -> {
            String text = electricityInput.getText().toString();
            String result = NumberUtils.add(text, "0.01");
            electricityInput.setText(result);
        });

        decreaseButton.setOnClickListener(v -> {
            String text = electricityInput.getText().toString();
            String result = NumberUtils.subtract(text, "0.01");
            // A negative result is clamped to zero: "0.00" minus 0.01 gives -0.01, which becomes
            // "0".
            if (NumberUtils.signum(result) < 0) {
                result = "0";
            }
            electricityInput.setText(result);
        });

        delayedWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing pending messages before posting restarts the one-second window. Edits
                // at 0 ms and 600 ms therefore lead to a single request at about 1600 ms.
                refreshHandler.removeCallbacksAndMessages(null);
                refreshHandler.sendEmptyMessageDelayed(0, 1000L);
            }
        };

        expandToggle.setOnClickListener(v -> {

            if (expandPanel.getVisibility() == View.GONE) {
                expandPanel.setVisibility(View.VISIBLE);
                expandToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_open, 0);
            } else {
                expandPanel.setVisibility(View.GONE);
                expandToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_close, 0);
            }
        });
        /* 监听电费、算力、币价、币量*/
        TextWatcher textWatcher = delayedWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same debounce as above: each edit pushes the request back by one second.
                refreshHandler.removeCallbacksAndMessages(null);
                refreshHandler.sendEmptyMessageDelayed(0, 1000L);
            }
        };
        electricityInput.addTextChangedListener(textWatcher);
        hashRateInput.addTextChangedListener(textWatcher);
        coinPriceInput.addTextChangedListener(textWatcher);
        coinAmountInput.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {
        super.initData();

        // A vertical, non-reversed list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter must exist before any request, because onNext and the sort, search and
        // toggle listeners all call into it.
        profitAdapter = new MiningProfitRankingAdapter(this);
        recyclerView.setAdapter(profitAdapter);

        // 拉取网络数据
        requestMinerInfo(true);
    }

    public void showCoinPopup() {
        bindInputWatchers();
        // Opening the popup first runs bindInputWatchers on all five edit fields.
        if (coinList == null && coinList.size() <= 0) {
            return;
        }
        // A title tap while the popup is open only closes it, so repeated taps toggle the popup.
        if (coinPopup != null && coinPopup.isShowing()) {
            coinPopup.dismiss();
            return;
        }

        // The height is the screen height minus the status bar and the title bar, so the popup
        // fills the space below the title bar. For example, 2000 − 60 − 120 = 1820 px.
        int containerHeight = DensityUtils.getScreenHeight(this) - DensityUtils.getStatusBarHeight();
        int distanceHeight = containerHeight - titleBar.getHeight();
        coinPopup = new CoinListPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, distanceHeight);
        coinPopup.setBackgroundDrawable(new ColorDrawable());
        coinPopup.setTouchable(true);
        coinPopup.setItems(coinList);
        coinPopup.setOnItemClickListener(new CoinListPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, String item) {
                // selectedCoin is read from coinList by position, and the title shows that text.
                selectedCoin = coinList.get(position);
                titleView.setText(selectedCoin);
                // The "all" entry maps to a null selectedCoin. The per-coin labels and inputs are
                // hidden; coinInfoLayout uses INVISIBLE, which keeps its space in the layout.
                if (selectedCoin.equals(getString(R.string.all))) {
                    //如果选择的是全部，则取消计算
                    selectedCoin = null;
                    firstLabel.setVisibility(View.GONE);
                    coinInfoLayout.setVisibility(View.INVISIBLE);
                    secondLabel.setVisibility(View.GONE);
                    coinPriceInput.setVisibility(View.GONE);
                    thirdLabel.setVisibility(View.GONE);
                    coinAmountInput.setVisibility(View.GONE);
                } else {
                    firstLabel.setVisibility(View.VISIBLE);
                    coinInfoLayout.setVisibility(View.VISIBLE);
                    secondLabel.setVisibility(View.VISIBLE);
                    coinPriceInput.setVisibility(View.VISIBLE);
                    thirdLabel.setVisibility(View.VISIBLE);
                    coinAmountInput.setVisibility(View.VISIBLE);
                }
                if (coinPopup != null) {
                    coinPopup.dismiss();
                }
                // Clearing the cached price and amount and reloading with isFirst true makes the
                // response refill the inputs for the new coin.
                coinPrice = null;
                estimatedAmount = null;
                showLoading(false);
                requestMinerInfo(true);
            }
        });

        coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The title arrow points up while the popup is open and down after it is
                // dismissed.
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_drop_down, 0);
            }
        });
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_drop_up, 0);
        coinPopup.showAsDropDown(titleBar);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // A missing extra becomes an empty list, and the "all" entry is always inserted at index
        // 0.
        coinList = intent.getStringArrayListExtra("coinList");
        if (coinList == null) coinList = new ArrayList<>();
        coinList.add(0, getString(R.string.all));
        // The loop runs backwards so each removal shifts only indices already visited. For
        // example, [all, BTC, XMR, ETH] loses XMR at i=2 and becomes [all, BTC, ETH].
        for (int i = coinList.size() - 1; i >= 0; --i) {
            if ("XMR".equals(coinList.get(i)) || "CKB".equals(coinList.get(i))) {
                coinList.remove(i);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mining_profit_ranking;
    }

    @Override
    protected void onTitleClick(View view) {
        super.onTitleClick(view);
        // The title doubles as the coin selector.
        showCoinPopup();
    }

    @Override
    protected int getTitleResId() {
        return R.string.mining_profit_ranking;
    }

    @Override
    protected void initViews() {
        super.initViews();
        searchInput = findViewById(R.id.et_search_coin);
        recyclerView = findViewById(R.id.recycler_view);
        
        // expand
        expandToggle = findViewById(R.id.tv_expand);
        expandPanel = findViewById(R.id.ll_input_area);
        coinInfoLayout = findViewById(R.id.rl_coin_info);

        // Header联动
        firstPanel = findViewById(R.id.ll_first);
        secondPanel = findViewById(R.id.ll_second);
        thirdPanel = findViewById(R.id.third_layout);
        fourthPanel = findViewById(R.id.ll_fourth);

        sortHeaderSecond = findViewById(R.id.column_hashrate);
        sortHeaderThird = findViewById(R.id.column_daily);
        sortHeaderFourth = findViewById(R.id.column_eff);
        sortHeaderFirst = findViewById(R.id.column_coin);

        priceLabel = findViewById(R.id.tv_k);
        firstLabel = findViewById(R.id.f_box);
        secondLabel = findViewById(R.id.tv_electri_tip);
        thirdLabel = findViewById(R.id.tv_compositive_earnings);
        // 电费区域
        decreaseButton = findViewById(R.id.iv_gray_minus);
        increaseButton = findViewById(R.id.iv_gray_plus);
        electricityInput = findViewById(R.id.et_electricity_price);
        // The electricity field starts from the field default "0".
        electricityInput.setText(electricityPrice);
        hashRateInput = findViewById(R.id.et_hashrate);
        coinPriceInput = findViewById(R.id.et_coin_price);
        coinAmountInput = findViewById(R.id.et_coin_amount);

        toggleButton = findViewById(R.id.iv_toggle);

        // The title is styled as a dropdown chip showing the starting coin "BTC" with a down
        // arrow.
        titleView.setVisibility(View.VISIBLE);
        titleView.setBackground(getResources().getDrawable(R.drawable.bg_gray_shape_coin));
        titleView.setVisibility(View.VISIBLE);
        titleView.setPadding(DensityUtils.dp2px(16.0F), DensityUtils.dp2px(6.0F), DensityUtils.dp2px(12.0F), DensityUtils.dp2px(6.0F));
        titleView.setCompoundDrawablePadding(DensityUtils.dp2px(4.0F));
        titleView.setText(selectedCoin);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_drop_down, 0);

        // With sortMode starting at 0, the coin column first shows the descending icon.
        updateSortIcons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending refresh messages are dropped so that no request is scheduled after destruction.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onBackClick() {
        // bindInputWatchers runs on the edit fields before the base back handling.
        bindInputWatchers();
        super.onBackClick();
    }
}
