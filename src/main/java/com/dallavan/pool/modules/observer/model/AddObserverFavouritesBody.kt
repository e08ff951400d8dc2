/*
 * Serializable body pairing a URL with a remark for kotlinx serialization.
 */
package com.dallavan.pool.modules.observer.model

import kotlinx.serialization.Serializable

@Serializable
class AddObserverFavouritesBody(
    var url: String,
    var remark: String
)
