/*
 * Hosts two child fragments in the container view and picks one by coin: "bitcoin" shows
 * SmartMiningPoolFragment (tab 1), and any other coin shows MinePoolFragment (tab 0). Each child
 * is created and added on its first show, and later it is only hidden or shown, so it is never
 * replaced. currentTab records the last tab requested, and the two EventBus handlers compare it
 * with the new coin to decide whether to hide one child and show the other. The coin comes from
 * AccountChangeEvent or CoinChangeEvent, or from MainActivity when the view is first built.
 * onResume hides both children and shows currentTab again.
 */
package com.dallavan.pool.main.pool;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dallavan.pool.R;
import com.dallavan.pool.base.base.BaseFragment;
import com.dallavan.pool.event.AccountChangeEvent;
import com.dallavan.pool.event.CoinChangeEvent;
import com.dallavan.pool.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的矿池
 *
 */
public class MainMinePoolFragment extends BaseFragment {
    private View rootView;
    /**
     * Index of the visible child: 0 is MinePoolFragment and 1 is SmartMiningPoolFragment. It
     * starts at 0, so onResume shows MinePoolFragment when no coin was known at view creation.
     */
    private int currentTab;

    private MinePoolFragment minePoolFragment;
    private SmartMiningPoolFragment smartMiningPoolFragment;
    private FragmentManager fragmentManager;
    /**
     * Reassigned by each show/hide method, because a committed FragmentTransaction cannot be
     * reused; every call starts and commits its own.
     */
    private FragmentTransaction transaction;
    /**
     * Last known coin, from an event or from MainActivity; only the exact string "bitcoin" selects
     * tab 1.
     */
    private String coinType;

    /**
     * Sets currentTab before anything else, so even a value other than 0 or 1 is stored although
     * nothing is shown. The first call for a tab adds the child with a tag and later calls only
     * show it. commitAllowingStateLoss lets this run after state is saved, at the cost of the
     * change being lost if the activity is restored.
     */
    private void showTab(int tab) {
        this.currentTab = tab;
        this.fragmentManager = this.getChildFragmentManager();
        this.transaction = this.fragmentManager.beginTransaction();
        switch (tab) {
            case 0:
                if (this.minePoolFragment != null) {
                    transaction.show(this.minePoolFragment);
                } else {
                    this.minePoolFragment = new MinePoolFragment();
                    this.transaction.add(R.id.container, this.minePoolFragment, "MinePoolFragment");
                }
                break;
            case 1:
                if (this.smartMiningPoolFragment != null) {
                    transaction.show(this.smartMiningPoolFragment);
                } else {
                    this.smartMiningPoolFragment = new SmartMiningPoolFragment();
                    this.transaction.add(R.id.container, this.smartMiningPoolFragment, "SmartMiningPoolFragment");
                }
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides only children that exist and are added, so it can run before either child was created.
     */
    private void hideAllTabs() {
        this.fragmentManager = this.getChildFragmentManager();
        this.transaction = this.fragmentManager.beginTransaction();
        if (this.minePoolFragment != null && this.minePoolFragment.isAdded()) {
            transaction.hide(this.minePoolFragment);
        }
        if (this.smartMiningPoolFragment != null && this.smartMiningPoolFragment.isAdded()) {
            transaction.hide(this.smartMiningPoolFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Reads currentTab, so it must run before showTab overwrites that value with the new tab.
     */
    private void hideCurrentTab() {
        this.fragmentManager = this.getChildFragmentManager();
        this.transaction = this.fragmentManager.beginTransaction();

        switch (this.currentTab) {
            case 0:
                if (this.minePoolFragment != null && this.minePoolFragment.isAdded()) {
                    transaction.hide(this.minePoolFragment);
                }
                break;
            case 1:
                if (this.smartMiningPoolFragment != null && this.smartMiningPoolFragment.isAdded()) {
                    transaction.hide(this.smartMiningPoolFragment);
                }
                break;
            default:
                break;

        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return 1;
    }

    /**
     * Delivered on the posting thread (default mode). It swaps only when the tab differs from the
     * one the coin needs; for example currentTab 0 with coin "bitcoin" hides MinePoolFragment and
     * shows tab 1, while a second "bitcoin" event does nothing.
     */
    @Subscribe
    public void onChangeAccountEvent(AccountChangeEvent event) {
        coinType = event.getCoin();
        // 比特币显示智能矿池页面，其他币种显示普通矿池页面
        if ("bitcoin".equals(coinType)) {
            if (this.currentTab == 0) {
                hideCurrentTab();
                showTab(1);
            }
        } else {
            if (this.currentTab == 1) {
                hideCurrentTab();
                showTab(0);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so inflation, the coin lookup and the initial tab run only
        // on the first onCreateView.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_main_mine_pool, container, false);

            // When no event has set the coin yet, the host MainActivity's current coin is used if
            // the host is that activity.
            if (TextUtils.isEmpty(coinType)) {
                FragmentActivity activity = this.getActivity();
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    coinType = mainActivity.getCurrentCoin();
                }
            }

            FrameLayout container_frame_layout = this.rootView.findViewById(R.id.container);

            // With no coin known, no child is shown here; onResume then shows tab 0.
            if (!TextUtils.isEmpty(coinType)) {
                if ("bitcoin".equals(coinType)) {
                    showTab(1);
                } else {
                    showTab(0);
                }
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so this hide-all then show sequence ends with exactly
        // the currentTab child visible, creating it if needed.
        hideAllTabs();
        showTab(this.currentTab);
    }

    /**
     * Same swap logic as onChangeAccountEvent, but EventBus delivers this one on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedCoinChangeEvent(CoinChangeEvent event) {
        coinType = event.getCoin();
        if ("bitcoin".equals(coinType)) {
            if (this.currentTab == 0) {
                hideCurrentTab();
                showTab(1);
            }
        } else {
            if (this.currentTab == 1) {
                hideCurrentTab();
                showTab(0);
            }
        }
    }
}
