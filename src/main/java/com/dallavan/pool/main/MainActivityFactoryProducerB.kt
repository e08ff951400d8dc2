/*
 * Wraps the activity's default ViewModel factory in a function object, so it is fetched only when
 * invoked.
 */
package com.dallavan.pool.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class MainActivityFactoryProducerB(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
