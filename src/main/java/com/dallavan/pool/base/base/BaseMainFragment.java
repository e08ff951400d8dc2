/*
 * Fragment base that inflates its layout and then runs getBundleData, initializeView and
 * registerListener in that order before returning the view. Data requests wait until
 * onActivityCreated, and show/hide changes are routed to the onVisible and onHidden hooks.
 */
package com.dallavan.pool.base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dallavan.pool.core.common.log.Logger;

public abstract class BaseMainFragment extends BaseFragment {

  private static final String TAG = "BaseMainFragment";

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    mRootView = inflater.inflate(getContentLayoutId(), container, false);
    Logger.log(TAG, "onCreateView");

    getBundleData();
    initializeView();
    registerListener();
    return mRootView;
  }

  protected void onVisible() {
    Logger.log(TAG, "onVisible");
  }

  protected void onHidden() {
    Logger.log(TAG, "onHidden");
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after the view is built, so requestDatas can rely on the views set up in onCreateView.
    requestDatas();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      onHidden();
    } else {
      onVisible();
    }
  }
}
