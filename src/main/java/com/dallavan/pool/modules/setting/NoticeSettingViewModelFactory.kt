/*
 * Gives ViewModelProvider a NoticeSettingViewModel bound to `currentCoin`, whatever model class it
 * requests.
 */
package com.dallavan.pool.modules.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NoticeSettingViewModelFactory(val currentCoin: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return NoticeSettingViewModel(currentCoin) as T
    }
}
