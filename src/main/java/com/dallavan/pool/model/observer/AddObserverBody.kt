/*
 * Every field must be supplied at construction; only user_id may be null.
 */
package com.dallavan.pool.model.observer

class AddObserverBody(
    var token: String,
    var remark: String,
    var verify_type: String,
    var verify_code: String,
    var global: Boolean,
    var user_id: String?
)
