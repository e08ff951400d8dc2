/*
 * Shows one coin's wallet balance, its withdraw address and auto-pay settings, and the deposit and
 * withdraw actions allowed for it, and lets the user switch coins from a toolbar popup. onCreate
 * reads the coin list and selected coin from the intent, paints the action buttons and header from
 * cached coin type info, then loadAddressAndBalance runs the balance and address-list requests
 * into one observer that shows content only after both have arrived. selectedCoin, balanceDetail
 * and addressInfos are the shared state: each request is keyed by selectedCoin, and later changes
 * (auto pay, threshold, address-update events) edit the matching AddressInfo in place and redraw.
 * Withdraw and address changes need email verification plus a bound Google or phone account,
 * deposit only the latter; otherwise a dialog leads to the matching setup screen.
 */
package com.dallavan.pool.main.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.account.email.UpdateEmailVerifyActivity;
import com.dallavan.pool.account.google.UpdateGoogleActivity;
import com.dallavan.pool.account.phone.UpdatePhoneActivity;
import com.dallavan.pool.base.BaseActionBarActivity;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.AmountUtils;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.AppPrefs;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.ThemeUtils;
import com.dallavan.pool.utils.CollectionUtils;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.ThemeManager;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.CoinPageNavigator;
import com.dallavan.pool.main.wallet.balancedetail.EditThresholdDialog;
import com.dallavan.pool.main.wallet.event.CloseUpdateWithdrawAddressEvent;
import com.dallavan.pool.main.wallet.record.RechargeAndWithdrawRecordActivity;
import com.dallavan.pool.main.wallet.withdraw.EmailVerifyDialog;
import com.dallavan.pool.main.wallet.withdraw.WithdrawActivity;
import com.dallavan.pool.main.wallet.withdraw.WithdrawAddressVerifyActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.bean.BalanceDetailBean;
import com.dallavan.pool.model.system.CoinTypeInfo;
import com.dallavan.pool.model.withdraw.AddressInfo;
import com.dallavan.pool.widget.AutoResizeTextView;
import com.dallavan.pool.widget.ProgressLayout;
import com.dallavan.pool.widget.dialog.ActionSheetDialog;
import com.dallavan.pool.widget.dialog.ConfirmDialogView;
import com.dallavan.pool.widget.pool.CoinSelectView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the action buttons, the auto-pay and threshold controls and the
 * toolbar containers, and as the WalletBalanceView that the presenter attached in onCreate is
 * given.
 */
public class WalletBalanceDetailActivity extends BaseActionBarActivity implements WalletBalanceView, View.OnClickListener {

    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; showCoinSelector does nothing
     * while it is false.
     */
    private boolean attached = false;
    private RelativeLayout coinBackground;
    private ImageView coinIcon;
    private TextView coinNameText;
    private AutoResizeTextView accountBalanceText;
    private TextView freezedBalanceText, confirmingBalanceText;
    private AutoResizeTextView withdrawAddressText;
    private LinearLayout freezedBalanceLayout, confirmingBalanceLayout, canPaymentLayout;
    private TextView withdrawView, innerWithdrawView, depositView, externalWithdrawView, recordView;
    private PopupWindow coinSelectorPopup;
    private View popupMask;
    /**
     * Array copy of coinList in the same order, so a position from the coin selector indexes it
     * directly; coinList itself is still passed to WithdrawActivity and used for the header
     * background index.
     */
    private String[] coinCodes;
    /**
     * Code of the coin on screen; every request, address lookup and header text is keyed by it,
     * and the coin selector replaces it.
     */
    private String selectedCoin;
    private ProgressLayout progressLayout;
    private ArrayList<String> coinList;
    private RelativeLayout autoPayContainer;
    private ConstraintLayout autoPayLayout;
    private WalletBalancePresenter presenter;
    private TextView addressTypeText;
    private TextView minimalPaymentText;
    private ImageView autoPayIcon;
    /**
     * Per-coin address settings from getAddressList; null before the first response and reset to
     * null on each full reload, so lookups through getCurrentAddressInfo return null until it
     * arrives.
     */
    private List<AddressInfo> addressInfos;
    private ImageView choicesArrow;
    private TextView minimalPaymentAmountText;
    private ImageView thresholdButton;
    /**
     * Last balance received; null until loaded, and the checked-change listener reads its withdraw
     * address.
     */
    private BalanceDetailBean balanceDetail;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void showProgress() {
        showLoading(false);
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    /**
     * Presenter callback after an auto-pay change: the three auto-pay views are shown or hidden
     * together and the icon swapped, then the flag is written to the current AddressInfo so the
     * next autoPayIcon tap reads the new state. With no address list loaded only the views change.
     */
    @Override
    public void setAutoPay(boolean isAutoPay) {
        int visibility = isAutoPay ? View.VISIBLE : View.GONE;
        autoPayContainer.setVisibility(visibility);
        autoPayLayout.setVisibility(visibility);
        minimalPaymentText.setVisibility(visibility);
        autoPayIcon.setImageResource(isAutoPay ? R.drawable.ic_auto_pay : R.drawable.ic_auto_pay_off);

        AddressInfo addressInfo = getCurrentAddressInfo();
        if (addressInfo == null) {
            return;
        }
        addressInfo.setIs_auto_pay(isAutoPay);
    }

    @Override
    public void onCoinChanged(String coin) {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    // Created with the activity but not attached to any view
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Switching on while the loaded balance has no withdraw address starts the address
            // check with operation "0" instead of a request; any other change goes to the
            // presenter with the coin, the new state and the text currently shown in
            // withdrawAddressText.
            if (isChecked && balanceDetail != null && TextUtils.isEmpty(balanceDetail.getWithdraw_address())) {
                checkAndVerifyAddress("0");
            } else {
                presenter.setAutoPay(selectedCoin, isChecked, withdrawAddressText.getText().toString());
            }
        }
    };

    /**
     * Routes taps by view id. Every branch except centerContainer first drops taps that
     * ClickUtils.isFastClick reports as repeats. The deposit and withdraw buttons read the
     * CoinTypeInfo that updateCoinStatus put in their tag, so a tap does nothing until that tag is
     * set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdrawTextView: {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                // The tag is null when CoinUtils had no type info for any coin shown so far, and
                // the tap is then ignored.
                CoinTypeInfo coinTypeInfo = (CoinTypeInfo) v.getTag();
                if (coinTypeInfo == null) {
                    return;
                }
                if (!coinTypeInfo.isIs_withdraw()) {
                    ToastUtil.show(getString(R.string.withdraw_disabled));
                    return;
                }
                // The type tells WithdrawActivity which button opened it: 0 here, 1 for
                // innerWithdrawTextView, 2 for externalWithdrawTextView.
                openWithdraw(0);
            }
            break;
            case R.id.innerWithdrawTextView: {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                CoinTypeInfo coinTypeInfo = (CoinTypeInfo) v.getTag();
                if (coinTypeInfo == null) {
                    return;
                }
                if (!coinTypeInfo.isIs_inner_withdraw()) {
                    ToastUtil.show(getString(R.string.withdraw_disabled));
                    return;
                }
                openWithdraw(1);
            }
            break;
            case R.id.depositTextView: {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                CoinTypeInfo coinTypeInfo = (CoinTypeInfo) v.getTag();
                if (coinTypeInfo == null) {
                    return;
                }
                if (!coinTypeInfo.isIs_deposit()) {
                    ToastUtil.show(getString(R.string.withdraw_disabled));
                    return;
                }

                // Deposit checks only the Google-or-phone binding, not email. The coins handed to
                // DepositActivity are the coinCodes entries whose type info allows deposit, in
                // their original order; for coinCodes A, B, C where B disallows deposit and C has
                // no type info, it receives just A, with the current coin as the selection.
                if (AccountUtils.isGoogleOrPhoneBound(AppContext.get())) {
                    List<String> newCoins = new ArrayList<>();
                    if (CollectionUtils.isNotEmpty(coinCodes)) {
                        for (String coin : coinCodes) {
                            CoinTypeInfo typeInfo = CoinUtils.getCoinTypeInfo(getApplicationContext(), coin);
                            if (typeInfo != null && typeInfo.isIs_deposit()) {
                                newCoins.add(coin);
                            }
                        }
                    }
                    String[] newCoinArrays = new String[newCoins.size()];
                    newCoins.toArray(newCoinArrays);
                    DepositActivity.start(this, newCoinArrays, selectedCoin);
                } else {
                    // Without a binding, an action sheet offers the Google or phone setup screen
                    // instead of opening deposit.
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
                    actionSheetDialog.setListener(new ActionSheetDialog.ActionSheetListener() {
                        @Override
                        public void onGoogleSelected() {
                            UpdateGoogleActivity.start(WalletBalanceDetailActivity.this, null, "2");
                        }

                        @Override
                        public void onPhoneSelected() {
                            UpdatePhoneActivity.start(WalletBalanceDetailActivity.this, null, "2");
                        }
                    });
                    actionSheetDialog.show();
                }
            }
            break;
            case R.id.externalWithdrawTextView: {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                // This button's tag is the external-withdraw map set by updateCoinStatus, not a
                // CoinTypeInfo. Only the "CoinEx" key decides: a null tag, an empty map or a
                // missing key all count as disabled.
                Map<String, Boolean> externalTypes = (Map<String, Boolean>) v.getTag();
                boolean canExternalWithdraw = false;
                if (CollectionUtils.isNotEmpty(externalTypes) && externalTypes.containsKey("CoinEx")) {
                    canExternalWithdraw = externalTypes.get("CoinEx");
                }
                if (!canExternalWithdraw) {
                    ToastUtil.show(getString(R.string.withdraw_disabled));
                    return;
                }
                openWithdraw(2);
            }
            break;
            case R.id.recordTextView: {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                RechargeAndWithdrawRecordActivity.start(this, selectedCoin);
            }
            break;
            // The loading dialog opened here is dismissed by openCoinPage's observer on success
            // and on error.
            case R.id.rightContainer:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                showLoading(false);
                openCoinPage();
                break;
            // The toolbar title area opens the coin popup and has no fast-click guard.
            case R.id.centerContainer:
                showCoinSelector();
                break;
            case R.id.autoPayIcon:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                // The toggle direction comes from the stored is_auto_pay flag, not from the icon.
                // Turning on with no address goes through the address check with operation "0", as
                // the switch listener does; turning off always goes straight to the presenter.
                // Nothing happens before the address list has an entry for the coin.
                AddressInfo addressInfo = getCurrentAddressInfo();
                if (addressInfo == null) {
                    return;
                }
                boolean hasAutoPay = addressInfo.isIs_auto_pay();
                if (!hasAutoPay) {
                    if (TextUtils.isEmpty(addressInfo.getAddress())) {
                        checkAndVerifyAddress("0");
                    } else {
                        presenter.setAutoPay(selectedCoin, true, withdrawAddressText.getText().toString());
                    }
                } else {
                    presenter.setAutoPay(selectedCoin, false, withdrawAddressText.getText().toString());
                }
                break;
            case R.id.thresholdButton:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                // Changing the threshold always passes through the email, binding and user-info
                // checks with operation "1".
                checkAndVerifyAddress("1");
                break;
            case R.id.choicesArrow:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                // Opens the threshold dialog with the current minimal payment preselected; an
                // empty pick is ignored and any other pick is sent through updateMinimalPayment.
                // The arrow is visible only with two or more choices, but this handler proceeds
                // with one.
                AddressInfo addressInfo2 = getCurrentAddressInfo();
                if (addressInfo2 == null) {
                    return;
                }
                List<String> choices = addressInfo2.getMinimal_payment_choices();
                if (CollectionUtils.isEmpty(choices)) {
                    return;
                }
                String selected = addressInfo2.getMinimal_payment();
                EditThresholdDialog editThresholdDialog = EditThresholdDialog.factory.newInstance(choices, selected);
                editThresholdDialog.setListener(new EditThresholdDialog.OnThresholdSelectListener() {
                    @Override
                    public void onThresholdSelected(String threshold) {
                        if (TextUtils.isEmpty(threshold)) {
                            return;
                        }
                        updateMinimalPayment(threshold);
                    }
                });
                editThresholdDialog.show(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    /**
     * Posts a JSON body with "coin" and "minimal_payment". On code 0 the local AddressInfo and
     * both threshold texts are updated directly, without refetching the address list; for
     * threshold "0.5" and coin "ETH" the amount text reads "0.5ETH". The loading dialog is
     * dismissed on every outcome, and a non-zero code or error shows the server message.
     */
    private void updateMinimalPayment(String threshold) {
        showLoading(false);
        JsonObject object = new JsonObject();
        object.addProperty("coin", selectedCoin);
        object.addProperty("minimal_payment", threshold);
        RxHelper.create(ApiService.class)
                .updateMinimalPayment(object)
                .compose(RxHelper.bindLifecycle(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult>(this) {

                    @SuppressLint("StringFormatMatches")
                    @Override
                    protected void onSuccess(HttpResult result) {
                        dismissLoading();
                        if (result.getCode() == 0) {
                            AddressInfo addressInfo = getCurrentAddressInfo();
                            if (addressInfo != null) {
                                addressInfo.setMinimal_payment(threshold);

                                String text;
                                // ThemeUtils.useFullFormat picks between four and two arguments
                                // for the same string resource; the StringFormatMatches
                                // suppression covers the count lint sees as mismatched.
                                if (ThemeUtils.useFullFormat(AppContext.get())) {
                                    text = getString(R.string.minimal_payment_already_set,
                                            threshold,
                                            selectedCoin,
                                            threshold,
                                            selectedCoin);
                                } else {
                                    text = getString(R.string.minimal_payment_already_set, threshold, selectedCoin);
                                }
                                minimalPaymentText.setText(text);
                                minimalPaymentAmountText.setText(threshold + selectedCoin);
                            }
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ApiErrors.ApiError error) {
                        dismissLoading();
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    /**
     * Delivered on the main thread while registered, that is between onCreate and onDestroy; the
     * event's success flag becomes updateAutoPay's isAutoPay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateWithdrawAddress(CloseUpdateWithdrawAddressEvent event) {
        updateAutoPay(event.isUpdateSuccess(), event.getAddress(), event.getAddressType());
    }

    /**
     * Order matters: initViews must bind the views before updateCoinStatus and refreshCoinHeader
     * write to them, and the presenter and EventBus are hooked up before the first load. The
     * "coin" list extra is required, since its size is read straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_balance_detail);

        Intent intent = getIntent();
        coinList = intent.getStringArrayListExtra("coin");
        coinCodes = new String[coinList.size()];
        coinList.toArray(coinCodes);

        selectedCoin = intent.getStringExtra("selected_coin");

        // Only refreshes coin types through CoinUtils; the toolbar itself is styled in onStart.
        initToolbar();
        initViews();
        updateCoinStatus();
        refreshCoinHeader();

        presenter = new WalletBalancePresenter();
        presenter.attachView(this);
        EventBus.getDefault().register(this);

        loadAddressAndBalance();
    }

    /**
     * Both fields are cleared first so the completion check below only passes for this round's
     * responses. merge lets the two responses arrive in either order, and onSuccess tells them
     * apart by the data's runtime type. If the address list lands first, its views are filled,
     * balanceDetail is still null, and the method returns with the progress view still up; the
     * balance response then finds both set and shows content. A non-zero code or error from either
     * shows the error view, whose retry reruns this whole method.
     */
    private void loadAddressAndBalance() {
        balanceDetail = null;
        addressInfos = null;

        progressLayout.showProgress();
        ApiService apiService = RxHelper.create(ApiService.class);
        // Both requests report to the same observer; content shows once both have arrived
        Observable.merge(
                apiService.getBalanceDetail(selectedCoin),
                apiService.getAddressList())
                .compose(RxHelper.bindLifecycle(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult>(this) {

                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (result.getCode() == 0) {
                            Object data = result.getData();
                            if (data instanceof BalanceDetailBean) {
                                balanceDetail = (BalanceDetailBean) data;
                            }
                            // The list is cast without checking its element type.
                            if (data instanceof List) {
                                addressInfos = (List<AddressInfo>) data;
                                updateAddressInfo();
                            }
                            if (balanceDetail == null || addressInfos == null) {
                                return;
                            }
                            progressLayout.showContent();
                            showBalance(balanceDetail);
                        } else {
                            progressLayout.showError();
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ApiErrors.ApiError error) {
                        progressLayout.showError();
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    /**
     * Finds the entry for selectedCoin with indexOf and a probe AddressInfo built from the coin
     * code, so a match depends on AddressInfo.equals. When the list is empty, the coin has no
     * entry or the entry is null, nothing is redrawn and the views keep what they showed before.
     */
    @SuppressLint("StringFormatMatches")
    private void updateAddressInfo() {
        if (!CollectionUtils.isNotEmpty(addressInfos)) {
            return;
        }
        int index = addressInfos.indexOf(new AddressInfo(selectedCoin));
        if (index == -1) {
            return;
        }
        AddressInfo addressInfo = addressInfos.get(index);
        if (addressInfo == null) {
            return;
        }
        boolean isAutoPay = addressInfo.isIs_auto_pay();
        String address = addressInfo.getAddress();

        autoPayIcon.setImageResource(isAutoPay ? R.drawable.ic_auto_pay : R.drawable.ic_auto_pay_off);
        if (!isAutoPay) {
            autoPayContainer.setVisibility(View.GONE);
            autoPayLayout.setVisibility(View.GONE);
            minimalPaymentText.setVisibility(View.GONE);
        } else {
            autoPayContainer.setVisibility(View.VISIBLE);
            autoPayLayout.setVisibility(View.VISIBLE);
            minimalPaymentText.setVisibility(View.VISIBLE);
        }

        withdrawAddressText.setText(address);
        // An empty address is shown as the empty_address string rather than as blank text.
        withdrawAddressText.setText(TextUtils.isEmpty(address) ? getString(R.string.empty_address) : address);

        // canPaymentLayout is also set by updateCoinStatus from the coin type's is_payment flag;
        // whichever runs last wins, and after a coin switch this method runs after it.
        if (addressInfo.isCan_payment()) {
            canPaymentLayout.setVisibility(View.VISIBLE);
        } else {
            canPaymentLayout.setVisibility(View.GONE);
        }
        String minimalPayment = addressInfo.getMinimal_payment();

        String text;
        if (ThemeUtils.useFullFormat(AppContext.get())) {
            text = getString(R.string.minimal_payment_already_set,
                    minimalPayment,
                    selectedCoin,
                    minimalPayment,
                    selectedCoin);
        } else {
            text = getString(R.string.minimal_payment_already_set, minimalPayment, selectedCoin);
        }
        minimalPaymentText.setText(text);

        // Amount and coin are joined with no separator, e.g. "0.5" and "ETH" give "0.5ETH".
        minimalPaymentAmountText.setText(minimalPayment + selectedCoin);

        List<String> choices = addressInfo.getMinimal_payment_choices();
        // The arrow shows only with at least two choices, since a single choice leaves nothing to
        // pick.
        if (CollectionUtils.isNotEmpty(choices) && choices.size() > 1) {
            choicesArrow.setVisibility(View.VISIBLE);
        } else {
            choicesArrow.setVisibility(View.GONE);
        }
        // Only "CoinEx" and "chain" change the label; any other or empty type leaves the previous
        // text in place.
        String addressType = addressInfo.getAddress_type();
        if (!TextUtils.isEmpty(addressType)) {
            switch (addressType) {
                case "CoinEx":
                    addressTypeText.setText(getString(R.string.coinex_address));
                    break;
                case "chain":
                    addressTypeText.setText(getString(R.string.chain_address));
                    break;
            }
        }
    }

    /**
     * Applies the result of the address-update flow. reload keeps the incoming flag: on success
     * the new address, type and auto-pay state are written locally and shown at once, then the
     * address list is fetched again to replace them with server data; otherwise the stored values
     * are reapplied, redrawing the saved state, and no request is made. Nothing happens before the
     * address list has an entry for the coin.
     */
    private void updateAutoPay(boolean isAutoPay, String address, String addressType) {
        if (!CollectionUtils.isNotEmpty(addressInfos)) {
            return;
        }
        int index = addressInfos.indexOf(new AddressInfo(selectedCoin));
        if (index == -1) {
            return;
        }

        AddressInfo addressInfo = addressInfos.get(index);
        if (addressInfo == null) {
            return;
        }
        final boolean reload = isAutoPay;
        // Without auto pay the stored address settings are kept
        if (!isAutoPay) {
            isAutoPay = addressInfo.isIs_auto_pay();
            address = addressInfo.getAddress();
            addressType = addressInfo.getAddress_type();
        }

        addressInfo.setIs_auto_pay(isAutoPay);
        addressInfo.setAddress(address);
        // An empty type keeps the stored type and the label already shown.
        if (!TextUtils.isEmpty(addressType)) {
            addressInfo.setAddress_type(addressType);
            switch (addressType) {
                case "CoinEx":
                    addressTypeText.setText(getString(R.string.coinex_address));
                    break;
                case "chain":
                    addressTypeText.setText(getString(R.string.chain_address));
                    break;
            }
        }

        autoPayIcon.setImageResource(isAutoPay ? R.drawable.ic_auto_pay : R.drawable.ic_auto_pay_off);
        if (!isAutoPay) {
            autoPayContainer.setVisibility(View.GONE);
            autoPayLayout.setVisibility(View.GONE);
            minimalPaymentText.setVisibility(View.GONE);
        } else {
            autoPayContainer.setVisibility(View.VISIBLE);
            autoPayLayout.setVisibility(View.VISIBLE);
            minimalPaymentText.setVisibility(View.VISIBLE);
        }

        withdrawAddressText.setText(TextUtils.isEmpty(address) ? getString(R.string.empty_address) : address);

        // The refetch replaces addressInfos wholesale and redraws through updateAddressInfo; the
        // balance is not reloaded.
        if (reload) {
            progressLayout.showProgress();
            ApiService apiService = RxHelper.create(ApiService.class);
            apiService.getAddressList()
                    .compose(RxHelper.bindLifecycle(this))
                    .subscribe(new RxHelper.ApiObserver<HttpResult<List<AddressInfo>>>(this) {

                        @Override
                        protected void onSuccess(HttpResult<List<AddressInfo>> result) {
                            if (result.getCode() == 0) {
                                progressLayout.showContent();
                                addressInfos = result.getData();
                                updateAddressInfo();
                            } else {
                                progressLayout.showError();
                                ToastUtil.show(result.getMessage());
                            }
                        }

                        @Override
                        protected void onError(ApiErrors.ApiError error) {
                            progressLayout.showError();
                            ToastUtil.show(error.getMessage());
                        }
                    });
        }
    }

    /**
     * The extras are read back in onCreate under the same keys, "coin" and "selected_coin".
     */
    public static void start(Context context, ArrayList<String> coins, String selectedCoin) {
        Intent intent = new Intent(context, WalletBalanceDetailActivity.class);
        intent.putStringArrayListExtra("coin", coins);
        intent.putExtra("selected_coin", selectedCoin);
        context.startActivity(intent);
    }

    /**
     * The account balance is shown as the raw string; the frozen and confirming rows appear only
     * when AmountUtils.signum of their amount is positive, so "0" or a negative amount hides the
     * row and "1.5" shows it formatted.
     */
    private void showBalance(BalanceDetailBean balanceDetail) {
        if (balanceDetail == null) {
            return;
        }
        accountBalanceText.setText(balanceDetail.getAccount_balance());

        String freezed_balance = balanceDetail.getFreezed_balance();
        if (AmountUtils.signum(freezed_balance) <= 0) {
            freezedBalanceLayout.setVisibility(View.GONE);
        } else {
            freezedBalanceLayout.setVisibility(View.VISIBLE);
            freezedBalanceText.setText(AmountUtils.format(freezed_balance));
        }

        String confirming_balance = balanceDetail.getConfirming_balance();
        if (AmountUtils.signum(confirming_balance) <= 0) {
            confirmingBalanceLayout.setVisibility(View.GONE);
        } else {
            confirmingBalanceLayout.setVisibility(View.VISIBLE);
            confirmingBalanceText.setText(AmountUtils.format(confirming_balance));
        }
    }

    /**
     * With email verified and Google or phone bound, WithdrawActivity opens with the full coin
     * list, the current coin and the type. Otherwise exactly one dialog appears: the email one
     * while email is unverified, even when no Google or phone binding exists either, and the
     * Google-or-phone action sheet once email is done.
     */
    private void openWithdraw(int type) {
        if (AccountUtils.isGoogleOrPhoneBound(AppContext.get()) && AccountUtils.isEmailVerified(AppContext.get())) {
            WithdrawActivity.start(this, coinList, selectedCoin, type);
            return;
        }

        ConfirmDialogView dialogView;
        if (!AccountUtils.isEmailVerified(AppContext.get())) {
            EmailVerifyDialog emailVerifyDialog = new EmailVerifyDialog(this);
            emailVerifyDialog.setListener(new EmailVerifyDialog.EmailVerifyListener() {
                @Override
                public void onVerifyEmail() {
                    UpdateEmailVerifyActivity.start(WalletBalanceDetailActivity.this);
                }
            });
            dialogView = emailVerifyDialog;
        } else {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
            actionSheetDialog.setListener(new ActionSheetDialog.ActionSheetListener() {
                @Override
                public void onGoogleSelected() {
                    UpdateGoogleActivity.start(WalletBalanceDetailActivity.this, null, "2");
                }

                @Override
                public void onPhoneSelected() {
                    UpdatePhoneActivity.start(WalletBalanceDetailActivity.this, null, "2");
                }
            });
            dialogView = actionSheetDialog;
        }
        dialogView.show();
    }

    /**
     * Uses the same two gates and dialogs as openWithdraw, but on success goes to verifyAddress,
     * passing operateBusiness through unchanged ("0" from the auto-pay controls, "1" from the
     * threshold button).
     */
    private void checkAndVerifyAddress(String operateBusiness) {
        if (AccountUtils.isEmailVerified(AppContext.get()) && AccountUtils.isGoogleOrPhoneBound(AppContext.get())) {
            verifyAddress(operateBusiness);
            return;
        }

        ConfirmDialogView dialogView;
        if (!AccountUtils.isEmailVerified(AppContext.get())) {
            EmailVerifyDialog emailVerifyDialog = new EmailVerifyDialog(this);
            emailVerifyDialog.setListener(new EmailVerifyDialog.EmailVerifyListener() {
                @Override
                public void onVerifyEmail() {
                    UpdateEmailVerifyActivity.start(WalletBalanceDetailActivity.this);
                }
            });
            dialogView = emailVerifyDialog;
        } else {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
            actionSheetDialog.setListener(new ActionSheetDialog.ActionSheetListener() {
                @Override
                public void onGoogleSelected() {
                    UpdateGoogleActivity.start(WalletBalanceDetailActivity.this, null, "2");
                }

                @Override
                public void onPhoneSelected() {
                    UpdatePhoneActivity.start(WalletBalanceDetailActivity.this, null, "2");
                }
            });
            dialogView = actionSheetDialog;
        }
        dialogView.show();
    }

    /**
     * Refreshes user info and stores it through AccountUtils.saveLoginData before opening
     * WithdrawAddressVerifyActivity for the current coin and operation. The loading dialog is
     * dismissed on every outcome; a null result or null data opens nothing, and a non-zero code
     * shows the server message.
     */
    private void verifyAddress(String operateBusiness) {
        showLoading(false);
        RxHelper.create(ApiService.class)
                .getUserInfo()
                .compose(RxHelper.bindLifecycle(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult<LoginData>>(WalletBalanceDetailActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult<LoginData> result) {
                        dismissLoading();
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            LoginData loginData = result.getData();
                            if (loginData != null) {
                                AccountUtils.saveLoginData(AppContext.get(), loginData);
                                WithdrawAddressVerifyActivity.start(WalletBalanceDetailActivity.this, selectedCoin, operateBusiness);
                            }
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ApiErrors.ApiError error) {
                        dismissLoading();
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    /**
     * Redraws the title, icon, background and coin name for selectedCoin; called once in onCreate
     * and again after each coin switch.
     */
    private void refreshCoinHeader() {
        getCenterTitle().setText(String.format(getResources().getString(R.string.withdraw_coin_wallet_balance), selectedCoin));
        getCenterTitle().setTextColor(getResources().getColor(R.color.color_4A4A4A));

        // The coin's placeholder serves both while loading and on failure; Integer.MIN_VALUE is
        // Glide's original-size value, so the icon is not resized to the view.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(CoinUtils.getPlaceholder(this, selectedCoin))
                .error(CoinUtils.getPlaceholder(this, selectedCoin))
                .override(Integer.MIN_VALUE);
        com.bumptech.glide.Glide.with(this)
                .load(CoinUtils.getIconUrl(selectedCoin))
                .apply(options)
                .into(coinIcon);

        // Backgrounds cycle by the coin's position in coinList modulo 5, e.g. position 7 uses
        // background 2.
        coinBackground.setBackgroundDrawable(ClickUtils.getCoinBackground(coinList.indexOf(selectedCoin) % 5));

        coinNameText.setText(String.format(getResources().getString(R.string.address_title), selectedCoin));
    }

    /**
     * Paints the deposit, withdraw and inner-withdraw buttons as enabled or disabled from cached
     * type info and stores that info in their tags for onClick. When no info exists for the coin
     * it returns early, leaving tags and colours as they were, which before any successful call
     * means null tags.
     */
    private void updateCoinStatus() {
        CoinTypeInfo coinTypeInfo = CoinUtils.getCoinTypeInfo(this, selectedCoin);
        if (coinTypeInfo == null) {
            return;
        }
        boolean isDeposit = coinTypeInfo.isIs_deposit();
        boolean isWithdraw = coinTypeInfo.isIs_withdraw();
        boolean isPayment = coinTypeInfo.isIs_payment();
        if (isDeposit) {
            depositView.setTextColor(Color.parseColor("#4a4a4a"));
            depositView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_send, 0, 0);
        } else {
            depositView.setTextColor(Color.parseColor("#969696"));
            depositView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_send_disabled, 0, 0);
        }
        depositView.setTag(coinTypeInfo);

        if (isWithdraw) {
            withdrawView.setTextColor(Color.parseColor("#4a4a4a"));
            withdrawView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_withdraw, 0, 0);
        } else {
            withdrawView.setTextColor(Color.parseColor("#969696"));
            withdrawView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_withdraw_disabled, 0, 0);
        }
        withdrawView.setTag(coinTypeInfo);

        boolean isCoinExWithdraw = coinTypeInfo.isIs_inner_withdraw();

        if (isCoinExWithdraw) {
            innerWithdrawView.setTextColor(Color.parseColor("#4a4a4a"));
            innerWithdrawView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_exchange, 0, 0);
        } else {
            innerWithdrawView.setTextColor(Color.parseColor("#969696"));
            innerWithdrawView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_exchange_disabled, 0, 0);
        }
        innerWithdrawView.setTag(coinTypeInfo);

        // The external button is enabled only when the map has a "CoinEx" key; its value then
        // chooses the colour and icon. Without the key the view is disabled, so it receives no
        // clicks at all.
        Map<String, Boolean> outerEx = coinTypeInfo.getIs_external_withdraw();
        if (CollectionUtils.isNotEmpty(outerEx) && outerEx.containsKey("CoinEx")) {
            externalWithdrawView.setEnabled(true);
            if (outerEx.get("CoinEx")) {
                externalWithdrawView.setTextColor(Color.parseColor("#4a4a4a"));
                externalWithdrawView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_blockchain, 0, 0);
            } else {
                externalWithdrawView.setTextColor(Color.parseColor("#969696"));
                externalWithdrawView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_blockchain_disabled, 0, 0);
            }
        } else {
            externalWithdrawView.setEnabled(false);
            externalWithdrawView.setTextColor(Color.parseColor("#969696"));
            externalWithdrawView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_blockchain_disabled, 0, 0);
        }
        externalWithdrawView.setTag(outerEx);

        // Initial visibility from the coin type; updateAddressInfo can change it once an address
        // entry is found.
        if (isPayment) {
            canPaymentLayout.setVisibility(View.VISIBLE);
        } else {
            canPaymentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only refreshes cached coin types; toolbar styling is in onStart.
     */
    public void initToolbar() {
        CoinUtils.refreshCoinTypes(this);
    }

    /**
     * Binds views and wires click handling; must run before anything in the activity writes to
     * these fields.
     */
    private void initViews() {
        coinIcon = findViewById(R.id.coinIcon);
        coinBackground = findViewById(R.id.coinBackground);
        coinNameText = findViewById(R.id.coinNameText);

        accountBalanceText = findViewById(R.id.accountBalanceText);
        accountBalanceText.setTypeface(ClickUtils.getNumberTypeface());
        freezedBalanceText = findViewById(R.id.freezedBalanceText);
        freezedBalanceText.setTypeface(ClickUtils.getNumberTypeface());
        confirmingBalanceText = findViewById(R.id.confirmingBalanceText);
        confirmingBalanceText.setTypeface(ClickUtils.getNumberTypeface());
        withdrawAddressText = findViewById(R.id.withdrawAddressText);

        canPaymentLayout = findViewById(R.id.canPaymentLayout);

        autoPayContainer = findViewById(R.id.autoPayContainer);

        confirmingBalanceLayout = findViewById(R.id.confirmingBalanceLayout);
        TextView confirm_receive_diff_label = findViewById(R.id.confirm_receive_diff_label);
        freezedBalanceLayout = findViewById(R.id.freezedBalanceLayout);

        autoPayLayout = findViewById(R.id.autoPayLayout);
        minimalPaymentText = findViewById(R.id.minimalPaymentText);

        depositView = findViewById(R.id.depositTextView);
        depositView.setOnClickListener(this);

        withdrawView = findViewById(R.id.withdrawTextView);
        withdrawView.setOnClickListener(this);

        innerWithdrawView = findViewById(R.id.innerWithdrawTextView);
        innerWithdrawView.setOnClickListener(this);

        externalWithdrawView = findViewById(R.id.externalWithdrawTextView);
        externalWithdrawView.setOnClickListener(this);

        recordView = findViewById(R.id.recordTextView);
        recordView.setOnClickListener(this);

        getCenterIcon().setImageResource(R.drawable.ic_coin_switch);

        popupMask = findViewById(R.id.popupMask);
        // Tapping the mask closes an open popup and hides the mask even when the popup is already
        // gone.
        popupMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coinSelectorPopup != null && coinSelectorPopup.isShowing()) {
                    coinSelectorPopup.dismiss();
                }
                popupMask.setVisibility(View.GONE);
            }
        });

        progressLayout = findViewById(R.id.progressLayout);
        // Retry from the error view reruns the full two-request load, whichever request failed.
        progressLayout.setRetryLoadDataCallback(new ProgressLayout.RetryCallback() {
            @Override
            public void onRetry() {
                loadAddressAndBalance();
            }
        });

        thresholdButton = findViewById(R.id.thresholdButton);
        thresholdButton.setOnClickListener(this);

        addressTypeText = findViewById(R.id.addressTypeText);
        minimalPaymentAmountText = findViewById(R.id.minimalPaymentAmountText);
        choicesArrow = findViewById(R.id.choicesArrow);
        choicesArrow.setOnClickListener(this);

        autoPayIcon = findViewById(R.id.autoPayIcon);
        autoPayIcon.setOnClickListener(this);
    }

    /**
     * Undoes the presenter attach and EventBus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow just finishes this activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every start, so the title reflects the current selectedCoin when the user returns.
     * The right container opens the coin page and the centre container opens the coin popup, both
     * through onClick. The navigation icon is tinted to the title colour after the up arrow is
     * enabled.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setStatusBarBackground(ThemeManager.getInstance().getStatusBarColor(), 255);
        setToolbarBackground(getResources().getDrawable(R.drawable.toolbar_background_white), 255);
        StatusBarUtil.setStatusBarStyle(getWindow());
        getLeftContainer().setVisibility(View.GONE);

        getCenterTitle().setText(String.format(getResources().getString(R.string.withdraw_coin_wallet_balance), selectedCoin));
        getCenterTitle().setTextColor(getResources().getColor(R.color.color_4A4A4A));

        getRightTitle().setText(getResources().getString(R.string.coin_page));
        getRightTitle().setTextColor(getResources().getColor(R.color.color_2FC6B2));
        getRightContainer().setPadding(DensityUtils.dp2px(12), DensityUtils.dp2px(5), DensityUtils.dp2px(12), DensityUtils.dp2px(5));
        getRightContainer().setOnClickListener(this);

        getCenterContainer().setOnClickListener(this);

        setDividerVisible(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable navigationIcon = getToolbar().getNavigationIcon();
        navigationIcon.setColorFilter(getResources().getColor(R.color.color_4A4A4A), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Opens the coin popup below the toolbar with a mask over the content; it does nothing while
     * detached or with no coins, and any popup already showing is replaced.
     */
    public void showCoinSelector() {
        if (!attached) {
            return;
        }

        if (coinCodes == null || coinCodes.length <= 0) {
            return;
        }

        if (coinSelectorPopup != null && coinSelectorPopup.isShowing()) {
            coinSelectorPopup.dismiss();
        }

        CoinSelectView coinSelectView = new CoinSelectView(this);
        coinSelectView.setData(Arrays.asList(coinCodes));
        coinSelectView.setOnCoinSelectedListener(new CoinSelectView.OnCoinSelectedListener() {
            @Override
            public void onCoinSelected(AdapterView<?> parent, View view, int position, long id, String selectedCoinCode) {
                // Uses the position rather than the passed code; this matches because the view was
                // given coinCodes in the same order.
                selectedCoin = coinCodes[position];
                updateCoinStatus();

                if (coinSelectorPopup != null) {
                    coinSelectorPopup.dismiss();
                }

                // After a switch only the balance is refetched; updateAddressInfo reuses the
                // cached address list for the new coin.
                loadBalance();

                refreshCoinHeader();

                updateAddressInfo();
            }
        });

        coinSelectorPopup = new PopupWindow(coinSelectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        coinSelectorPopup.setBackgroundDrawable(new ColorDrawable());
        coinSelectorPopup.setTouchable(true);
        // Closing by any route restores the down icon and hides the mask.
        coinSelectorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getCenterIcon().setImageResource(R.drawable.ic_coin_switch);
                popupMask.setVisibility(View.GONE);
            }
        });
        getCenterIcon().setImageResource(R.drawable.ic_coin_switch_up);

        // The mask starts below the action bar
        FrameLayout.LayoutParams maskParams = (FrameLayout.LayoutParams) popupMask.getLayoutParams();
        maskParams.setMargins(0, actionBarLayout.getHeight(), 0, 0);
        popupMask.setLayoutParams(maskParams);
        // Drops the popup one pixel below the toolbar.
        coinSelectorPopup.showAsDropDown(getToolbar(), 0, 1);
        popupMask.setVisibility(View.VISIBLE);
    }

    /**
     * Balance-only reload after a coin switch, using the loading dialog rather than the progress
     * view. A success with null data leaves the previous balance on screen; a non-zero code or
     * error shows the error view, and its retry reloads both balance and addresses.
     */
    private void loadBalance() {
        showLoading(false);
        progressLayout.setFlagSuccess(false);
        ApiService apiService = RxHelper.create(ApiService.class);
        apiService.getBalanceDetail(selectedCoin)
                .compose(RxHelper.bindLifecycle(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult<BalanceDetailBean>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<BalanceDetailBean> result) {
                        dismissLoading();
                        if (result.getCode() == 0) {
                            BalanceDetailBean balanceDetailBean = result.getData();
                            if (balanceDetailBean != null) {
                                balanceDetail = balanceDetailBean;
                                showBalance(balanceDetailBean);
                            }
                        } else {
                            progressLayout.showError();
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ApiErrors.ApiError error) {
                        dismissLoading();
                        progressLayout.showError();
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    /**
     * Fetches the coin config, saves it as JSON in AppPrefs.CoinConfig, then has CoinPageNavigator
     * open the page for the current coin. Null data opens nothing, and the loading dialog shown by
     * the caller is dismissed on every outcome.
     */
    private void openCoinPage() {
        ApiService apiService = RxHelper.create(ApiService.class);
        apiService.getCoinConfig()
                .compose(RxHelper.bindLifecycle(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult<JsonObject>>(this) {
                    @Override
                    public void onSuccess(HttpResult<JsonObject> result) {
                        dismissLoading();
                        if (result.getCode() == 0) {
                            JsonObject data = result.getData();
                            if (data == null) {
                                return;
                            }
                            Gson gson = new Gson();
                            AppPrefs.CoinConfig.save(gson.toJson(data));
                            CoinPageNavigator.getInstance().open(WalletBalanceDetailActivity.this, selectedCoin);
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiErrors.ApiError error) {
                        dismissLoading();
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    /**
     * Same indexOf lookup as updateAddressInfo; returns null when the list is not loaded or lacks
     * an entry for the coin, and can also return a null element stored in the list.
     */
    private AddressInfo getCurrentAddressInfo() {
        if (!CollectionUtils.isNotEmpty(addressInfos)) {
            return null;
        }
        int index = addressInfos.indexOf(new AddressInfo(selectedCoin));
        if (index == -1) {
            return null;
        }
        return addressInfos.get(index);
    }
}
