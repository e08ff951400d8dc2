/*
 * Builds the CurrencyViewModel for a ViewModelProvider, passing the Context this factory holds,
 * because the view model's constructor requires one.
 */
package com.dallavan.pool.main.mine

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CurrencyViewModelFactory(private val context: Context) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CurrencyViewModel(context) as T
    }
}
