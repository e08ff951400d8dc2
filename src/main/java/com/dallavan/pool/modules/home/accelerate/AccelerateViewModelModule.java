/*
 * Binds AccelerateViewModel as ViewModel; Dagger implements the abstract method.
 */
package com.dallavan.pool.modules.home.accelerate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class AccelerateViewModelModule {
    private AccelerateViewModelModule() {
    }

    @Binds
    public abstract ViewModel bindAccelerateViewModel(AccelerateViewModel accelerateViewModel);
}
