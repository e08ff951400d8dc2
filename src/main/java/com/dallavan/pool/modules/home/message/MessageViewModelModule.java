/*
 * Abstract Dagger module that binds MessageViewModel as the ViewModel supertype. The private
 * constructor prevents instantiation.
 */
package com.dallavan.pool.modules.home.message;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class MessageViewModelModule {

    private MessageViewModelModule() {
    }

    @Binds
    public abstract ViewModel bindMessageViewModel(MessageViewModel messageViewModel);
}
