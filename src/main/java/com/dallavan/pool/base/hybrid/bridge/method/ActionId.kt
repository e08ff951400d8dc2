package com.dallavan.pool.base.hybrid.bridge.method

import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 *     params hybrid bridge annotation.
 */
@Retention(RUNTIME)
@MustBeDocumented
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ActionId
