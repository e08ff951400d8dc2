/*
 * Serializable body carrying token, business and googleCode, sent as "google_code"; no defaults,
 * so all three fields are required.
 */
package com.dallavan.pool.modules.mine.safecenter.google.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class UpdateGoogleBody(
        var token: String,
        @SerialName(value = "google_code")
        var googleCode: String,
        var business: String) {
}
