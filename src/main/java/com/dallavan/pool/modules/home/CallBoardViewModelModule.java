/*
 * Dagger module that binds CallBoardViewModel to the ViewModel type without provider code.
 */
package com.dallavan.pool.modules.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class CallBoardViewModelModule {
    private CallBoardViewModelModule() {
    }

    @Binds
    public abstract ViewModel bindCallBoardViewModel(CallBoardViewModel callBoardViewModel);
}
