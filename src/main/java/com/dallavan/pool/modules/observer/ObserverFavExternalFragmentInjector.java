/*
 * Component contract that injects members into a given ObserverFavExternalFragment instance.
 */
package com.dallavan.pool.modules.observer;

public interface ObserverFavExternalFragmentInjector {
  void injectObserverFavExternalFragment(ObserverFavExternalFragment unsafeCastedFragment);
}
