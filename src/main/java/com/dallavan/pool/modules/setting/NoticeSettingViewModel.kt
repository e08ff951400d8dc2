package com.dallavan.pool.modules.setting

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/** Returns the primitive's content, or null for non-primitives and JSON null. */
private fun JsonElement.textOrNull(): String? =
    (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
