/*
 * On ON_DESTROY of the observed lifecycle, this observer hands the delegate's current binding to
 * the fragment if the fragment implements OnViewDestroyListener, then clears the delegate's
 * binding.
 */
package com.dallavan.pool.base;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentBindingDelegate$getValue$$inlined$doOnDestroyView$1 implements LifecycleObserver {
  Fragment fragment;
  FragmentBindingDelegate delegate;

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public final void onDestroyView() {
    Fragment fragment = this.fragment;
    if (fragment instanceof OnViewDestroyListener) {
      OnViewDestroyListener onViewDestroyListener = (OnViewDestroyListener) fragment;
      ViewBinding binding = FragmentBindingDelegate.getBinding(this.delegate);
      // checkNotNull throws if the binding is already null, so the listener only ever receives a
      // non-null binding.
      Intrinsics.checkNotNull(binding);
      onViewDestroyListener.onViewDestroyed(binding);
    }
    // This runs for every fragment, listener or not, so the delegate's binding is null after each
    // ON_DESTROY.
    FragmentBindingDelegate.setBinding(this.delegate, null);
  }
}
