package com.dallavan.pool.modules.mine.coupon;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseTabActivity;

import n5.a_2;

import p5.d;

/**
 * Base for CouponActivity; inject() fills its fields at most once per instance.
 */
public abstract class Hilt_CouponActivity<VB extends ViewBinding> extends BaseTabActivity<VB> implements p5.b {

  private final Object componentManagerLock = new Object();

  private volatile a_2 componentManager;

  private n5.i_2 savedStateHandleHolder;
  private boolean injected = false;

  public Hilt_CouponActivity() {
    // Injection is tied to the moment a Context becomes available, not to onCreate.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @java.lang.Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @java.lang.Override
  @CallSuper
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  private void initSavedStateHandleHolder() {
    // Only set up when the Application implements p5.b; otherwise the holder stays null.
    if (getApplication() instanceof p5.b) {
      savedStateHandleHolder = componentManagerInternal().b();
      if (savedStateHandleHolder.c()) {
        savedStateHandleHolder.d(getDefaultViewModelCreationExtras());
      }
    }
  }

  @java.lang.Override
  public void onDestroy() {
    super.onDestroy();
    // Null when the Application does not implement p5.b.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  };

  @java.lang.Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  public a_2 createComponentManager() {
    return new a_2(this);
  }

  public final a_2 componentManagerInternal() {
    if (componentManager == null) {
      // The volatile field makes the finished manager visible to other threads; the lock limits
      // createComponentManager() to one call.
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
    return m5.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // Set first, so repeat calls return without injecting again.
      injected = true;
      // CouponActivity extends Hilt_CouponActivity, so the cast holds
      ((CouponActivityInjector) generatedComponent()).injectCouponActivity((CouponActivity) d.a(this));
    }
  }
}
