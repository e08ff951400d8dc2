/*
 * Data class wrapping one mutable id string, with generated equals, hashCode and copy.
 */
package com.dallavan.pool.model.httpbody

data class ChangeUserBody(var id: String)
