/*
 * Plain class, not a data class, so instances holding url and remark compare by identity.
 */
package com.dallavan.pool.model.observer

class AddObserverFavouritesBody(var url: String, var remark: String)
