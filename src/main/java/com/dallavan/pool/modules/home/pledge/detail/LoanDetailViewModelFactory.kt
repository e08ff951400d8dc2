/*
 * Passes the order id into LoanDetailViewModel when ViewModelProvider creates it.
 */
package com.dallavan.pool.modules.home.pledge.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LoanDetailViewModelFactory(val orderId: String) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so a LoanDetailViewModel comes back whatever class is requested.
        return LoanDetailViewModel(orderId) as T
    }
}
