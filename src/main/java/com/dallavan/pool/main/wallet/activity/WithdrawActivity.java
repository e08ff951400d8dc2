/*
 * Screen that shows a withdrawal form for one coin in one of three modes chosen by `withdrawType`
 * (0, 1 or 2), each mode hosted by its own fragment in `fl_withdraw_container`. `initData`
 * registers for EventBus, builds `coinList` from the coins whose flags allow the current mode, and
 * fetches the coin's balance detail. A successful response goes to `showWithdrawFragment`, which
 * shows or adds the mode's fragment with the coin and balance. Tapping the toolbar title opens a
 * coin picker; picking a different coin retitles the screen and refetches. A successful
 * `CloseWithdrawEvent` also refetches, and `Companion.navigate` opens the screen through ARouter
 * with the coin and mode as extras.
 */
package com.dallavan.pool.main.wallet.activity;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.BaseBindingActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.databinding.ActivityWithdrawBinding;
import com.dallavan.pool.databinding.CommonTitleBarBinding;
import com.dallavan.pool.main.wallet.event.CloseWithdrawEvent;
import com.dallavan.pool.main.wallet.fragment.InnerTransferFragment;
import com.dallavan.pool.main.wallet.fragment.NormalWithdrawFragment;
import com.dallavan.pool.main.wallet.fragment.Transfer2CoinExFragment;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.system.CoinTypeInfo;
import com.dallavan.pool.model.wallet.BalanceDetailBean;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinInfoUtils;
import com.dallavan.pool.utils.CollectionUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.coin.CoinSelectView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 提现 */
@Route(path = "/pool/main/wallet/withdrawactivity")
public final class WithdrawActivity extends BaseBindingActivity<ActivityWithdrawBinding> {

    /**
     * Single holder of `navigate`, reached as `WithdrawActivity.Companion`.
     */
    public static final Companion Companion = new Companion();

    /**
     * Coin whose balance is fetched; it is also the toolbar title and changes when another coin is
     * picked.
     */
    @Autowired public String currentCoin = "";
    /**
     * Mode read from the "currentWithdrawType" extra; 0 is the int default when nothing sets it.
     * It selects the coin flag in `initCoinList`, the fragment in `showWithdrawFragment` and the
     * description text in `initViews`.
     */
    @Autowired(name = "currentWithdrawType") public int withdrawType;

    /**
     * Each of these fragment fields starts null; a fragment is created once, on the first balance
     * result for its mode, then reused.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private NormalWithdrawFragment normalWithdrawFragment;
    private InnerTransferFragment innerTransferFragment;
    private Transfer2CoinExFragment transfer2CoinExFragment;

    private PopupWindow coinPopupWindow;
    /**
     * Coins offered by the picker. It is filled only by `initCoinList`; while empty,
     * `showCoinPicker` does nothing.
     */
    private List<String> coinList = new ArrayList<>();

    /**
     * Appends each coin whose `CoinTypeInfo` exists and allows the current mode. Mode 0 needs
     * `isIs_withdraw`, mode 1 needs `isIs_inner_withdraw`, and mode 2 needs the external-withdraw
     * map to hold "CoinEx" mapped to true. For example, in mode 2 a coin whose map lacks "CoinEx"
     * is skipped.
     */
    private void initCoinList() {
        List<String> coins = CoinInfoUtils.getCoins(AppContext.getContext());
        if (CollectionUtils.isNotEmpty(coins)) {
            for (final String coin : coins) {
                CoinTypeInfo coinTypeInfo = CoinInfoUtils.getCoinTypeInfo(AppContext.getContext(), coin);
                if (coinTypeInfo != null) {
                    if (withdrawType == 0) {
                        if (!coinTypeInfo.isIs_withdraw()) {
                            continue;
                        }
                    } else if (1 == withdrawType) {
                        if (!coinTypeInfo.isIs_inner_withdraw()) {
                            continue;
                        }
                    } else if (2 == withdrawType) {
                        final Map<String, Boolean> transferExchange = coinTypeInfo.getIs_external_withdraw();
                        // An empty map or a missing "CoinEx" key skips the coin before the value
                        // is read on the next check.
                        if (!CollectionUtils.isNotEmpty(transferExchange) || !transferExchange.containsKey("CoinEx")) {
                            continue;
                        }
                        if (!transferExchange.get("CoinEx")) {
                            continue;
                        }
                    } else {
                        // Any mode other than 0, 1 or 2 skips every coin, so the list stays empty
                        // and the picker never opens.
                        continue;
                    }
                    coinList.add(coin);
                }
            }
        }
    }

