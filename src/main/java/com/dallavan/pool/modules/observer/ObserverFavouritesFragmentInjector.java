/*
 * Component contract that injects members into a given ObserverFavouritesFragment instance.
 */
package com.dallavan.pool.modules.observer;

public interface ObserverFavouritesFragmentInjector {
  void injectObserverFavouritesFragment(ObserverFavouritesFragment unsafeCastedFragment);
}
