/*
 * Dagger module whose @Binds method makes LanguageSettingViewModel the implementation supplied for
 * the ViewModel type.
 */
package com.dallavan.pool.modules.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class LanguageSettingViewModelModule {
    private LanguageSettingViewModelModule() {
    }

    @Binds
    public abstract ViewModel bindLanguageSettingViewModel(LanguageSettingViewModel languageSettingViewModel);
}
