/*
 * Dagger module that answers ViewModel requests with the ObserverFavouritesViewModel binding,
 * building no instance itself.
 */
package com.dallavan.pool.modules.observer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class ObserverFavouritesViewModelModule {
  private ObserverFavouritesViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindViewModel(ObserverFavouritesViewModel observerFavouritesViewModel);
}
