/*
 * Declares the injection call that supplies AddObserverFavouritesActivity with its dependencies.
 */
package com.dallavan.pool.modules.observer.add;

public interface AddObserverFavouritesActivityInjector {
  void injectAddObserverFavouritesActivity(AddObserverFavouritesActivity addObserverFavouritesActivity);
}
