/*
 * Dagger module that binds HomeViewModel to the ViewModel type without provider code.
 */
package com.dallavan.pool.modules.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class HomeViewModelModule {
    private HomeViewModelModule() {
    }

    @Binds
    public abstract ViewModel bindHomeViewModel(HomeViewModel homeViewModel);
}
