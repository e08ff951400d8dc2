/*
 * Dagger module whose @Binds method maps the ViewModel type to RankingViewModel without a factory
 * method.
 */
package com.dallavan.pool.modules.home.ranking;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class RankingViewModelModule {
    private RankingViewModelModule() {
    }

    @Binds
    public abstract ViewModel bindRankingViewModel(RankingViewModel rankingViewModel);
}
