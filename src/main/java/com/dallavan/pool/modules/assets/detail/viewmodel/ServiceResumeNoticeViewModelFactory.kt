/*
 * Builds ServiceResumeNoticeViewModel with the key and coin given here, whatever model class is
 * requested.
 */
package com.dallavan.pool.modules.assets.detail.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ServiceResumeNoticeViewModelFactory(
    private val key: String, private val coin: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ServiceResumeNoticeViewModel(key, coin) as T
    }
}
