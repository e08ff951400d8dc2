/*
 * Serializable body with coin and business strings, plus an integer flag serialized under the name
 * is_on.
 */
package com.dallavan.pool.modules.setting.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class SwitchRemindBody(var coin: String, var business: String,
                            @SerialName("is_on")
                            var isOn: Int)
