/*
 * Keeps the Application in a process-wide singleton so code without a context can reach it. init
 * must run before any provide call, or the lateinit read throws.
 */
package com.dallavan.pool.utils

import android.app.Application
import android.content.Context
import android.content.res.Resources

object AppModule {
    private lateinit var application: Application

    @JvmStatic
    fun provideApplication(): Application {
        return application
    }

    @JvmStatic
    fun provideContext(): Context {
        return application.applicationContext
    }

    @JvmStatic
    fun provideResources(): Resources? {
        return application.resources
    }

    fun init(application: Application) {
        this.application = application
    }
}
