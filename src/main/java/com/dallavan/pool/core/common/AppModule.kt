/*
 * Holds one Application, set by init, and hands out it or its application context to any caller.
 */
package com.dallavan.pool.core.common

import android.app.Application
import android.content.Context

// 提供全局单例(application/context)
object AppModule {

    private lateinit var application: Application

    // 提供 Application 实例
    @JvmStatic
    fun provideApplication(): Application = application

    // 提供全局 Context（Application Context）
    @JvmStatic
    fun provideContext(): Context = application.applicationContext

    /**
     * Must run before either provider, because reading the unset lateinit field throws; a later
     * call replaces the instance.
     */
    fun init(application: Application) {
        this.application = application
    }
}
