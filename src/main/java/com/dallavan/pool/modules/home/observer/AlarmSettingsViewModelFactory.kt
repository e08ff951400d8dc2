/*
 * Builds AlarmSettingsViewModel with the observer ids, which it needs as constructor arguments;
 * the cast assumes that is the requested class.
 */
package com.dallavan.pool.modules.home.observer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AlarmSettingsViewModelFactory(
    private val observerId: String,
    private val observerUserId: String,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AlarmSettingsViewModel(observerId, observerUserId) as T
    }
}
