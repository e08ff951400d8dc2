/*
 * Prepares AddObserverActivity for Hilt field injection. The listener added in the constructor
 * triggers inject() when the activity's context becomes available, which ComponentActivity signals
 * during onCreate, so injected fields are ready once super.onCreate() returns in the subclass.
 * inject() and generatedComponent() both go through the same lazily created component manager.
 */
package com.dallavan.pool.main.mine.observer.add;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.base.BaseBindingActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AddObserverActivity<VB extends ViewBinding> extends BaseBindingActivity<VB>
    implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  /**
   * Private monitor used only for the double-checked creation of componentManager.
   */
  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_AddObserverActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  public GeneratedComponentManager componentManager() {
    return lazyComponentManager();
  }

  /**
   * Called from lazyComponentManager() only while componentManager is null; the manager it returns
   * holds this activity for building the component.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return lazyComponentManager().generatedComponent();
  }

  // Double-checked lazy creation of the component manager.
  public final ActivityComponentManager lazyComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((AddObserverActivity_GeneratedInjector) generatedComponent()).injectAddObserverActivity((AddObserverActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Returns a factory that creates Hilt-provided ViewModels and otherwise delegates to the factory
   * from the superclass.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
