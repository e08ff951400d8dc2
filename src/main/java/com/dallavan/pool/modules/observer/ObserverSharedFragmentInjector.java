/*
 * Component contract that injects members into a given ObserverSharedFragment instance.
 */
package com.dallavan.pool.modules.observer;

public interface ObserverSharedFragmentInjector {
  void injectObserverSharedFragment(ObserverSharedFragment unsafeCastedFragment);
}
