/*
 * Exposes the device brand, model and Android release string, read from android.os.Build on each
 * access.
 */
package com.dallavan.pool.utils

import android.os.Build

/**
 * check system message util
 */
object SystemUtil {

    val deviceBrand: String get() = Build.BRAND
    val systemModel: String get() = Build.MODEL
    val systemVersion: String get() = Build.VERSION.RELEASE
}
