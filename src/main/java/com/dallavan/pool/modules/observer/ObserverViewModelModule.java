/*
 * Dagger module that satisfies ViewModel requests with the ObserverViewModel binding, creating
 * nothing itself.
 */
package com.dallavan.pool.modules.observer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class ObserverViewModelModule {
  private ObserverViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindViewModel(ObserverViewModel observerViewModel);
}
