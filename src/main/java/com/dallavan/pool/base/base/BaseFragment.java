/*
 * Base fragment that tracks Rx work in one lazily created CompositeDisposable, switches a
 * ProgressLayout between content, empty, error and progress states, and keeps at most one progress
 * dialog. Unlike the activity base, it runs none of its own setup hooks. A subclass sets
 * mRootView, then calls initializeView to find the refresh and state views, then registerListener
 * to wire pull-to-refresh and retry to onSwipeRefresh and onRetryLoadData, each of which first
 * clears pending work. onDestroy unregisters from EventBus when registered and clears the tracked
 * work.
 */
package com.dallavan.pool.base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.trello.rxlifecycle3.components.support.RxFragment;
import com.dallavan.pool.R;
import com.dallavan.pool.utils.CommonInfoUtil;
import com.dallavan.pool.core.common.log.Logger;
import com.dallavan.pool.widget.ProgressLayout;
import com.dallavan.pool.widget.dialog.ProgressDialogFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends RxFragment {
    private static final String TAG = "BaseFragment";
    
    /**
     * Must be set by the subclass before initializeView; while it is null, initializeView finds no
     * views.
     */
    protected View mRootView;
    /**
     * Filled from getArguments only when a subclass calls getBundleData.
     */
    protected Bundle mBundle;
    protected ProgressLayout mProgressLayout;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    private CompositeDisposable mCompositeDisposable;
    private ProgressDialogFragment mProgressDialog;

    /**
     * Null is ignored; the composite is created on first use, and the log prints how many
     * disposables are tracked.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
        Logger.d(TAG, "CompositeDisposable size = " + mCompositeDisposable.size());
    }

    /**
     * Clears this fragment's tracked work and asks CommonInfoUtil to clear its own; the refresh
     * and retry callbacks call this before reloading.
     */
    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        CommonInfoUtil.clearDisposable();
    }

    /**
     * Runs directly on the calling thread, unlike the activity version, and sets the field to null
     * so the next show creates a new dialog.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * The layout the subclass inflates; by default the one getLayoutId names.
     */
    protected int getContentLayoutId() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void getBundleData() {
        mBundle = getArguments();
    }

    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    protected void initializeView() {
        // Both lookups are skipped while mRootView is null, leaving the fields null so the state
        // and refresh methods do nothing.
        if (mRootView != null) {
            mSwipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh_layout);
            mProgressLayout = mRootView.findViewById(R.id.progressLayout);
        }
    }

    public boolean isRefreshEnable() {
        return true;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        clearDisposable();
    }
    
    protected void onRetryLoadData() {

    }

    protected void onSwipeRefresh() {

    }

    public void onSwipeRefreshComplete() {
        // Does nothing when refresh is disabled, since registerListener then started no
        // pull-to-refresh.
        if (isRefreshEnable()) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Needs initializeView first; when isRefreshEnable is false, the gesture is disabled and no
     * refresh listener is set.
     */
    protected void registerListener() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(isRefreshEnable());
            if (isRefreshEnable()) {
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        clearDisposable();
                        onSwipeRefresh();
                    }
                });
            }
        }

        if (mProgressLayout != null) {
            mProgressLayout.setRetryLoadDataCallback(new ProgressLayout.OnRefreshDataListener() {
                @Override
                public void refreshData() {
                    clearDisposable();
                    onRetryLoadData();
                }
            });
        }
    }

    public void removeDisposable(Disposable disposable) {
        if (mCompositeDisposable != null && disposable != null) {
            mCompositeDisposable.remove(disposable);
        }
    }
    
    public void showContent() {
        if (mProgressLayout != null) {
            mProgressLayout.showContent();
        }
    }

    public void showEmpty() {
        if (mProgressLayout != null) {
            mProgressLayout.showEmpty();
        }
    }
    
    public void showNetError() {
        if (mProgressLayout != null) {
            mProgressLayout.showError();
        }
    }

    public void showProgress() {
        if (mProgressLayout != null) {
            mProgressLayout.showProgress();
        }
    }
    
    public void showProgressDialog() {
        showProgressDialog(true);
    }

    protected void requestDatas() {

    }

    /**
     * Toggles the gesture at runtime without adding a listener, so enabling it after
     * registerListener skipped the listener leaves a pull with no callback.
     */
    public void updateSwipeRefreshStatus(boolean isEnabled) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(isEnabled);
        }
    }

    /**
     * Reuses an existing dialog, keeping the flag and message it was created with, and shows it
     * through getFragmentManager.
     */
    public void showProgressDialog(boolean isCancelAble) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialogFragment.newInstance(isCancelAble);
        }
        mProgressDialog.show(getFragmentManager());
    }
    
    public void showEmpty(String msg, int resId) {
        mProgressLayout.showEmpty(msg, resId);
    }
    
    public void showProgressDialog(boolean isCancelAble, String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialogFragment.newInstance(msg, isCancelAble);
        }
        mProgressDialog.show(getFragmentManager());
    }
}
