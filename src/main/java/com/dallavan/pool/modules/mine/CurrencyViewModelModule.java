/*
 * Dagger module that binds CurrencyViewModel to the ViewModel type through an abstract @Binds
 * method.
 */
package com.dallavan.pool.modules.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class CurrencyViewModelModule {
    private CurrencyViewModelModule() {
    }

    @Binds
    public abstract ViewModel bindCurrencyViewModel(CurrencyViewModel currencyViewModel);
}
