/*
 * Wraps the widget network API, running each request through apiCall and returning its result. It
 * is a Hilt singleton, and code that cannot use constructor injection reaches the same instance
 * through the Provider entry point via from(context). fetchWidgetOptions takes a token string, and
 * createWidgetToken returns one.
 */
package com.dallavan.pool.modules.appwidget.data

import android.content.Context
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.appwidget.model.WidgetDataBean
import com.dallavan.pool.modules.appwidget.model.WidgetDataBody
import com.dallavan.pool.modules.appwidget.model.WidgetOptionsBean
import com.dallavan.pool.modules.appwidget.model.WidgetOptionsBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WidgetRepository
    @Inject
    constructor(
        private val api: WidgetApi,
    ) {
        // Exposes the singleton from the application-level component to code that is not injected.
        @EntryPoint
        @InstallIn(SingletonComponent::class)
        interface Provider {
            fun widgetRepository(): WidgetRepository
        }

        companion object {
            /**
             * The lookup goes through the application's component, so any Context returns the same
             * singleton instance.
             */
            fun from(context: Context): WidgetRepository =
                EntryPointAccessors
                    .fromApplication(context, Provider::class.java)
                    .widgetRepository()
        }

        // Only the token field of the response is passed back to the caller.
        suspend fun createWidgetToken(): String = apiCall { api.createWidgetToken() }.token

        suspend fun fetchWidgetData(body: WidgetDataBody): WidgetDataBean = apiCall { api.fetchWidgetData(body) }

        suspend fun fetchWidgetOptions(token: String): WidgetOptionsBean = apiCall { api.fetchWidgetOptions(WidgetOptionsBody(token)) }
    }
