/*
 * Lifecycle observer that invokes the stored block when the observed owner reaches ON_DESTROY;
 * block must be assigned before that event.
 */
package com.dallavan.pool.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.jvm.functions.Function0;

public final class BaseViewBindingKtxKt$doOnDestroyView$1 implements LifecycleObserver {
  Function0 block;

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public final void onDestroyView() {
    this.block.invoke();
  }
}
