/*
 * Tab fragment that keeps its root view across view recreation and loads its data once, the first
 * time it is both created and visible. Both view creation and setUserVisibleHint(true) call
 * lazyLoad, which runs loadData only when the view exists, the tab is visible and nothing has
 * loaded yet.
 */
package com.dallavan.pool.base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseTabFragment extends BaseFragment {

    protected boolean isViewCreated;
    protected boolean isVisibleToUser;
    protected boolean isDataLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only while mRootView is null; a later onCreateView reuses the cached root
        // without repeating the hooks.
        if(mRootView == null) {
            View contentView = getContentView(inflater, container);
            mRootView = contentView != null ? contentView : inflater.inflate(getContentLayoutId(), container, false);
            getBundleData();
            initializeView();
            // This is set before initViews and onViewReady so that the lazyLoad they trigger
            // passes its view check.
            isViewCreated = true;
            registerListener();
            initViews();
            onViewReady();
        }
        // A cached root can still be attached to its old container, and returning it while
        // attached would make the framework's addView throw.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    protected void onViewReady() {
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onUserVisible();
        } else {
            this.isVisibleToUser = false;
            onUserInvisible();
        }
    }

    /**
     * 当用户可见时调用
     */
    private void onUserVisible() {
        lazyLoad();
    }

    /**
     * 当用户不可见时执行操作
     */
    private void onUserInvisible() {
    }

    protected void initViews() {
    }

    protected void lazyLoad() {
        // For example, if the visible hint arrives before the view exists, lazyLoad skips at that
        // point and onViewReady does the load later.
        if (isViewCreated && isVisibleToUser && !isDataLoaded) {
            loadData();
            // Nothing here resets the flag, so later visibility changes never reload.
            isDataLoaded = true;
        }
    }

    /**
     * The first load of a visible tab; by default requestDatas.
     */
    protected void loadData() {
        requestDatas();
    }
}
