/*
 * Stores the single UserInfo protobuf message with Jetpack DataStore, reading and writing it in
 * the user_info.pb file. A parse failure becomes a CorruptionException, and the handler answers it
 * by printing the error and resetting the file to the default message.
 */
package com.dallavan.pool.account

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStore
import com.google.protobuf.InvalidProtocolBufferException
import com.dallavan.pool.model.account.UserInfo
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UserInfoSerializer : Serializer<UserInfo> {

    /**
     * This is declared inside the object, so callers need UserInfoSerializer in scope. The
     * dataStore delegate keeps one instance per process for this file.
     */
    val Context.userInfoDataStore: DataStore<UserInfo> by dataStore(
        fileName = "user_info.pb",
        serializer = UserInfoSerializer,
        corruptionHandler = ReplaceFileCorruptionHandler(
            produceNewData = {
                it.printStackTrace()
                UserInfo.getDefaultInstance()
            }
        )
    )

    override val defaultValue: UserInfo
        get() = UserInfo.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): UserInfo {
        return try {
            withContext(Dispatchers.IO) {
                UserInfo.parseFrom(input)
            }
        } catch (exception: InvalidProtocolBufferException) {
            // Only protobuf parse errors become CorruptionException, the type the corruption
            // handler reacts to. Other I/O errors pass through unchanged.
            throw CorruptionException("can not read proto UserInfoPreferences", exception)
        }
    }

    override suspend fun writeTo(t: UserInfo, output: OutputStream) {
        withContext(Dispatchers.IO) {
            t.writeTo(output)
        }
    }
}
