/*
 * Shows a table of visible accounts, skipping only entries whose "visible" value is "false". It
 * holds per-coin amounts and the same paired scrolling header, and tapping a row switches the
 * logged-in account to it. loadData and both EventBus handlers call loadAccounts, which zips the
 * coin and account requests, stores both lists, then rebuilds tabs and rows. A tap takes this
 * path: onAccountClicked reads the account map from the view tag; switchAccount calls changeUser;
 * on code 0, loadSelectedCoin fetches the selected coin, falling back to findDefaultCoin.
 * applyAccountChange then saves the new login data, posts an AccountChangeEvent and finishes the
 * hosting activity.
 */
package com.dallavan.pool.account.accountmanage.manage;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.base.base.BaseTabFragment;
import com.dallavan.pool.event.AccountChangeEvent;
import com.dallavan.pool.event.AccountVisibilityEvent;
import com.dallavan.pool.event.CreateSubAccountEvent;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.SelectedCoinData;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.accountmanage.manage.AccountManage;
import com.dallavan.pool.model.bean.ChangeUserBean;
import com.dallavan.pool.model.httpbody.ChangeUserBody;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.AmountUtils;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinUtil;
import com.dallavan.pool.utils.CollectionUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.ScrollStateHScrollView;

import io.reactivex.functions.BiFunction;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class MyAccountFragment extends BaseTabFragment {
    private ScrollStateHScrollView titleScrollView;
    private ScrollStateHScrollView dataScrollView;
    private ImageView scrollArrow;

    private LinearLayout tabLayout;

    private LinearLayout dataLayout;
    private LinearLayout accountNameLayout;

    /**
     * Coin names in column order; findDefaultCoin also scans them in this order.
     */
    private List<String> coinList;
    /**
     * Account maps keyed by "id", "account", "visible" and each coin name, the last holding that
     * account's amount string.
     */
    private List<Map<String, String>> accountList;

    @Override
    protected int getLayoutId() {
        return R.layout.my_account_fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();

        titleScrollView = (ScrollStateHScrollView) mRootView.findViewById(R.id.scroll_view_title);
        tabLayout = (LinearLayout) mRootView.findViewById(R.id.linearLayout_tab);

        scrollArrow = (ImageView) mRootView.findViewById(R.id.imageView_scroll_arrow);

        dataScrollView = (ScrollStateHScrollView) mRootView.findViewById(R.id.scroll_view_data);
        // Hides the scroll arrow once the data view reports it has reached the right edge, and
        // shows it otherwise.
        dataScrollView.setScroll2RightListener(new ScrollStateHScrollView.OnScroll2RightListener() {
            @Override
            public void onScroll2Right(boolean scroll2Right) {
                if (scroll2Right) {
                    scrollArrow.setVisibility(View.GONE);
                } else {
                    scrollArrow.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each scroll view is given the other, pairing the coin header with the amount grid.
        titleScrollView.setBindScrollView(dataScrollView);
        dataScrollView.setBindScrollView(titleScrollView);

        accountNameLayout = (LinearLayout) mRootView.findViewById(R.id.linearLayout_account_name);
        dataLayout = (LinearLayout) mRootView.findViewById(R.id.linearLayout_data);
    }

    /**
     * Inflated against accountNameLayout for layout params but not attached; the caller adds it
     * after styling.
     */
    private View createAccountView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(R.layout.hscroll_account_name, accountNameLayout, false);
    }


    /**
     * Sub-account creation triggers a full reload of coins and accounts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateSubAccount(CreateSubAccountEvent event) {
        loadAccounts();
    }

    /**
     * A visibility change alters which accounts pass the filter, so both lists are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAccountVisibility(AccountVisibilityEvent event) {
        loadAccounts();
    }

    /**
     * Clears both columns, then adds a clickable name cell and amount row for each visible
     * account. Clearing first keeps reloads from duplicating rows.
     */
    private void refreshAccountList() {
        if (accountNameLayout.getChildCount() > 0) {
            accountNameLayout.removeAllViews();
        }
        if (dataLayout.getChildCount() > 0) {
            dataLayout.removeAllViews();
        }

        if (CollectionUtils.isNotEmpty(accountList)) {
            String accountId;
            String accountName;

            // i counts shown rows only, starting at -1, so stripes alternate by displayed
            // position. Example: entries [hidden, visible, visible] give i 0 (white) then i 1
            // (tinted).
            int i = -1;
            for (int index = 0; index < accountList.size(); index++) {
                Map<String, String> accountMap = accountList.get(index);

                if (CollectionUtils.hasEntries(accountMap)) {
                    // hidden accounts are skipped
                    if ("false".equals(accountMap.get("visible"))) {
                        continue;
                    }
                    // A missing "visible" key, or any value but "false", is shown.
                    i++;
                    accountId = accountMap.get("id");
                    accountName = accountMap.get("account");

                    View accountView = createAccountView();
                    TextView textAccountName = (TextView) accountView.findViewById(R.id.textView_account_name);
                    textAccountName.setText(accountName);

                    // The account whose id equals the logged-in user id gets the first text color.
                    // An empty id matches nothing.
                    String loginId = AccountUtils.getUserId(AppContext.getContext());
                    textAccountName.setTextColor(Color.parseColor(
                            (!TextUtils.isEmpty(loginId) && loginId.equals(accountId))
                                    ? "#29cacf"
                                    : "#969696"
                    ));

                    LinearLayout accountDataLayout = new LinearLayout(getContext());

                    if (i % 2 == 0) {
                        textAccountName.setBackgroundColor(Color.WHITE);
                        accountDataLayout.setBackgroundColor(Color.WHITE);
                        accountView.setBackgroundColor(Color.WHITE);
                    } else {
                        textAccountName.setBackgroundColor(Color.parseColor("#f8f8ff"));
                        accountDataLayout.setBackgroundColor(Color.parseColor("#f8f8ff"));
                        accountView.setBackgroundColor(Color.parseColor("#f8f8ff"));
                    }

                    // The account map rides on the view tag so the shared click path can recover
                    // it; the name cell and the amount row both carry it.
                    textAccountName.setTag(accountMap);
                    textAccountName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps that ClickUtils reports as fast clicks are dropped before any
                            // switch request starts.
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            onAccountClicked(view);
                        }
                    });

                    accountNameLayout.addView(accountView);

                    accountDataLayout.setOrientation(LinearLayout.HORIZONTAL);
                    accountDataLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(50)
                    ));
                    // Same tag and listener as the name cell, so tapping anywhere on the amount
                    // row also switches account.
                    accountDataLayout.setTag(accountMap);
                    accountDataLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            onAccountClicked(view);
                        }
                    });
                    // The row joins dataLayout only inside addCoinCells, and only when coinList
                    // has entries.
                    addCoinCells(accountDataLayout, accountMap);
                }
            }
        }
    }

    private void onAccountClicked(View view) {
        // The tag must be the map set in refreshAccountList; this cast relies on it.
        Map<String, String> accountMap = (Map<String, String>) view.getTag();
        switchAccount(
                accountMap.get("id"),
                accountMap
        );
    }

    /**
     * One cell per coin in coinList order, so column j matches header tab j. Amounts AmountUtils
     * rates at or below zero are replaced by the "- -" placeholder.
     */
    private void addCoinCells(LinearLayout accountDataLayout, Map<String, String> accountMap) {
        if (CollectionUtils.isNotEmpty(coinList)) {
            String amount;
            for (int j = 0; j < coinList.size(); j++) {
                amount = accountMap.get(coinList.get(j));
                if (AmountUtils.compareToZero(amount) <= 0) {
                    amount = "- -";
                }
                accountDataLayout.addView(createValueView(amount));
            }

            dataLayout.addView(accountDataLayout);
        }
    }

    /**
     * Rebuilds the header tabs from coinList after removing the old ones.
     */
    private void refreshCoinTabs() {
        if (tabLayout.getChildCount() > 0) {
            tabLayout.removeAllViews();
        }

        if (CollectionUtils.isNotEmpty(coinList)) {
            for (int i = 0; i < coinList.size(); i++) {
                String coin = coinList.get(i);
                tabLayout.addView(createTabView(coin));
            }

            Log.e("tabCount>>", "" + tabLayout.getChildCount());
        }
    }

    /**
     * zip waits for both responses and builds one AccountManage from their data. An error in
     * either request fails the whole load into onFailure.
     */
    private void loadAccounts() {
        showProgress();

        ApiService apiService = RxHelper.createService(ApiService.class);
        Observable
                .zip(
                        apiService.getCoins("main"),
                        apiService.getAccounts(),
                        new BiFunction<HttpResult<List<String>>, HttpResult<List<Map<String, String>>>, AccountManage>() {
                            @Override
                            public AccountManage apply(HttpResult<List<String>> coinRes, HttpResult<List<Map<String, String>>> accountRes)
                                    throws Exception {
                                return new AccountManage(coinRes.getData(), accountRes.getData());
                            }
                        }
                )
                .compose(RxHelper.applySchedulers(this))
                .subscribe(new RxHelper.ApiObserver<AccountManage>(this) {
                    @Override
                    protected void onSuccess(AccountManage accountManage) {
                        // Content is shown before the null check, so a null result clears the
                        // loading state but keeps the old table.
                        showContent();
                        if (accountManage == null) {
                            return;
                        }

                        coinList = accountManage.getCoins();
                        accountList = accountManage.getAccounts();

                        // Both refreshes read the fields just set, so these assignments must come
                        // first.
                        refreshCoinTabs();
                        refreshAccountList();
                    }

                    @Override
                    protected void onFailure(ApiErrors.ApiError apiError) {
                        showNetError();
                        ToastUtil.show(apiError.getMessage());
                    }
                });
    }

    // first coin the account holds a positive amount of, else the default coin
    private String findDefaultCoin(Map<String, String> accountMap) {
        // Scans coinList in order. Example: coins ["A", "B"] with A "0" and B "0.5" returns "B".
        // With no positive amount, or an empty coinList, CoinUtil.COIN_BTC is returned.
        String blueCoin = CoinUtil.COIN_BTC;
        String amount;
        if (CollectionUtils.isNotEmpty(coinList)) {
            for (int i = 0; i < coinList.size(); i++) {
                String coin = coinList.get(i);

                amount = accountMap.get(coin);
                if (AmountUtils.compareToZero(amount) > 0) {
                    return coin;
                }
            }
        }

        return blueCoin;
    }

    /**
     * Header cell: 12sp, single-line, centered in 100dp by 40dp, the same width as a value cell.
     */
    private TextView createTabView(String coin) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#9885c2"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setSingleLine();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(100),
                DensityUtils.dp2px(40)
        );
        layoutParams.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(layoutParams);

        textView.setText(coin);

        return textView;
    }

    /**
     * The switch needs non-empty account, token and account type. Otherwise it only shows a toast:
     * nothing is saved, posted or closed.
     */
    private void applyAccountChange(ChangeUserBean userBean, String coin) {
        if (TextUtils.isEmpty(userBean.getAccount())
                || TextUtils.isEmpty(userBean.getToken())
                || TextUtils.isEmpty(userBean.getAccount_type())) {
            ToastUtil.show(getString(R.string.msg_invalid_change_account));
        } else {
            LoginData loginData = AccountUtils.getLoginData(AppContext.getContext());
            // With no stored login data, nothing is saved, but the event is still posted and the
            // activity still finishes.
            if (loginData != null) {
                loginData.setAccount(userBean.getAccount());
                loginData.setAccount_type(userBean.getAccount_type());

                loginData.setId(userBean.getId());
                loginData.setToken(userBean.getToken());

                AccountUtils.saveLoginData(AppContext.getContext(), loginData);
            }

            // Every account type except "delegate", including any unknown type, counts as
            // personal.
            boolean personal = !"delegate".equals(userBean.getAccount_type());
            ToastUtil.show(getString(R.string.switch_account_success));

            // Listeners receive the new account name, the chosen coin and the personal flag.
            EventBus.getDefault().post(new AccountChangeEvent(
                    userBean.getAccount(),
                    coin,
                    personal
            ));

            // Finishing is skipped when the fragment has no activity.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Chooses the coin for the new account. A non-empty coin from the server wins; an empty or
     * absent one falls back to findDefaultCoin. On failure the switch still goes ahead with the
     * fallback coin. A null response ends without switching.
     */
    private void loadSelectedCoin(ChangeUserBean userBean, Map<String, String> accountMap) {
        ApiClient.getInstance().getSelectedCoin().subscribe(new BaseObserver<HttpResult<SelectedCoinData>>() {
            @Override
            public void onNext(HttpResult<SelectedCoinData> res) {
                dismissProgressDialog();
                if (res == null) {
                    return;
                }

                SelectedCoinData selectedCoinData = res.getData();
                String coin = (selectedCoinData != null)
                        ? selectedCoinData.getCoin()
                        : "";

                if (TextUtils.isEmpty(coin)) {
                    coin = findDefaultCoin(accountMap);
                }

                applyAccountChange(userBean, coin);
            }

            @Override
            public void onFailure(ApiErrors.ApiError error) {
                dismissProgressDialog();
                applyAccountChange(userBean, findDefaultCoin(accountMap));
            }
        });
    }

    /**
     * Step one of a switch: asks the server to change to the given account id and shows a blocking
     * progress dialog until it answers.
     */
    private void switchAccount(String id, Map<String, String> accountMap) {
        showProgressDialog(false);

        ApiService apiService = RxHelper.createService(ApiService.class);
        apiService
                .changeUser(new ChangeUserBody(id))
                .compose(RxHelper.applySchedulers(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult<ChangeUserBean>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<ChangeUserBean> res) {
                        dismissProgressDialog();
                        if (res == null) {
                            return;
                        }

                        // Code 0 counts as success and moves on to the coin lookup. Any other code
                        // shows the server message and stops.
                        if (res.getCode() == 0) {
                            ChangeUserBean userBean = res.getData();
                            loadSelectedCoin(userBean, accountMap);
                        } else {
                            ToastUtil.show(res.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ApiErrors.ApiError apiError) {
                        dismissProgressDialog();
                        ToastUtil.show(apiError.getMessage());
                    }
                });
    }

    /**
     * The placeholder skips parsing. An empty value becomes 0, and zero or negative shows "- -".
     * Other values must parse as a double; positive ones are formatted by NumberUtils and styled
     * by formatAmount.
     */
    private TextView createValueView(String value) {
        TextView textView = new TextView(getContext());
        textView.setSingleLine();

        if (!"- -".equals(value)) {

            double doubleValue = (!TextUtils.isEmpty(value))
                    ? Double.parseDouble(value)
                    : 0;

            if (doubleValue <= 0) {
                textView.setText("- -");
            } else {
                value = NumberUtils.formatNumber(doubleValue);
                textView.setText(formatAmount(value));
            }
        } else {
            textView.setText("- -");
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(100),
                DensityUtils.dp2px(50)
        );
        layoutParams.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Colors the whole text. When a space follows at least one character, the part before it is
     * 16sp bold and the rest 10sp. Example: "3.1 M" gives i = 3, so "3.1" is large and " M" small.
     * With no space, or a leading one, the whole text is 16sp.
     */
    private SpannableString formatAmount(String value) {
        SpannableString stringBuilder = new SpannableString(value);

        // the part before the first space is shown large and bold, the rest small
        int i = value.indexOf(" ");
        if (i > 0) {
            stringBuilder.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.text_default)),
                    0,
                    value.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            stringBuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new AbsoluteSizeSpan(10, true), i, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            stringBuilder.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.text_default)),
                    0,
                    value.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            stringBuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return stringBuilder;
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // Registers the @Subscribe handlers, which run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        loadAccounts();
    }
}
