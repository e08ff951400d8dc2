/*
 * Body object pairing a group id with a group name, both strings.
 */
package com.dallavan.pool.model.httpbody.account

data class UpdateGroupBody(
        var group_id: String,
        var group_name: String
)
