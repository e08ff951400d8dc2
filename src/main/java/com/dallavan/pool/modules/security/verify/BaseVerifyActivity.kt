package com.dallavan.pool.modules.security.verify

/**
 * File-private route path for the login password reset page.
 */
private const val RESET_LOGIN_PWD_PAGE = "/mine/safecenter/ResetLoginPwdActivity"
