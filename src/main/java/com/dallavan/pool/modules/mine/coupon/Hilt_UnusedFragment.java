package com.dallavan.pool.modules.mine.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import j5.a_2;

import n5.f_2;

import p5.d;

public abstract class Hilt_UnusedFragment extends BaseCouponFragment implements p5.b {

  // ContextWrapper is used as a proxy to Activity Context.
  private ContextWrapper componentContext;

  private final Object componentManagerLock = new Object();

  private volatile f_2 componentManager;

  private boolean disableGetContextFix;

  private boolean injected = false;

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // Passes on the first attach, or when f_2.d of the stored wrapper is this same activity; per
    // the message, fragments should not be retained.
    p5.c_2.c(contextWrapper == null || f_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    // Fragment.onAttach(Context) calls onAttach(Activity) when the host is an Activity, so the
    // steps below may already have run; both are idempotent.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Built once on the first attach and reused across later attaches.
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      disableGetContextFix = a_2.a(super.getContext());
    }
  }

  @java.lang.Override
  public Context getContext() {
    // Detached fragments return null unless disableGetContextFix is set, in which case the wrapper
    // from the first attach keeps being returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @java.lang.Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  @java.lang.Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  public f_2 createComponentManager() {
    return new f_2(this);
  }

  public final f_2 componentManagerInternal() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public p5.b componentManager() {
    return componentManagerInternal();
  }

  @java.lang.Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return m5.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      // UnusedFragment extends Hilt_UnusedFragment, so the cast holds
      ((UnusedFragmentInjector) generatedComponent()).injectUnusedFragment((UnusedFragment) d.a(this));
    }
  }
}
