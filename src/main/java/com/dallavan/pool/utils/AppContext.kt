package com.dallavan.pool.utils

import android.app.Application
import android.content.Context
import com.dallavan.pool.core.common.AppModule

/**
 * Old names for the application context held by AppModule (set in PoolApplication).
 */
object AppContext {

    @JvmStatic
    fun getContext(): Context = AppModule.provideContext()

    @JvmStatic
    fun get(): Context = AppModule.provideContext()

    @JvmStatic
    fun instance(): Context = AppModule.provideContext()

    @JvmStatic
    fun provideContext(): Context = AppModule.provideContext()

    @JvmStatic
    fun provideApplication(): Application = AppModule.provideApplication()
}
