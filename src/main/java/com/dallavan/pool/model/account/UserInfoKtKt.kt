/*
 * Builds UserInfo values through UserInfoKt.Dsl: each function wraps a builder, runs the caller's
 * block on it, then calls _build.
 */
@file:JvmName("UserInfoKtKt")

package com.dallavan.pool.model.account

@kotlin.jvm.JvmName("-initializeuserInfo")
inline fun userInfo(block: com.dallavan.pool.model.account.UserInfoKt.Dsl.() -> kotlin.Unit): com.dallavan.pool.model.account.UserInfo =
  com.dallavan.pool.model.account.UserInfoKt.Dsl._create(com.dallavan.pool.model.account.UserInfo.newBuilder()).apply { block() }._build()

/**
 * Starts from toBuilder, so fields the block leaves unset keep this message's values.
 */
inline fun UserInfo.copy(block: UserInfoKt.Dsl.() -> Unit): UserInfo {
  return UserInfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
}
