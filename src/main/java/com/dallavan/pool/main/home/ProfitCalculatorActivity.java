/*
 * Drives a mining profit calculator screen: it loads default difficulty, coin prices, fee rate,
 * hashrate, hash units and profit for the selected coin, fills the inputs, and shows the server's
 * profit figures. Edits to any of the four inputs are debounced through delayHandler into
 * calculate, which posts the current values to the server and applies the response through
 * applyCalculatorInfo. currencyList, selectedCurrencyIndex, coinPrices and coinUnits are filled by
 * loadData and shared by calculate and the two picker dialogs, so those have nothing to work with
 * until a load has succeeded. Picking a coin in the title-bar popup changes selectedCoin and
 * reloads the whole form.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.http.RxHelper.ApiObserver;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.KeyboardUtils;
import com.dallavan.pool.utils.LanguageUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.main.wallet.withdraw.ListCheckDialog;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.profitcalculator.CalculatorInfo;
import com.dallavan.pool.widget.popup.CoinPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfitCalculatorActivity extends BaseNormalActivity {

    private EditText diffInput;

    private EditText coinPriceInput;

    private EditText ppsFeeInput;

    private EditText hashrateInput;

    private TextView currencyLabel;

    private TextView hashUnitLabel;

    private TextView profitText;

    private TextView coinLabel;

    private TextView profitValueLabel;

    private TextView equivalentLabel;

    private CoinPopupWindow coinPopup;

    /**
     * This coin is sent with every request. It starts as BTC and becomes null when the popup's
     * "all" entry is picked.
     */
    private String selectedCoin = "BTC";

    /**
     * Currency codes in display order: CNY then USD in a Chinese locale, otherwise USD then CNY.
     * The list is empty until the first successful load, and calculate uses that as its readiness
     * check.
     */
    private List<String> currencyList = new ArrayList<>();

    /**
     * Coin price per currency code from the latest response, used to refill the price input when
     * the currency is switched.
     */
    private HashMap<String, String> coinPrices;

    /**
     * Index into currencyList of the currency the price input is in. It is reset to 0 on each load
     * so it matches the price that loadData fills in.
     */
    private int selectedCurrencyIndex = 0;

    /**
     * Hash units offered by the last load; the label starts on the first one.
     */
    private List<String> coinUnits;

    private TextWatcher inputWatcher;

    /**
     * Coins listed in the title-bar popup, taken from the launching intent.
     */
    private ArrayList<String> coinList;

    /**
     * Any message runs calculate on the thread that created the activity. The watcher clears
     * earlier messages before posting a new one, so only the last edit in a burst triggers a
     * request.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            calculate();
        }
    };

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // This can be null when the activity is started without the extra; showCoinPopup then only
        // hides the keyboard.
        coinList = intent.getStringArrayListExtra("coinList");
    }

    @Override
    protected int getLayoutId6() {

        return R.layout.activity_profit_calculator;
    }

    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        // The title's right button opens or closes the coin picker.
        showCoinPopup();
    }

    @Override
    protected int getTitleResId() {
        return R.string.profit_calculator;
    }

    @Override
    protected void findViews() {
        super.findViews();

        diffInput = findViewById(R.id.diff_input);
        coinPriceInput = findViewById(R.id.coin_price_input);
        ppsFeeInput = findViewById(R.id.pps_fee_input);
        hashrateInput = findViewById(R.id.hashrate_input);
        currencyLabel = findViewById(R.id.currency_label);
        hashUnitLabel = findViewById(R.id.hash_unit_label);
        profitText = findViewById(R.id.profit_text);
        coinLabel = findViewById(R.id.coin_label);
        profitValueLabel = findViewById(R.id.profit_value_label);
        equivalentLabel = findViewById(R.id.equivalent_label);

        // The right title text shows the current coin with a down arrow; showCoinPopup flips it to
        // an up arrow while the popup is open.
        rightTitleText.setVisibility(View.VISIBLE);
        rightTitleText.setBackground(getResources().getDrawable(R.drawable.coin_popup));
        rightTitleText.setVisibility(View.VISIBLE);
        rightTitleText.setPadding(DensityUtils.dp2px(16), DensityUtils.dp2px(6), DensityUtils.dp2px(12), DensityUtils.dp2px(6));
        rightTitleText.setCompoundDrawablePadding(DensityUtils.dp2px(4));
        rightTitleText.setText(selectedCoin);
        rightTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.coin_popupwindow_arrow_down, 0);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        currencyLabel.setOnClickListener(v -> showCurrencyDialog());
        hashUnitLabel.setOnClickListener(v -> showHashUnitDialog());

        // Strips a leading dot or leading zeros, then recalculates one second after the last edit
        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any exception from the edits is only logged, so the recalculation below is still
                // scheduled.
                try {
                    // Both checks read the text as it was on entry, before either deletion. A
                    // leading dot is removed, e.g. ".5" becomes "5". A leading zero followed by
                    // anything but a dot keeps only the zero, e.g. "007" becomes "0" while "0.5"
                    // is kept.
                    String tempStr = s.toString();
                    if (tempStr.startsWith(".")) {
                        s.delete(0, 1);
                    }

                    if (tempStr.length() > 1 && tempStr.startsWith("0") && !".".equals(String.valueOf(tempStr.charAt(1)))) {
                        s.delete(1, tempStr.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Dropping pending messages first makes this a one-second debounce: three
                // characters typed half a second apart give one calculate, one second after the
                // third.
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler.sendEmptyMessageDelayed(0, 1000);
            }
        };

        // One shared watcher serves all four inputs, so loadData and the currency dialog detach
        // this same object while they fill fields in code.
        coinPriceInput.addTextChangedListener(inputWatcher);
        hashrateInput.addTextChangedListener(inputWatcher);
        ppsFeeInput.addTextChangedListener(inputWatcher);
        diffInput.addTextChangedListener(inputWatcher);
    }

    @Override
    protected void requestData() {
        super.requestData();
        loadData();
    }

    private void loadData() { //加载数据

        // Each successful response replaces the whole form. The subscription is bound to DESTROY
        // so a late response is not applied after the activity is destroyed.
        ApiClient.getService().getCalculatorInfo(selectedCoin)
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<HttpResult<List<CalculatorInfo>>>() {
                    @Override
                    public void onNext(HttpResult<List<CalculatorInfo>> httpResult) {

                        if (httpResult == null) {
                            return;
                        }
                        // showContent runs for any non-null response, including error codes, which
                        // clears the progress state shown after a coin switch.
                        ProfitCalculatorActivity.this.showContent();
                        if (httpResult.getCode() == 0) {
                            // The currency list and index are reset even when the data turns out
                            // empty, and calculate then stops early until a later load fills them.
                            currencyList.clear();
                            selectedCurrencyIndex = 0;
                            List<CalculatorInfo> info = httpResult.getData();

                            if (info != null && info.size() > 0) {
                                // Watchers are detached so the setText calls below do not each
                                // schedule a calculate; they are reattached once all fields are
                                // set.
                                coinPriceInput.removeTextChangedListener(inputWatcher);
                                hashrateInput.removeTextChangedListener(inputWatcher);
                                ppsFeeInput.removeTextChangedListener(inputWatcher);
                                diffInput.removeTextChangedListener(inputWatcher);

                                // Only the first entry of the returned list is used.
                                CalculatorInfo v = info.get(0);

                                diffInput.setText(v.getDiff());
                                coinPrices = v.getCoin_price();
                                // The locale decides which currency comes first, and so which
                                // price and profit appear now, because selectedCurrencyIndex was
                                // just reset to 0.
                                if (LanguageUtils.isChinese(ProfitCalculatorActivity.this)) {
                                    coinPriceInput.setText(v.getCoin_price().get("CNY"));
                                    currencyLabel.setText("CNY/" + selectedCoin);
                                    currencyList.add("CNY");
                                    currencyList.add("USD");
                                    equivalentLabel.setText("≈ " + getString(R.string.us_yuan) + " ");
                                    profitValueLabel.setText(v.getProfit().get("CNY"));
                                } else {
                                    coinPriceInput.setText(v.getCoin_price().get("USD"));
                                    currencyLabel.setText("USD/" + selectedCoin);
                                    currencyList.add("USD");
                                    currencyList.add("CNY");
                                    equivalentLabel.setText("≈ " + getString(R.string.rmb) + " ");
                                    profitValueLabel.setText(v.getProfit().get("USD"));
                                }

                                // The fee arrives as a fraction and is shown as a whole percent,
                                // e.g. "0.04" becomes "4"; calculate divides it back by 100.
                                ppsFeeInput.setText(NumberUtils.multiply(v.getPps_fee_rate(), "100", 0));
                                hashrateInput.setText(v.getHashrate());
                                coinUnits = v.getHash_unit();
                                hashUnitLabel.setText(v.getHash_unit().get(0));
                                // profitText gets the profit entry keyed by the coin code, while
                                // profitValueLabel gets the entry keyed by the current currency.
                                profitText.setText(v.getProfit().get(selectedCoin));
                                coinLabel.setText(selectedCoin);

                                coinPriceInput.addTextChangedListener(inputWatcher);
                                hashrateInput.addTextChangedListener(inputWatcher);
                                ppsFeeInput.addTextChangedListener(inputWatcher);
                                diffInput.addTextChangedListener(inputWatcher);

                            }
                        } else {
                            ToastUtil.show(httpResult.getMessage());
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        ProfitCalculatorActivity.this.showContent();
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * Checks the form, then posts its values to the server; a successful response goes to
     * applyCalculatorInfo. It returns silently before any load has filled currencyList, and it
     * shows a hint and stops if difficulty, coin price or hashrate is empty.
     */
    private void calculate() { //计算

        if (currencyList.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(diffInput.getText().toString())) {
            ToastUtil.show(getString(R.string.less_pool_diff));
            return;
        }

        if (TextUtils.isEmpty(coinPriceInput.getText().toString())) {
            ToastUtil.show(getString(R.string.less_coin_price));
            return;
        }

        if (TextUtils.isEmpty(hashrateInput.getText().toString())) {
            ToastUtil.show(getString(R.string.less_hashrate));
            return;
        }

        String coinPriceStr = coinPriceInput.getText().toString();
        String diffStr = diffInput.getText().toString();
        String currency = currencyList.get(selectedCurrencyIndex);
        // An empty fee counts as zero. Otherwise the percent is turned back into a fraction with
        // two decimals, e.g. "4" gives "0.04".
        String feeRate = TextUtils.isEmpty(ppsFeeInput.getText().toString()) ? "0" : NumberUtils.divide(ppsFeeInput.getText().toString(), "100", 2);
        String hashrate = hashrateInput.getText().toString();
        // The unit sent is whatever the hash-unit label shows, set by loadData or by the unit
        // dialog.
        String unit = hashUnitLabel.getText().toString();

        ApiClient.getService().calculateProfit(selectedCoin, coinPriceStr, currency, diffStr, feeRate, hashrate, unit)
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<HttpResult<CalculatorInfo>>() {
                    @Override
                    public void onNext(HttpResult<CalculatorInfo> httpResult) {
                        if (httpResult == null) {
                            return;
                        }
                        ProfitCalculatorActivity.this.showContent();
                        if (httpResult.getCode() == 0) {
                            applyCalculatorInfo(httpResult.getData());
                        } else {
                            ToastUtil.show(httpResult.getMessage());
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {

                    }
                });
    }

    /**
     * Stores the new coin prices so a later currency switch refills the price from this result. It
     * then shows the coin profit and the profit in the currency at selectedCurrencyIndex.
     */
    private void applyCalculatorInfo(CalculatorInfo info) {
        coinPrices = info.getCoin_price();
        profitText.setText(info.getProfit().get(selectedCoin));
        coinLabel.setText(selectedCoin);

        String currency = currencyList.get(selectedCurrencyIndex);
        // Any code other than CNY is treated as USD, matching the two codes that loadData puts in
        // currencyList.
        if (currency.equals("CNY")) {
            equivalentLabel.setText("≈ " + getString(R.string.us_yuan) + " ");
            profitValueLabel.setText(info.getProfit().get("CNY"));
        } else {
            equivalentLabel.setText("≈ " + getString(R.string.rmb) + " ");
            profitValueLabel.setText(info.getProfit().get("USD"));
        }
    }

    /**
     * Items are each currency paired with the coin, e.g. "USD/BTC", built the same way as
     * currencyLabel so the current label text equals one of them.
     */
    private void showCurrencyDialog() {
        if (currencyList == null) return;
        String[] currencys = new String[currencyList.size()];
        for (int i = 0; i < currencyList.size(); i++) {
            currencys[i] = currencyList.get(i) + "/" + selectedCoin;
        }
        ListCheckDialog dialog = ListCheckDialog.Companion.newInstance(currencys, currencyLabel.getText().toString());
        dialog.setOnItemClickListener(new ListCheckDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CharSequence text, String value) {
                // position indexes currencyList directly because the items were built from it in
                // order.
                selectedCurrencyIndex = position;

                // The price is swapped without triggering the watcher and the cursor is moved to
                // its end. calculate then runs at once instead of after the debounce delay.
                coinPriceInput.removeTextChangedListener(inputWatcher);
                coinPriceInput.setText(coinPrices.get(currencyList.get(selectedCurrencyIndex)));
                coinPriceInput.addTextChangedListener(inputWatcher);
                coinPriceInput.setSelection(coinPriceInput.getText().length());
                currencyLabel.setText(currencyList.get(selectedCurrencyIndex) + "/" + selectedCoin);

                calculate();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private void showHashUnitDialog() {
        // coinUnits stays null until the first successful load.
        if (coinUnits == null) return;
        String[] units = coinUnits.toArray(new String[coinUnits.size()]);
        ListCheckDialog dialog = ListCheckDialog.Companion.newInstance(units, hashUnitLabel.getText().toString());
        dialog.setOnItemClickListener(new ListCheckDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CharSequence text, String value) {
                // The chosen text becomes the unit that calculate sends.
                hashUnitLabel.setText(text);

                calculate();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * The list is read back in handleIntent and fills the coin popup.
     */
    public static void launch(Context context, ArrayList<String> list) {
        Intent intent = new Intent(context, ProfitCalculatorActivity.class);
        intent.putStringArrayListExtra("coinList", list);
        context.startActivity(intent);
    }

    /**
     * Hides the keyboard, then toggles the popup: pressing again while it is open only closes it.
     * A new popup is built each time it opens.
     */
    public void showCoinPopup() {
        bindInputWatchers();
        if (coinList != null && coinList.size() > 0) {
            if (coinPopup != null && coinPopup.isShowing()) {
                coinPopup.dismiss();
                return;
            }
            // The height is the screen minus the status bar and the title bar, so the popup
            // anchored under the title bar covers the rest, e.g. 1920 - 72 - 144 = 1704 px.
            int popupHeight = DensityUtils.getScreenHeight(this) - DensityUtils.getStatusBarHeight() - titleBar.getHeight();
            coinPopup = new CoinPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
            // An empty ColorDrawable has color 0, so the popup background is transparent.
            coinPopup.setBackgroundDrawable(new ColorDrawable());
            coinPopup.setTouchable(true);
            coinPopup.setData(coinList);
            coinPopup.setOnItemClickListener(new CoinPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, String item) {
                    // The title shows the raw item, but the "all" entry is turned into a null coin
                    // before the reload.
                    selectedCoin = coinList.get(position);
                    rightTitleText.setText(selectedCoin);
                    if (selectedCoin.equals(getString(R.string.all))) {
                        selectedCoin = null;
                    }
                    if (coinPopup != null) {
                        coinPopup.dismiss();
                    }
                    // loadData resets the currency choice to index 0 and refills every field for
                    // the new coin.
                    showProgress();
                    loadData();
                }
            });
            coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    rightTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.coin_popupwindow_arrow_down, 0);
                }
            });
            // The up arrow shows while the popup is open; the dismiss listener above restores the
            // down arrow.
            rightTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.coin_popupwindow_arrow_up, 0);
            coinPopup.showAsDropDown(titleBar);
        }
    }

    /**
     * Hides the soft keyboard for each of the four inputs and does nothing else.
     */
    private void bindInputWatchers() {
        KeyboardUtils.hideSoftInput(diffInput, this);
        KeyboardUtils.hideSoftInput(coinPriceInput, this);
        KeyboardUtils.hideSoftInput(ppsFeeInput, this);
        KeyboardUtils.hideSoftInput(hashrateInput, this);
    }

    @Override
    protected void onDestroy() {
        // Pending debounce messages are dropped so calculate cannot fire after the activity is
        // gone.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void refreshViews() {
        // The keyboard is hidden before the base class refreshes the views.
        bindInputWatchers();
        super.refreshViews();
    }
}
