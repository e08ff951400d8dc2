/*
 * Serializable data holding an account plus optional emails, mobiles and interval values.
 */
package com.dallavan.pool.modules.setting.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this serialized class.
 */
@Keep
@Serializable
data class HashRemindNoticeBody(
  var account: String,
  var emails: String? = null,
  var interval: Int? = null,
  var mobiles: String? = null,
)
