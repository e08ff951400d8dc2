/*
 * Dagger module binding PoolDetailViewModel as ViewModel, so a plain ViewModel request in its
 * graph receives that instance; the module is never instantiated.
 */
package com.dallavan.pool.modules.home.pooldetail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class PoolDetailViewModelModule {
    private PoolDetailViewModelModule() {}

    @Binds
    public abstract ViewModel bindPoolDetailViewModel(PoolDetailViewModel poolDetailViewModel);
}
