/*
 * Serializable body carrying an email, captcha, token and business string, each encoded by
 * kotlinx.serialization under its property name.
 */
package com.dallavan.pool.modules.mine.safecenter.email.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateEmailBody(var email: String,
                        var captcha: String,
                        var token: String,
                        var business: String)
