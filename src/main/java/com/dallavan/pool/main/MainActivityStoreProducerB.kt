/*
 * Returns the activity's ViewModel store each time this function object is invoked.
 */
package com.dallavan.pool.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class MainActivityStoreProducerB(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
