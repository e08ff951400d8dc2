/*
 * Plain class with three nullable strings, so email, country_code or mobile may be null.
 */
package com.dallavan.pool.model.resetpwd

class ResetPwd2GetCaptchaBody(var email: String?, var country_code: String?, var mobile: String?)
