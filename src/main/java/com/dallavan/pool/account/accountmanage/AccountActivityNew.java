/*
 * Shows the accounts of one page type as a two-part table: a fixed column of account names beside
 * a sideways-scrolling grid. The grid has one value cell per coin type, under a row of coin titles
 * built in the same coin order. populateAccountList picks the list for pageType and adds a name
 * row to accountContainer and a cell row to valueContainer for each account, tagging each
 * clickable view with its account JsonObject. Tapping a row on page type 0 or 1 switches to that
 * account through the API, saves the returned login fields, posts an AccountChangeEvent and
 * closes. The gear icon loads and shows notification settings.
 */
package com.dallavan.pool.account.accountmanage;

import android.content.Context;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.HttpSubscriber;
import com.dallavan.pool.event.AccountChangeEvent;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.AmountUtils;
import com.dallavan.pool.utils.CoinUtil;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.accountmanage.NoticeSettingData;
import com.dallavan.pool.model.bean.ChangeUserBean;
import com.dallavan.pool.widget.ScrollStateHScrollView;
import com.dallavan.pool.widget.dialog.accountmanage.NoticeSettingDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AccountActivityNew extends BaseAccountActivity {
    /**
     * Left column holding one inflated name row per account.
     */
    private LinearLayout accountContainer;
    /**
     * Right-hand column; each child is one horizontal row of value cells, appended by
     * addValueViews.
     */
    private LinearLayout valueContainer;
    /**
     * Scrolls the value grid sideways; its scroll-to-right callback toggles indicatorImage.
     */
    private ScrollStateHScrollView valueScrollView;
    private ImageView indicatorImage;
    /**
     * Coin keys from CoinUtils, read once in initView. Their order fixes both the title order and
     * the cell order in every row, so titles and cells line up as columns.
     */
    private List<String> coinTypes;
    private ScrollStateHScrollView titleScrollView;
    private LinearLayout titleContainer;
    /**
     * Set to true when a switch starts and back to false in the switch callbacks; only the
     * value-row click checks it before starting another switch.
     */
    private boolean requesting = false;

    /**
     * Each title is 100dp wide, the same width as a value cell from createValueView, so each title
     * sits above its column.
     */
    private TextView createTitleView(String s) {
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#9885c2"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        textView.setSingleLine();

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(100), DensityUtils.dp2px(40));
        textParams.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(textParams);
        textView.setText(s);
        return textView;
    }

    /**
     * Returns the key of the first coin, in coinTypes order, whose value in the account object is
     * above zero, or "BTC" when none is or coinTypes is empty. The returned key is the lookup key,
     * so BCH comes back as "BCC". Example: coinTypes ["BTC","BCH"] and account
     * {"BTC":0,"BCC":2.1}: BTC is skipped at 0, BCH maps to BCC, 2.1 > 0, result "BCC".
     */
    private String getFirstCoinWithBalance(JsonObject account) {
        String coin = "BTC";
        if (coinTypes != null && coinTypes.size() > 0) {
            for (int i = 0; i < coinTypes.size(); i++) {
                String key = coinTypes.get(i);
                // account data keys BCH as BCC
                if ("bch".equalsIgnoreCase(key)) {
                    key = "BCC";
                }
                // A missing key is skipped rather than treated as zero.
                JsonElement ele = account.get(key);
                if (ele != null) {
                    if (ele.getAsDouble() > 0.0d) {
                        coin = key;
                        break;
                    }
                }
            }
        }
        return coin;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountActivityNew.class);
        context.startActivity(intent);
    }

    /**
     * Appends one cell per coin type to parent, then adds parent to the field valueContainer. With
     * coinTypes null or empty neither happens, so that account gets no value row while its name
     * row is still added.
     */
    private void addValueViews(LinearLayout parent, JsonObject account) {
        if (coinTypes != null && coinTypes.size() > 0) {
            for (int i = 0; i < coinTypes.size(); i++) {
                String key = coinTypes.get(i);
                // Same BCH-to-BCC key substitution as getFirstCoinWithBalance, so a cell shows the
                // balance that method would test.
                if ("BCH".equalsIgnoreCase(key)) {
                    key = "BCC";
                }
                JsonElement ele = account.get(key);
                if (ele != null) {
                    parent.addView(createValueView(ele.getAsString()));
                } else {
                    // "- -" is the placeholder createValueView recognises without parsing, so
                    // absent coins show as a dash.
                    parent.addView(createValueView("- -"));
                }
            }

            valueContainer.addView(parent);
        }
    }

    /**
     * Accepts the switch only if account, token and account type are all non-empty; otherwise it
     * shows a failure toast and the screen stays open. On success it copies account, type, id and
     * token into the stored LoginData, skipped if none is stored. It then posts the new account
     * with its first funded coin and closes.
     */
    private void applyAccountChange(ChangeUserBean bean, JsonObject account) {
        if (TextUtils.isEmpty(bean.getAccount()) || TextUtils.isEmpty(bean.getToken()) || TextUtils.isEmpty(bean.getAccount_type())) {
            ToastUtil.show(getString(R.string.change_account_fail));
        } else {
            LoginData data = AccountUtils.getLoginData(this);
            if (data != null) {
                data.setAccount(bean.getAccount());
                data.setAccount_type(bean.getAccount_type());
                data.setId(bean.getId());
                data.setToken(bean.getToken());
                AccountUtils.saveLoginData(this, data);
            }

            // Any account type other than "delegate", including null, counts as a principal
            // account.
            boolean isPrincipal = !"delegate".equals(bean.getAccount_type());
            ToastUtil.show(getString(R.string.change_account_sucess));
            String coin = getFirstCoinWithBalance(account);
            EventBus.getDefault().post(new AccountChangeEvent(bean.getAccount(), coin, isPrincipal));
            finish();
        }
    }

    /**
     * Switch request for page type 0. Both callbacks reset requesting only while the activity is
     * not finishing. A non-zero result code shows the server message; code 0 hands the data to
     * applyAccountChange.
     */
    private void requestAccountSwitch(String accountId, final JsonObject account) {
        ApiClient.getInstance().switchAccount(accountId)
                .subscribe(new HttpSubscriber<HttpResult<ChangeUserBean>>(this) {
                    @Override
                    public void onError(ApiException e) {
                        if (!isFinishing()) {
                            requesting = false;
                            ToastUtil.show(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(HttpResult<ChangeUserBean> result) {
                        // The isFinishing guard keeps toasts and applyAccountChange from running
                        // once the activity has begun to close.
                        if (!isFinishing()) {
                            requesting = false;
                            if (result != null) {
                                if (result.getCode() == 0) {
                                    ChangeUserBean bean = result.getData();
                                    applyAccountChange(bean, account);
                                } else {
                                    ToastUtil.show(result.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the account's notice settings and only then opens NoticeSettingDialog with them plus
     * the name and id; a code 0 reply with null data shows nothing.
     */
    private void showNoticeSettingDialog(final String accountName, final String accountId) {
        ApiClient.getInstance().getNoticeSetting(accountId)
                .subscribe(new HttpSubscriber<HttpResult<NoticeSettingData>>(this) {
                    @Override
                    public void onError(ApiException e) {
                        if (!isFinishing()) {
                            ToastUtil.show(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(HttpResult<NoticeSettingData> result) {
                        if (!isFinishing() && result != null) {
                            if (result.getCode() == 0) {
                                NoticeSettingData data = result.getData();
                                if (data != null) {
                                    NoticeSettingDialog dialog = new NoticeSettingDialog(AccountActivityNew.this);
                                    dialog.setNoticeData(data);
                                    dialog.setAccount(accountName);
                                    dialog.setAccountId(accountId);
                                    dialog.show();
                                }
                            } else {
                                ToastUtil.show(result.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Builds one 100dp by 50dp cell. The "- -" placeholder and any value at or below zero both
     * show "- -". Other strings are parsed as doubles, formatted by AmountUtils and styled by
     * formatValueText. Example: "0" shows "- -", "0.5" shows the formatted amount.
     */
    private TextView createValueView(String s) {
        TextView textView = new TextView(this);
        textView.setSingleLine();
        if ("- -".equals(s)) {
            textView.setText("- -");
        } else {
            double v = Double.parseDouble(s);
            if (v <= 0) {
                textView.setText("- -");
            } else {
                textView.setText(formatValueText(AmountUtils.formatAmount(v)));
            }
        }

        LinearLayout.LayoutParams textParams =
                new LinearLayout.LayoutParams(DensityUtils.dp2px(100), DensityUtils.dp2px(50));
        textParams.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(textParams);

        return textView;
    }

    /**
     * Reads the account tagged on the gear icon; the object must contain "id" and "account"
     * entries.
     */
    private void onSettingClick(View v) {
        JsonObject account = (JsonObject) v.getTag();
        if (account != null) {
            String accountId = account.get("id").getAsString();
            showNoticeSettingDialog(account.get("account").getAsString(), accountId);
        }
    }

    /**
     * Switch request for page type 1, the same flow as requestAccountSwitch against the
     * sub-account endpoint.
     */
    private void requestSubAccountSwitch(String accountId, final JsonObject account) {
        ApiClient.getInstance().switchSubAccount(accountId)
                .subscribe(new HttpSubscriber<HttpResult<ChangeUserBean>>(this) {
                    @Override
                    public void onError(ApiException e) {
                        if (!isFinishing()) {
                            ToastUtil.show(e.getMessage());
                            requesting = false;
                        }
                    }

                    @Override
                    public void onNext(HttpResult<ChangeUserBean> result) {
                        if (!isFinishing()) {
                            requesting = false;
                            if (result != null) {
                                if (result.getCode() == 0) {
                                    ChangeUserBean bean = result.getData();
                                    applyAccountChange(bean, account);
                                } else {
                                    ToastUtil.show(result.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Colours the whole text with the light text colour. If a space appears after the first
     * character, the part before it gets 16sp with style spans and the rest, space included, 10sp;
     * otherwise the whole text is 16sp. Example: "12.5 K" has its space at index 4, so "12.5" is
     * large and " K" small.
     */
    private SpannableString formatValueText(String text) {
        SpannableString spannableString = new SpannableString(text);

        int position = text.indexOf(" ");
        // A space at index 0 fails this test and falls to the single-size branch.
        if (position > 0) {
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.light_text_color));
            spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(16, true);
            spannableString.setSpan(sizeSpan1, 0, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleSpan, 0, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(10, true);
            spannableString.setSpan(sizeSpan2, position, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            styleSpan = new StyleSpan(Typeface.NORMAL);
            spannableString.setSpan(styleSpan, 0, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.light_text_color));
            spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(16, true);
            spannableString.setSpan(sizeSpan1, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Sets requesting before dispatch. pageType 0 uses requestAccountSwitch, 1 uses
     * requestSubAccountSwitch, and any other page type sends nothing. A missing "id" passes a null
     * accountId through.
     */
    private void onAccountClick(View v) {
        requesting = true;
        JsonObject account = (JsonObject) v.getTag();
        JsonElement ele = account.get("id");
        String accountId = null;
        if (ele != null) {
            accountId = ele.getAsString();
        }

        switch (pageType) {
            case 0:
                requestAccountSwitch(accountId, account);
                break;
            case 1:
                requestSubAccountSwitch(accountId, account);
                break;
            default:
                break;
        }
    }

    /**
     * Inflated with accountContainer as parent for its layout params but not attached;
     * populateAccountList adds it.
     */
    private View createAccountRow() {
        return LayoutInflater.from(this).inflate(R.layout.view_account_title, accountContainer, false);
    }

    @Override
    protected void clearAccountViews() {
        // Both containers are emptied so a repopulate does not append rows after the old ones.
        if (accountContainer.getChildCount() > 0) {
            accountContainer.removeAllViews();
        }

        if (valueContainer.getChildCount() > 0) {
            valueContainer.removeAllViews();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_new;
    }

    @Override
    public int getRightLastIconId() {
        return R.drawable.account_edit_icon;
    }

    @Override
    public void onRightLastIconClick(View v) {
        Intent intent = new Intent(this, AccountEditActivity.class);
        // Passes the current pageType as the "page" extra so the edit screen receives the same
        // page type.
        intent.putExtra("page", pageType);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();

        // Loaded before the title loop below; addValueViews also reads it when rows are built.
        coinTypes = CoinUtils.getCoinTypes(this);

        titleScrollView = findViewById(R.id.h_scroll_title_container);
        titleContainer = findViewById(R.id.ll_title_value_container);

        if (coinTypes != null && coinTypes.size() > 0) {
            for (int i = 0; i < coinTypes.size(); i++) {
                String coin = coinTypes.get(i);
                String coinName = CoinUtil.INSTANCE.getCoinDisplay(this, coin);
                titleContainer.addView(createTitleView(coinName));
            }

            Log.e("tabCount>>", "" + titleContainer.getChildCount());
        }

        indicatorImage = findViewById(R.id.image_indicator);

        valueScrollView = findViewById(R.id.h_scroll_container);
        // Hides the indicator once the value grid reports it is scrolled fully right and shows it
        // otherwise.
        valueScrollView.setScroll2RightListener(new ScrollStateHScrollView.OnScroll2RightListener() {
            @Override
            public void onScroll2Right(boolean isRight) {
                if (isRight) {
                    indicatorImage.setVisibility(View.GONE);
                } else {
                    indicatorImage.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each scroll view is given the other, pairing the title row with the value grid.
        titleScrollView.setBindScrollView(valueScrollView);
        valueScrollView.setBindScrollView(titleScrollView);

        // These containers are the ones clearAccountViews empties and populateAccountList fills.
        accountContainer = findViewById(R.id.ll_account_container);
        valueContainer = findViewById(R.id.ll_value_container);
    }

    @Override
    protected void populateAccountList() {
        List<JsonObject> accounts = null;
        // pageType 0, 1 and 2 select accountList, subAccountList and delegateList; any other value
        // leaves accounts null and nothing is built.
        switch (pageType) {
            case 0:
                accounts = accountList;
                break;
            case 1:
                accounts = subAccountList;
                break;
            case 2:
                accounts = delegateList;
                break;
            default:
                break;
        }

        if (accounts != null && accounts.size() > 0) {
            for (int i = 0; i < accounts.size(); i++) {
                JsonObject account = accounts.get(i);
                if (account != null) {
                    JsonElement ele;
                    ele = account.get("id");
                    String accountId = null;
                    if (ele != null) {
                        accountId = ele.getAsString();
                    }

                    ele = account.get("account");
                    String accountName = null;
                    if (ele != null) {
                        accountName = ele.getAsString();
                    }

                    View accountView = createAccountRow();
                    TextView textView = accountView.findViewById(R.id.tx_account);
                    ImageView imageView = accountView.findViewById(R.id.image_setting);
                    textView.setText(accountName);

                    // The notice-settings gear is shown only on page type 0.
                    if (pageType == 0) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }

                    // The stored account is compared with the row's name; a match is drawn in the
                    // highlight colour.
                    if (TextUtils.isEmpty(AccountUtils.getAccount(this))
                            || !AccountUtils.getAccount(this).equals(accountName)) {
                        textView.setTextColor(Color.parseColor("#969696"));
                    } else {
                        textView.setTextColor(Color.parseColor("#29cacf"));
                    }

                    // This local row shadows the field of the same name; addValueViews adds it to
                    // the field.
                    LinearLayout valueContainer = new LinearLayout(this);
                    // Even rows are white and odd rows tinted. The colour goes on the name row,
                    // its text, icon and value row so both halves of a row match.
                    if (i % 2 == 0) {
                        textView.setBackgroundColor(Color.WHITE);
                        valueContainer.setBackgroundColor(Color.WHITE);
                        accountView.setBackgroundColor(Color.WHITE);
                        imageView.setBackgroundColor(Color.WHITE);
                    } else {
                        textView.setBackgroundColor(Color.parseColor("#f8f8ff"));
                        valueContainer.setBackgroundColor(Color.parseColor("#f8f8ff"));
                        accountView.setBackgroundColor(Color.parseColor("#f8f8ff"));
                        imageView.setBackgroundColor(Color.parseColor("#f8f8ff"));
                    }
                    // The account object travels as the view tag; onAccountClick and
                    // onSettingClick read it back.
                    textView.setTag(account);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAccountClick(v);
                        }
                    });

                    imageView.setTag(account);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onSettingClick(v);
                        }
                    });

                    accountContainer.addView(accountView);

                    valueContainer.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams parentParam =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    DensityUtils.dp2px(50));
                    valueContainer.setLayoutParams(parentParam);
                    valueContainer.setTag(account);
                    valueContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the value row checks requesting; the name text calls
                            // onAccountClick directly.
                            if (!requesting) {
                                onAccountClick(v);
                            }
                        }
                    });
                    // Runs after the row's layout params and listener are set, since it attaches
                    // the row to the grid.
                    addValueViews(valueContainer, account);
                }
            }
        }
    }
}
