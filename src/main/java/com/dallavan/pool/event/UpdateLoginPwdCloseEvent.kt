package com.dallavan.pool.event

/**
 * The login password update flow closes; [isSuccess] is true when the password changed.
 */
class UpdateLoginPwdCloseEvent @JvmOverloads constructor(val isSuccess: Boolean = false)
