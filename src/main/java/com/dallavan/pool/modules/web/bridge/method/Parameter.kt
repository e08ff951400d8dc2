/*
 * Runtime marker for value parameters that carries one required string, the parameter's name.
 */
package com.dallavan.pool.modules.web.bridge.method

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
@MustBeDocumented
annotation class Parameter(
        // parameter name
        val value: String
)
