/*
 * Dagger module that binds CalculatorViewModel as a ViewModel. The private constructor prevents
 * instances.
 */
package com.dallavan.pool.modules.home.calculator;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class CalculatorViewModelModule {
    private CalculatorViewModelModule() {
    }

    @Binds
    public abstract ViewModel bindCalculatorViewModel(CalculatorViewModel calculatorViewModel);
}