    /**
     * Requests the balance detail for `currentCoin` and applies `HttpClient.transformer(this)`.
     * Code 0 with non-null data goes to `showWithdrawFragment`. A non-zero code or a request error
     * shows the message and the error view. The returned `Unit.INSTANCE` is ignored by every
     * caller shown.
     */
    private Unit fetchBalanceDetail() {
        HttpClient.create(ApiService.class)
                .getBalanceDetail(currentCoin)
                .compose(HttpClient.transformer(this))
                .subscribe(
                        new HttpClient.HttpObserver<HttpResult<BalanceDetailBean>>(this) {
                            @Override
                            protected void onSuccess(HttpResult<BalanceDetailBean> t) {
                                // Loading is hidden and content shown before the result is
                                // checked. A null response or null data therefore leaves the
                                // content view without updating any fragment.
                                hideLoading();
                                showContentView();
                                if (t == null) return;
                                if (t.getCode() == 0) {
                                    BalanceDetailBean t2 = t.getData();
                                    if (t2 == null) return;
                                    showWithdrawFragment(t2);
                                } else {
                                    ToastUtil.show(t.getMessage());
                                    showErrorView();
                                }
                            }

                            @Override
                            protected void onError(ExceptionHandler.ApiException responseThrowable) {
                                hideLoading();
                                ToastUtil.show(responseThrowable.getMessage());
                                showErrorView();
                            }
                        });
        return Unit.INSTANCE;
    }

    /**
     * Runs its own transaction, replacing the shared manager and transaction fields.
     * `commitAllowingStateLoss` lets the commit proceed even after the activity's state has been
     * saved.
     */
    private void hideFragment(RxFragment toHideFragment) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(toHideFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /** Hides the other withdraw fragments and shows (or creates) the one for the current type. */
    private void showWithdrawFragment(BalanceDetailBean balanceDetailBean) {
        // A mode outside 0–2 matches no case, so no fragment is shown. Other fragments are hidden
        // only if they are visible at that moment.
        switch (withdrawType) {
            case 0:
                if (innerTransferFragment != null) {
                    if (innerTransferFragment.isVisible()) {
                        hideFragment(innerTransferFragment);
                    }
                }
                if (transfer2CoinExFragment != null) {
                    if (transfer2CoinExFragment.isVisible()) {
                        hideFragment(transfer2CoinExFragment);
                    }
                }
                if (normalWithdrawFragment != null) {
                    showFragment(normalWithdrawFragment);
                    // An existing fragment is not recreated, so the new coin and balance reach it
                    // only through `updateCoin`.
                    normalWithdrawFragment.updateCoin(currentCoin, balanceDetailBean);
                } else {
                    // First result for this mode: the fragment is built with the coin and balance
                    // and added under a fixed tag.
                    normalWithdrawFragment =
                            NormalWithdrawFragment.Companion.newInstance(currentCoin, balanceDetailBean);
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(
                            R.id.fl_withdraw_container, normalWithdrawFragment, "NormalWithdrawFragment");
                    fragmentTransaction.commitAllowingStateLoss();
                }
                break;
            case 1:
                if (normalWithdrawFragment != null) {
                    if (normalWithdrawFragment.isVisible()) {
                        hideFragment(normalWithdrawFragment);
                    }
                }
                if (transfer2CoinExFragment != null) {
                    if (transfer2CoinExFragment.isVisible()) {
                        hideFragment(transfer2CoinExFragment);
                    }
                }
                if (innerTransferFragment != null) {
                    showFragment(innerTransferFragment);
                    // Same reuse path as mode 0, for the inner-transfer fragment.
                    innerTransferFragment.updateCoin(currentCoin, balanceDetailBean);
                } else {
                    // First result in mode 1: created and added under the tag
                    // "InnerTransferFragment".
                    innerTransferFragment =
                            InnerTransferFragment.Companion.newInstance(currentCoin, balanceDetailBean);
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(
                            R.id.fl_withdraw_container, innerTransferFragment, "InnerTransferFragment");
                    fragmentTransaction.commitAllowingStateLoss();
                }
                break;
            case 2:
                if (normalWithdrawFragment != null) {
                    if (normalWithdrawFragment.isVisible()) {
                        hideFragment(normalWithdrawFragment);
                    }
                }
                if (innerTransferFragment != null) {
                    if (innerTransferFragment.isVisible()) {
                        hideFragment(innerTransferFragment);
                    }
                }
                if (transfer2CoinExFragment != null) {
                    showFragment(transfer2CoinExFragment);
                    // Same reuse path, for the CoinEx transfer fragment.
                    transfer2CoinExFragment.updateCoin(currentCoin, balanceDetailBean);
                } else {
                    // First result in mode 2: created and added under the tag
                    // "Transfer2CoinExFragment".
                    transfer2CoinExFragment =
                            Transfer2CoinExFragment.companion.newInstance(currentCoin, balanceDetailBean);
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(
                            R.id.fl_withdraw_container,
                            transfer2CoinExFragment,
                            "Transfer2CoinExFragment");
                    fragmentTransaction.commitAllowingStateLoss();
                }
                break;
        }
    }

    /**
     * Mirrors `hideFragment`: a separate transaction that shows the given fragment.
     */
    private void showFragment(RxFragment toShowFragment) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(toShowFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Builds a fresh `CoinSelectView` and popup on each call, dismissing any popup still showing.
     * Picking a new coin refetches the balance, and dismissal restores the arrow and the
     * background alpha.
     */
    public void showCoinPicker() {
        if (coinList.size() <= 0) {
            return;
        }
        if (coinPopupWindow != null && coinPopupWindow.isShowing()) {
            coinPopupWindow.dismiss();
        }
        CoinSelectView coinPicker = new CoinSelectView(this);
        coinPicker.setData(coinList);
        coinPicker.setOnCoinSelectedListener(
                (parent, view, position, id, coin) -> {
                    // The coin is looked up in `coinList` by position rather than taken from the
                    // listener's `coin` argument.
                    String tempCoin = coinList.get(position);
                    // Choosing the current coin returns early, leaving the popup open and skipping
                    // the refetch.
                    if (!TextUtils.isEmpty(currentCoin) && currentCoin.equals(tempCoin)) return;
                    currentCoin = tempCoin;
                    ((ActivityWithdrawBinding) getBinding()).commonToolbar.tvCommonTitle.setText(currentCoin);

                    // The balance for the new coin is fetched; on success the mode's fragment
                    // receives it through `updateCoin`.
                    setLoading(false);
                    fetchBalanceDetail();

                    if (coinPopupWindow != null) {
                        coinPopupWindow.dismiss();
                    }
                });
        // Width -1 and height -2 are `MATCH_PARENT` and `WRAP_CONTENT`; `true` makes the popup
        // focusable.
        coinPopupWindow = new PopupWindow(coinPicker, -1, -2, true);
        coinPopupWindow.setBackgroundDrawable(new ColorDrawable());
        coinPopupWindow.setTouchable(true);
        // Undoes the state set just before showing: alpha back to 1 and the down arrow back in the
        // title.
        coinPopupWindow.setOnDismissListener(
                () -> {
                    setBackgroundAlpha(1f);
                    ((ActivityWithdrawBinding) getBinding())
                            .commonToolbar
                            .tvCommonTitle
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                });
        ((ActivityWithdrawBinding) getBinding())
                .commonToolbar
                .tvCommonTitle
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up_gray, 0);
        setBackgroundAlpha(0.8f);
        // Anchored under the title bar with a 1-pixel vertical offset.
        coinPopupWindow.showAsDropDown(((ActivityWithdrawBinding) getBinding()).commonToolbar.clTitleBar, 0, 1);
    }

    @Override
    protected String getToolbarTitle() {
        // Title is the coin code, "" if no extra was given.
        return currentCoin;
    }

    @Override
    protected void initData() {
        // Paired with the unregister in `onDestroy`; needed for `onCloseWithdraw` to receive
        // events.
        EventBus.getDefault().register(this);

        // The list must be built before the picker can open, since `showCoinPicker` returns on an
        // empty list.
        initCoinList();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // Stays up until `fetchBalanceDetail` reports success or error.
        showLoadingView();

        fetchBalanceDetail();
    }

    @Override
    protected void initViews() {
        CommonTitleBarBinding titleBar = ((ActivityWithdrawBinding) getBinding()).commonToolbar;

        // The down arrow marks the title as a closed picker; `showCoinPicker` swaps in an up arrow
        // while it is open.
        titleBar.tvCommonTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        ClickUtils.INSTANCE.setOnClickListener(
                titleBar.tvCommonTitle,
                new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        showCoinPicker();
                        return Unit.INSTANCE;
                    }
                });

