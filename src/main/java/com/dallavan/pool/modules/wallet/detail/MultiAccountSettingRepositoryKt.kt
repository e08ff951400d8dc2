/*
 * Converts payment-setting history DTOs into beans, turning their JSON before and after values
 * into plain Kotlin maps, lists, strings and booleans.
 */
@file:JvmName("MultiAccountSettingRepositoryKt")

package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingHistoryBean
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

fun PaymentSettingHistoryDto.toBean(): PaymentSettingHistoryBean {
    return PaymentSettingHistoryBean(time, operType, coin, before.toPlainValue(), after.toPlainValue())
}

fun JsonElement?.toPlainValue(): Any? {
    return when (this) {
        // A missing element and a JSON null both become Kotlin null.
        null, is JsonNull -> null
        is JsonObject -> entries.associate { it.key to it.value.toPlainValue() }
        is JsonArray -> map { it.toPlainValue() }
        is JsonPrimitive -> if (isString) {
            content
        } else {
            // Non-string primitives become Boolean only for true or false, and numbers stay as
            // their text: 12 gives "12", while true gives true.
            booleanOrNull ?: content
        }
    }
}
