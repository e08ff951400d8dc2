/*
 * Abstract Dagger module that binds LoanSubmitViewModel as the ViewModel supertype. Its private
 * constructor prevents instantiation.
 */
package com.dallavan.pool.modules.home.pledge;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class LoanSubmitViewModelModule {

    private LoanSubmitViewModelModule() {
    }

    @Binds
    public abstract ViewModel bindLoanSubmitViewModel(LoanSubmitViewModel loanSubmitViewModel);
}
