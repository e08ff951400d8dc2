/*
 * Dagger module binding RemindChannelViewModel to ViewModel, so requests for ViewModel receive it;
 * the private constructor blocks instantiation.
 */
package com.dallavan.pool.modules.mine.arithnotice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class RemindChannelViewModelModule {
   private RemindChannelViewModelModule() {
   }

   @Binds
   public abstract ViewModel bindRemindChannelViewModel(RemindChannelViewModel viewModel);
}
