/*
 * Dagger module whose abstract @Binds method makes ChoseCountryCodeViewModel the implementation
 * supplied wherever the ViewModel type is requested.
 */
package com.dallavan.pool.modules.login.register;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class ChoseCountryCodeViewModelModule {
    private ChoseCountryCodeViewModelModule() {
    }

    @Binds
    public abstract ViewModel bindChoseCountryCodeViewModel(ChoseCountryCodeViewModel choseCountryCodeViewModel);
}
