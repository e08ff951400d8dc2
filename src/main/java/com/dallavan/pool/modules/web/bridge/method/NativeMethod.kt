/*
 * Runtime marker for functions and property getters or setters, readable through reflection.
 */
package com.dallavan.pool.modules.web.bridge.method

@Retention(AnnotationRetention.RUNTIME)
@Target(
        AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER
)
@MustBeDocumented
annotation class NativeMethod
