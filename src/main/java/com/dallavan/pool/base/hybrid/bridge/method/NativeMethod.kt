package com.dallavan.pool.base.hybrid.bridge.method

import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 *    hybrid bridge annotation.
 */
@Retention(RUNTIME)
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class NativeMethod
