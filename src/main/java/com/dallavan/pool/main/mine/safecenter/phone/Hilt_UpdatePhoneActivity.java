/*
 * Injects dependencies into UpdatePhoneActivity when the activity first gets a Context. A listener
 * added in the constructor calls inject(). inject() obtains the activity component via
 * generatedComponent() from a single ActivityComponentManager per instance, which
 * lazyComponentManager() creates on first use. It casts the component to
 * UpdatePhoneActivityComponent and passes this activity to injectUpdatePhoneActivity. The
 * ViewModel factory override lets the same setup supply ViewModels.
 */
package com.dallavan.pool.main.mine.safecenter.phone;

import com.dallavan.pool.main.mine.safecenter.phone.UpdatePhoneActivity;
import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_UpdatePhoneActivity<VB extends ViewBinding> extends BaseBindingActivity<VB>
    implements GeneratedComponentManagerHolder {
  /** Do not use directly. Use {@link #lazyComponentManager()}. */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_UpdatePhoneActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            // Runs from the context-available dispatch in the activity's onCreate, so members are
            // injected before later onCreate code uses them.
            inject();
          }
        });
  }

  public GeneratedComponentManager componentManager() {
    return lazyComponentManager();
  }

  public final ActivityComponentManager lazyComponentManager() {
    // Fast path: once the field is set, the volatile read returns the manager without locking.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return lazyComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so only the first call reaches
      // injectUpdatePhoneActivity.
      injected = true;
      ((UpdatePhoneActivityComponent) generatedComponent()).injectUpdatePhoneActivity(UnsafeCasts.<UpdatePhoneActivity>unsafeCast(this));
    }
  }
}
