/*
 * Dagger module binding MineViewModel to the ViewModel type through an abstract @Binds method.
 */
package com.dallavan.pool.modules.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class MineViewModelModule {
    private MineViewModelModule() {
    }

    @Binds
    public abstract ViewModel bindMineViewModel(MineViewModel mineViewModel);
}
