/*
 * Dagger module binding SmartMiningProfitViewModel to ViewModel, so any request for ViewModel from
 * this module's component receives that implementation.
 */
package com.dallavan.pool.modules.pool.smartmining;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class SmartMiningProfitViewModelModule {
    private SmartMiningProfitViewModelModule() {
    }

    @Binds
    public abstract ViewModel bindSmartMiningProfitViewModel(SmartMiningProfitViewModel impl);
}
