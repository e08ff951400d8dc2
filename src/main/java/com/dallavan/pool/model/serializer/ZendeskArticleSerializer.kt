/*
 * Reads and writes ZendeskArticles as UTF-8 JSON bytes for an androidx DataStore. Reading decodes
 * the whole stream at once, and malformed JSON yields the default value instead of failing.
 * Writing encodes on the IO dispatcher.
 */
package com.dallavan.pool.model.serializer

import androidx.datastore.core.Serializer
import com.dallavan.pool.model.bean.ZendeskArticles
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

object ZendeskArticleSerializer : Serializer<ZendeskArticles> {
    override suspend fun readFrom(input: InputStream): ZendeskArticles {
        return try {
            Json.decodeFromString(
                ZendeskArticles.serializer(), input.readBytes().decodeToString()
            )
        } catch (e: SerializationException) {
            // Only SerializationException is caught, so an IOException from readBytes still
            // reaches DataStore.
            e.printStackTrace()
            defaultValue
        }
    }

    /**
     * Because this is a getter, each access builds a new ZendeskArticles.
     */
    override val defaultValue: ZendeskArticles
        get() = ZendeskArticles()

    override suspend fun writeTo(t: ZendeskArticles, output: OutputStream) {
        withContext(Dispatchers.IO) {
            output.write(
                Json.encodeToString(ZendeskArticles.serializer(), t).encodeToByteArray()
            )
        }
    }
}
