package com.dallavan.pool.modules.web.bridge.method

/** 注解表示该函数是被该id对应的web组件调起的, 该值应该是伴随调用次函数的参数传入进来的，每个包含该注解的应该都会携带一个id */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
@MustBeDocumented
annotation class ActionId
