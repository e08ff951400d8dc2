// Stand-in for com.google.protobuf.kotlin.ExperimentalGeneratedMessageApi, an opt-in marker that
// the generated UserInfoKt names but that the served protobuf-kotlin-lite does not contain.
package com.google.protobuf.kotlin

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalGeneratedMessageApi
