/*
 * Shows the user's own accounts and delegate accounts as a grid: a fixed left column of account
 * names beside a horizontally scrollable table of per-coin balances. A RadioGroup switches between
 * the two lists. Each list is fetched once through AccountPresenter, cached in a field and rebuilt
 * into the two containers whenever its tab is shown. Tapping a row sends a switch request through
 * ApiClient; on success the login data is saved, an AccountChangeEvent is posted on EventBus and
 * the activity finishes. The coin order is read from CoinUtils in onCreate, and the title row, the
 * value cells and the balance lookup all follow that order.
 */
package com.dallavan.pool.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseActionBarActivity;
import com.dallavan.pool.base.HttpSubscriber;
import com.dallavan.pool.event.AccountChangeEvent;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.bean.AccountUserBean;
import com.dallavan.pool.model.bean.ChangeUserBean;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.AmountUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.utils.ThemeManager;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.AccountComputationPageView;
import com.dallavan.pool.widget.ScrollStateHScrollView;
import com.dallavan.pool.widget.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * Serves as the presenter's view, which receives loaded lists and change results, and as the
 * page-change listener. The name column and the value table are kept row-aligned, with child 0 of
 * each container being its header.
 */
public class AccountActivity extends BaseActionBarActivity
        implements AccountContract.AccountView, AccountComputationPageView.OnPageChangeListener {

    /**
     * Its checked id decides which list renderAccountList will draw and which switch request
     * onAccountItemClicked sends.
     */
    private RadioGroup tabGroup;
    private RadioButton myAccountTab;
    private RadioButton delegateAccountTab;
    /**
     * Its right-edge callback shows or hides arrowImage.
     */
    private ScrollStateHScrollView scrollContainer;
    /**
     * Left column: child 0 is the account header, followed by one name view per visible account.
     */
    private LinearLayout titleContainer;
    /**
     * Child 0 is the coin title row, followed by one value row per visible account, in the same
     * order as titleContainer so each name lines up with its balances.
     */
    private LinearLayout valueContainer;
    /**
     * Hint shown while the scroller is not at its right edge.
     */
    private ImageView arrowImage;
    private RelativeLayout rootView;
    private AccountPresenter presenter;
    /**
     * Cached lists. A null list means it has not been loaded yet, so showing its tab triggers a
     * load; once set, the tab re-renders from the cache without a new request.
     */
    private List<JsonObject> delegateAccounts;
    private List<JsonObject> myAccounts;
    private LoadingDialog loadingDialog;
    /**
     * Set when a row is clicked and cleared in both the success and failure callbacks of the
     * switch request; while it is true the value-row listener ignores taps.
     */
    private boolean requesting = false;


    /**
     * Column order for the coin title row, the value cells and getFirstCoinWithBalance.
     */
    public String[] coinTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // toArray yields Object[], so the copy below with String[].class produces a typed array; a
        // non-String element would throw ArrayStoreException.
        Object[] types = CoinUtils.getCoinTypes(this).toArray();
        coinTypes = Arrays.copyOf(types, types.length, String[].class);


        // Must run after coinTypes is set, because addArrowImage builds the coin title row from
        // it.
        initViews();
        // The presenter is attached before the first load so that its result can come back through
        // onMyAccountsLoaded. initTabs has already checked the own-account tab, so that result
        // passes renderAccountList's tab check.
        presenter = new AccountPresenter();
        presenter.attachView(this);
        presenter.loadMyAccounts(1);
        // The user cannot dismiss this dialog.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setDismissible(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        presenter.detachView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onStart arrives here and closes the screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.rl_root_view);
        scrollContainer = (ScrollStateHScrollView) findViewById(R.id.h_scroll_container);
        // The arrow is hidden once the table is scrolled fully right. arrowImage is only created
        // later in addArrowImage, so this callback must not fire before initViews finishes.
        scrollContainer.setScroll2RightListener(new ScrollStateHScrollView.OnScroll2RightListener() {
            @Override
            public void onScroll2Right(boolean isAtRight) {
                if (isAtRight) {
                    arrowImage.setVisibility(View.GONE);
                } else {
                    arrowImage.setVisibility(View.VISIBLE);
                }
            }
        });

        initTabs();
        titleContainer = (LinearLayout) findViewById(R.id.ll_account_container);
        valueContainer = (LinearLayout) findViewById(R.id.ll_value_container);
        // Adds the coin title row as child 0 of valueContainer before any account rows exist.
        addArrowImage();
        // Adds the header as child 0 of titleContainer, which the tab switches keep when they
        // clear rows.
        addAccountHeader();

        Log.e("titleCount", titleContainer.getChildCount() + "");
        Log.e("valueCount", valueContainer.getChildCount() + "");
    }


    /**
     * Wires tab changes to the two show methods and gives the own-account tab the initial bold
     * text, underline drawable and checked state.
     */
    private void initTabs() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_account_manage_tab);
        myAccountTab = (RadioButton) findViewById(R.id.rb_my_account);
        delegateAccountTab = (RadioButton) findViewById(R.id.rb_delegate_account);

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_my_account:
                        AccountActivity.this.showMyAccountTab();
                        break;
                    case R.id.rb_delegate_account:
                        AccountActivity.this.showDelegateTab();
                        break;
                    default:
                        break;
                }

                tabGroup.check(checkedId);
            }
        });

        myAccountTab.getPaint().setFakeBoldText(true);
        myAccountTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_account_manage_tab_bottom);
        myAccountTab.setChecked(true);
    }

    /**
     * Moves the underline drawable and bold text to the delegate tab, clears the rows of the
     * previous list, then renders the cached delegate list or requests it.
     */
    private void showDelegateTab() {
        myAccountTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        delegateAccountTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_account_manage_tab_bottom);
        delegateAccountTab.getPaint().setFakeBoldText(true);
        myAccountTab.getPaint().setFakeBoldText(false);

        // removeViews(1, count - 1) keeps the header at index 0 and drops every account row. For
        // example, a header plus 3 rows gives removeViews(1, 3). Without this step the new list
        // would be appended under the old one.
        if (titleContainer.getChildCount() > 1) {
            titleContainer.removeViews(1, titleContainer.getChildCount() - 1);
        }

        if (valueContainer.getChildCount() > 1) {
            valueContainer.removeViews(1, valueContainer.getChildCount() - 1);
        }

        // When the list is not yet cached, the loaded list arrives later through
        // onDelegateAccountsLoaded, which renders it.
        if (delegateAccounts != null) {
            renderAccountList(delegateAccounts, 1);
        } else {
            presenter.loadDelegateAccounts(0);
        }

    }

    /**
     * Mirror of showDelegateTab for the own-account list: it restyles the tabs, clears the rows
     * after the headers and renders from the cache or loads.
     */
    private void showMyAccountTab() {
        delegateAccountTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        myAccountTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_account_manage_tab_bottom);
        myAccountTab.getPaint().setFakeBoldText(true);
        delegateAccountTab.getPaint().setFakeBoldText(false);


        if (titleContainer.getChildCount() > 1) {
            titleContainer.removeViews(1, titleContainer.getChildCount() - 1);
        }

        if (valueContainer.getChildCount() > 1) {
            valueContainer.removeViews(1, valueContainer.getChildCount() - 1);
        }


        if (myAccounts != null) {
            renderAccountList(myAccounts, 0);
        } else {
            presenter.loadMyAccounts(1);
        }

    }


    /**
     * The header is 40dp high, the same as the coin title row, so the first account row starts at
     * the same height in both columns.
     */
    private void addAccountHeader() {
        TextView headerView = createHeaderView(getString(R.string.my_account_account));
        headerView.setBackgroundColor(Color.parseColor("#ededf8"));
        titleContainer.addView(headerView);
    }


    /**
     * Builds two things: the 40dp coin title row, tinted like the account header and placed in
     * valueContainer, and the scroll-hint arrow, placed in the RelativeLayout root at the right
     * edge just below the tab group.
     */
    private void addArrowImage() {
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(Color.parseColor("#ededf8"));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40));
        layout.setLayoutParams(params);
        addCoinTitles(layout);

        arrowImage = new ImageView(this);
        Drawable arrow = ContextCompat.getDrawable(this, R.drawable.blue_arrow_right);
        arrow.setBounds(0, 0, DensityUtils.dp2px(7), DensityUtils.dp2px(12));
        arrowImage.setImageDrawable(arrow);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(7), DensityUtils.dp2px(12));
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.addRule(RelativeLayout.BELOW, R.id.rg_account_manage_tab);
        params1.topMargin = DensityUtils.dp2px(13);
        params1.rightMargin = DensityUtils.dp2px(5);
        arrowImage.setLayoutParams(params1);

        rootView.addView(arrowImage);
    }


    /**
     * Adds one title per coin in coinTypes order. With no coin types the row is never attached to
     * valueContainer.
     */
    private void addCoinTitles(LinearLayout layout) {
        if (coinTypes == null || coinTypes.length <= 0) {
            return;
        }
        for (int i = 0; i < coinTypes.length; i++) {
            layout.addView(createCoinTitleView(coinTypes[i]));
        }
        Log.e("tabCount>>", layout.getChildCount() + "");
        valueContainer.addView(layout);
    }

    /**
     * Fills one value row with a cell per coin in coinTypes order, so each cell sits under its
     * title; a coin missing from the object shows "- -". With no coin types the row is returned
     * from early and is never added to valueContainer.
     */
    private void addCoinValues(LinearLayout layout, JsonObject object) {
        if (coinTypes == null || coinTypes.length <= 0) {
            return;
        }
        String coinName = "";
        for (int i = 0; i < coinTypes.length; i++) {
            coinName = coinTypes[i];
            // the account data keys BCH as BCC
            if ("BCH".equalsIgnoreCase(coinName)) {
                coinName = "BCC";
            }
            JsonElement balance = object.get(coinName);
            if (balance != null) {
                // createValueView parses this string as a double, so a non-numeric balance throws
                // NumberFormatException there.
                layout.addView(createValueView(balance.getAsString()));
            } else {
                layout.addView(createValueView("- -"));
            }
        }
        valueContainer.addView(layout);
    }


    public String getMainCoin(AccountUserBean accountUserBean) {
        String coinName = "BTC";
        double btc = AmountUtils.toDouble(accountUserBean.getBTC());
        double bch = AmountUtils.toDouble(accountUserBean.getBCC());
        double dash = AmountUtils.toDouble(accountUserBean.getDASH());
        double eth = AmountUtils.toDouble(accountUserBean.getETH());
        double ltc = AmountUtils.toDouble(accountUserBean.getLTC());
        double zec = AmountUtils.toDouble(accountUserBean.getZEC());

        if (btc != 0) {
            coinName = "BTC";
        } else if (bch != 0) {
            coinName = "BCH";
        } else if (dash != 0) {
            coinName = "DASH";
        } else if (eth != 0) {
            coinName = "ETH";
        } else if (ltc != 0) {
            coinName = "LTC";
        } else if (zec != 0) {
            coinName = "ZEC";
        }
        return coinName;
    }


    /**
     * Walks coinTypes in order and returns the first coin whose balance is strictly positive,
     * using the display name from coinTypes rather than the JSON key. For example, with coinTypes
     * [BTC, BCH, ETH] and item {"BTC":0, "BCC":2.1} the result is "BCH". If no balance is positive
     * or there are no coin types, it returns "BTC"; getAsDouble throws on a non-numeric value.
     */
    private String getFirstCoinWithBalance(JsonObject item) {
        if (coinTypes == null || coinTypes.length <= 0) {
            return "BTC";
        }
        for (int i = 0; i < coinTypes.length; i++) {
            String coinName = coinTypes[i];
            // the account data keys BCH as BCC
            if ("bch".equalsIgnoreCase(coinName)) {
                coinName = "BCC";
            }
            JsonElement bal = item.get(coinName);
            if (bal != null) {
                double amount = bal.getAsDouble();
                if (amount > 0) {
                    return coinTypes[i];
                }
            }
        }
        return "BTC";
    }


    /**
     * Header cell of 100x40dp, matching the height of the coin title row.
     */
    private TextView createHeaderView(String str) {
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#9885c2"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setSingleLine();
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(100), DensityUtils.dp2px(40));
        textParams.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(textParams);
        textView.setText(str);
        return textView;
    }

    /**
     * Name cell of 100x50dp, matching the height of the value rows. Middle ellipsizing keeps both
     * ends of a long account name visible.
     */
    private TextView createAccountNameView(String str) {
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#969696"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(100), DensityUtils.dp2px(50));
        textParams.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(textParams);
        textView.setText(str);

        return textView;
    }


    /**
     * The coin type is inserted into the my_account_title string through String.format. Each title
     * is 100dp wide, the same as a value cell, so columns align.
     */
    private TextView createCoinTitleView(String coinType) {
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#9885c2"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setSingleLine();
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(100), DensityUtils.dp2px(40));
        textParams.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(textParams);

        textView.setText(String.format(getString(R.string.my_account_title), coinType));
        return textView;
    }

    /**
     * Shows "- -" for the missing-balance placeholder and for zero or negative amounts. A positive
     * amount is formatted by AmountUtils and then styled by formatBalanceText.
     */
    private TextView createValueView(String value) {
        TextView textView = new TextView(this);
        textView.setSingleLine();

        if ("- -".equals(value)) {
            textView.setText("- -");
        } else {
            double amount = Double.parseDouble(value);
            if (amount <= 0) {
                textView.setText("- -");
            } else {
                textView.setText(formatBalanceText(AmountUtils.formatAmount(amount)));
            }
        }
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(100), DensityUtils.dp2px(50));
        textParams.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(textParams);
        return textView;
    }

    /**
     * When the text holds a space after index 0, the part before the space is 16sp bold and the
     * part from the space onward is 10sp. For an input like "12.5 K", "12.5" is large and " K" is
     * small. With no space, or a space at index 0, the whole text is 16sp. Every branch colors all
     * of the text with light_text_color.
     */
    private SpannableString formatBalanceText(String balance) {
        SpannableString spannableString = new SpannableString(balance);
        int i = balance.indexOf(" ");
        if (i > 0) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_text_color)), 0, balance.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), i, balance.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_text_color)), 0, balance.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, balance.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    /**
     * delegate 0 routes to the own-account change and any other value routes to the delegate
     * change.
     */
    @Override
    public void onAccountSelected(int delegate, AccountUserBean accountUserBean) {
        if (delegate == 0) {
            presenter.changeMyAccount(accountUserBean);
        } else {
            presenter.changeDelegateAccount(accountUserBean);
        }
    }

    /**
     * Rejects the result when the account, token or type is empty. Otherwise it overwrites the
     * stored login data if some exists, treats every type except "delegate" as an own account,
     * posts the change with the coin chosen by getMainCoin and closes the screen.
     */
    @Override
    public void onAccountChanged(ChangeUserBean changeUserBean, AccountUserBean accountUserBean) {
        if (TextUtils.isEmpty(changeUserBean.getAccount()) || TextUtils.isEmpty(changeUserBean.getToken()) || TextUtils.isEmpty(changeUserBean.getAccount_type())) {
            showToast(getString(R.string.change_account_fail));
            return;
        }
        LoginData loginData = AccountUtils.getLoginData(this);
        if (loginData != null) {
            loginData.setAccount(changeUserBean.getAccount());
            loginData.setAccount_type(changeUserBean.getAccount_type());
            loginData.setId(changeUserBean.getId());
            loginData.setToken(changeUserBean.getToken());
            AccountUtils.saveLoginData(this, loginData);
        }
        boolean isMyAccount = !"delegate".equals(changeUserBean.getAccount_type());
        showToast(getString(R.string.change_account_sucess));
        double btcAmount = AmountUtils.toDouble(accountUserBean.getBTC());
        String mainCoin = getMainCoin(accountUserBean);
        EventBus.getDefault().post(new AccountChangeEvent(changeUserBean.getAccount(), mainCoin, isMyAccount));
        finish();
    }

    @Override
    public void showToast(String string) {
        ToastUtil.show(this, string);
    }


    /**
     * The list is cached even when renderAccountList skips drawing it because the other tab is
     * checked, so returning to this tab shows it without a new request.
     */
    @Override
    public void onMyAccountsLoaded(List<JsonObject> myAccounts) {
        this.myAccounts = myAccounts;
        renderAccountList(myAccounts, 0);
    }

    /**
     * Index 0 asks for the own-account list; any other index asks for the delegate list.
     */
    @Override
    public void onTabChanged(int tabIndex) {
        if (tabIndex == 0) {
            presenter.loadMyAccounts(0);
        } else {
            presenter.loadDelegateAccounts(1);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Sends putChangeUser with the clicked account's id. A result code of 0 hands the returned
     * bean and the clicked row's JSON to applyAccountChange. Any other code shows the server
     * message, and a transport failure shows the exception message. A null result only clears
     * requesting.
     */
    public void changeMyAccount(String string, final JsonObject object) {
        ApiClient.getInstance().putChangeUser(string).subscribe(new HttpSubscriber(this) {
            @Override
            public void onFailure(ApiErrors.ApiException exception) {
                requesting = false;
                AccountActivity.this.showToast(exception.getMessage());
                LogUtils.error("putChangeUser",
                        "putChangeUser code:" + exception.getCode() + " message:" + exception.getMessage());
            }

            // Not an override: onNext casts each emitted item to HttpResult<ChangeUserBean> and
            // routes it here.
            public void handleResult(HttpResult<ChangeUserBean> changeUserBeanHttpResult) {
                requesting = false;
                if (changeUserBeanHttpResult != null) {
                    LogUtils.debug("putChangeUser",
                            "getUserData：" + changeUserBeanHttpResult.toString() + " resultCode:"
                                    + changeUserBeanHttpResult.getCode());
                    if (changeUserBeanHttpResult.getCode() == 0) {
                        ChangeUserBean changeUserBean = changeUserBeanHttpResult.getData();
                        applyAccountChange(changeUserBean, object);
                    } else {
                        AccountActivity.this.showToast(changeUserBeanHttpResult.getMessage());
                    }
                }
            }

            @Override
            public void onNext(Object object1) {
                handleResult((HttpResult<ChangeUserBean>) object1);
            }
        });
    }

    /**
     * Same flow as changeMyAccount, but it sends putChangeDelegateUser and logs nothing on
     * success.
     */
    public void changeDelegateAccount(String string, final JsonObject object) {
        ApiClient.getInstance().putChangeDelegateUser(string).subscribe(new HttpSubscriber(this) {
            @Override
            public void onFailure(ApiErrors.ApiException exception) {
                AccountActivity.this.showToast(exception.getMessage());
                requesting = false;
                LogUtils.error("putChangeDelegateUser",
                        "putChangeDelegateUser code:" + exception.getCode() + " message:" + exception.getMessage());
            }

            public void handleResult(HttpResult<ChangeUserBean> changeUserBeanHttpResult) {
                requesting = false;
                if (changeUserBeanHttpResult != null) {
                    if (changeUserBeanHttpResult.getCode() == 0) {
                        ChangeUserBean changeUserBean = changeUserBeanHttpResult.getData();
                        applyAccountChange(changeUserBean, object);
                    } else {
                        AccountActivity.this.showToast(changeUserBeanHttpResult.getMessage());
                    }
                }
            }

            @Override
            public void onNext(Object object1) {
                handleResult((HttpResult<ChangeUserBean>) object1);
            }
        });
    }


    /**
     * Validates and stores the new login the same way as onAccountChanged, but picks the coin for
     * the event from the clicked row's own balances.
     */
    private void applyAccountChange(ChangeUserBean changeUserBean, JsonObject object) {

        if (TextUtils.isEmpty(changeUserBean.getAccount()) || TextUtils.isEmpty(changeUserBean.getToken()) || TextUtils.isEmpty(changeUserBean.getAccount_type())) {
            showToast(getString(R.string.change_account_fail));
            return;
        }
        LoginData loginData = AccountUtils.getLoginData(this);
        if (loginData != null) {
            loginData.setAccount(changeUserBean.getAccount());
            loginData.setAccount_type(changeUserBean.getAccount_type());
            loginData.setId(changeUserBean.getId());
            loginData.setToken(changeUserBean.getToken());
            AccountUtils.saveLoginData(this, loginData);
        }
        // Any type other than "delegate" counts as an own account.
        boolean isMyAccount = "delegate".equals(changeUserBean.getAccount_type()) ? false : true;
        showToast(getString(R.string.change_account_sucess));

        // Follows coinTypes order and takes the first positive balance, so the event carries the
        // first column that has funds for this account.
        String mainCoin = getFirstCoinWithBalance(object);
        EventBus.getDefault().post(new AccountChangeEvent(changeUserBean.getAccount(), mainCoin, isMyAccount));
        finish();

    }

    /**
     * The result is cached for later tab switches and drawn only if the delegate tab is still
     * checked.
     */
    @Override
    public void onDelegateAccountsLoaded(List<JsonObject> delegateAccounts) {
        this.delegateAccounts = delegateAccounts;
        renderAccountList(delegateAccounts, 1);
    }

    /**
     * delateType is 0 for the own-account list and 1 for the delegate list. Callers clear old rows
     * beforehand; this method only appends.
     */
    private void renderAccountList(List<JsonObject> delegateAccounts, int delateType) {
        int currentTab = -1;
        switch (tabGroup.getCheckedRadioButtonId()) {
            case R.id.rb_my_account:
                currentTab = 0;
                break;
            case R.id.rb_delegate_account:
                currentTab = 1;
                break;
            default:
                break;

        }
        // only render a list that belongs to the checked tab
        if (currentTab != delateType) {
            return;
        }

        // Null entries and entries whose "visiable" flag is false are skipped; an entry without
        // that flag is shown. The row stripe follows the index in the source list, skipped entries
        // included.
        for (int i = 0; i < delegateAccounts.size(); i++) {
            final JsonObject object = delegateAccounts.get(i);
            if (object == null) {
                continue;
            }

            JsonElement idElement = object.get("id");
            String idString = idElement != null ? idElement.getAsString() : null;
            JsonElement visiableElement = object.get("visiable");
            boolean visiable = visiableElement != null ? visiableElement.getAsBoolean() : true;
            if (!visiable) {
                continue;
            }

            JsonElement accountEl = object.get("account");
            String account = accountEl != null ? accountEl.getAsString() : null;
            TextView accountNameView = createAccountNameView(account);
            // The account whose id matches the stored account id gets the highlight color, and
            // every other name gets the normal gray.
            if (!TextUtils.isEmpty(AccountUtils.getAccountId(this)) && AccountUtils.getAccountId(this).equals(idString)) {
                accountNameView.setTextColor(Color.parseColor("#29cacf"));
            } else {
                accountNameView.setTextColor(Color.parseColor("#969696"));
            }
            LinearLayout valueLayout = new LinearLayout(this);

            if (i % 2 == 0) {
                accountNameView.setBackgroundColor(Color.WHITE);
                valueLayout.setBackgroundColor(Color.WHITE);
            } else {
                accountNameView.setBackgroundColor(Color.parseColor("#f8f8ff"));
                valueLayout.setBackgroundColor(Color.parseColor("#f8f8ff"));
            }

            // The same JsonObject is tagged on both the name view and the value row;
            // onAccountItemClicked reads it back from whichever one was tapped.
            accountNameView.setTag(object);
            accountNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAccountItemClicked(v);
                }
            });

            titleContainer.addView(accountNameView);


            valueLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50));
            valueLayout.setLayoutParams(linearParams);
            valueLayout.setTag(object);

            valueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the value row are ignored while a switch request is pending; the
                    // name view's listener above has no such check.
                    if (!requesting) {
                        onAccountItemClicked(v);
                    }
                }
            });

            // Each value row is 50dp high, matching the name cell added to titleContainer in this
            // same iteration.
            addCoinValues(valueLayout, object);
        }
    }

    /**
     * Marks a request as pending and reads the id from the tagged JSON, leaving it null when the
     * "id" key is absent. It then sends the request matching the checked tab.
     */
    private void onAccountItemClicked(View v) {
        requesting = true;
        JsonObject object = (JsonObject) v.getTag();

        JsonElement idEl = object.get("id");
        String idString = null;
        if (idEl != null) {
            idString = idEl.getAsString();
        }
        switch (tabGroup.getCheckedRadioButtonId()) {
            case R.id.rb_my_account:
                changeMyAccount(idString, object);
                break;
            case R.id.rb_delegate_account:
                changeDelegateAccount(idString, object);
                break;
            default:
                break;
        }
    }


    /**
     * Restyles the toolbar on every start. It applies a gradient background at full alpha and a
     * status bar color from ThemeManager, shows a centered title, hides the side containers and
     * enables a tinted up arrow that onOptionsItemSelected handles.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Drawable drawable = getResources().getDrawable(R.drawable.gradient_mine_pool_bg);
        setToolbarBackground(drawable, 255);

        setStatusBarBackground(ThemeManager.getInstance().getStatusBarColor(), 255);
        StatusBarUtil.setStatusBarStyle(getWindow());

        // Set title text
        getCenterContainer().setVisibility(View.VISIBLE);
        getCenterTitle().setText(getResources().getString(R.string.account_manager));
        // getDimensionPixelOffset returns pixels, which is why the size unit is COMPLEX_UNIT_PX.
        getCenterTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.account_manager_text_size));
        getCenterTitle().setTextColor(getResources().getColor(R.color.actionbar_title_light_color));
        getRightContainer().setVisibility(View.GONE);
        getLeftContainer().setVisibility(View.GONE);
        getRightTitle().setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable navigationIcon = getToolbar().getNavigationIcon();
        // SRC_ATOP tints the up arrow in the same color as the title.
        navigationIcon.setColorFilter(getResources().getColor(R.color.actionbar_title_light_color), PorterDuff.Mode.SRC_ATOP);
    }


}