        TextView tvWithdrawTypeDescribe = ((ActivityWithdrawBinding) getBinding()).tvWithdrawTypeDescribe;
        String describe;
        // Unknown modes fall back to the same text as mode 0.
        switch (withdrawType) {
            case 0:
                describe = getString(R.string.withdraw_to_address);
                break;
            case 1:
                describe = getString(R.string.withdraw_to_inner_account);
                break;
            case 2:
                describe = getString(R.string.withdraw_to_copy_exchange);
                break;
            default:
                describe = getString(R.string.withdraw_to_address);
                break;
        }
        tvWithdrawTypeDescribe.setText(describe);
    }

    /**
     * Delivered on the main thread, so the refetch and its view updates run there. Events without
     * success are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWithdraw(CloseWithdrawEvent closeWithdrawEvent) {
        if (closeWithdrawEvent.isWithdrawSuccess()) {
            fetchBalanceDetail();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before `super.onDestroy` so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** 打开提现页面 */
    public static final class Companion {

        private Companion() {}

        /**
         * The extra keys match those read by the injector, including "currentWithdrawType" for the
         * mode.
         */
        public final void navigate(String currentCoin, int currentWithdrawType) {
            ARouter.getInstance()
                    .build("/pool/main/wallet/withdrawactivity")
                    .withString("currentCoin", currentCoin)
                    .withInt("currentWithdrawType", currentWithdrawType)
                    .navigation();
        }
    }
}
