/*
 * Serializable body holding a token, remark, verification type and code, a global flag and a
 * nullable user id.
 */
package com.dallavan.pool.modules.observer.model

import kotlinx.serialization.Serializable

@Serializable
class AddObserverBody(
    var token: String,
    var remark: String,
    var verify_type: String,
    var verify_code: String,
    var global: Boolean,
    var user_id: String?
)
