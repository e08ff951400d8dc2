/*
 * Adapts a flow collector so that each LoginChange it receives is forwarded to
 * MainActivity.onLoginChanged.
 */
package com.dallavan.pool.main

import com.dallavan.pool.account.LoginChange

import kotlinx.coroutines.flow.FlowCollector

class LoginChangeCollector(private val activity: MainActivity) : FlowCollector<LoginChange> {

    override suspend fun emit(value: LoginChange) = activity.onLoginChanged(value)
}
