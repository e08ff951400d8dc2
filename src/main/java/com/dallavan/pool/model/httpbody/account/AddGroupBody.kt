/*
 * Data class holding one mutable group_name string, so equality compares that value.
 */
package com.dallavan.pool.model.httpbody.account

data class AddGroupBody(var group_name: String)
