/*
 * Converts the UserInfo protobuf message to and from the bytes of user_info.pb, and declares the
 * Context property through which that file's DataStore is reached.
 */
package com.dallavan.pool.utils.userinfo

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import com.dallavan.pool.model.account.UserInfo
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UserInfoSerializer : Serializer<UserInfo> {

    /**
     * DataStore uses this value when the file does not exist yet.
     */
    override val defaultValue: UserInfo
        get() = UserInfo.getDefaultInstance()

    /**
     * The dataStore delegate keeps a single instance per process for this file name.
     */
    val Context.userInfoDataStore: DataStore<UserInfo> by dataStore(
        fileName = "user_info.pb",
        serializer = UserInfoSerializer
    )

    override suspend fun readFrom(input: InputStream): UserInfo {
        try {
            return withContext(Dispatchers.IO) {
                UserInfo.parseFrom(input)
            }

        } catch (exception: Throwable) {
            // Any read failure is turned into CorruptionException, the type DataStore treats as
            // corrupted data.
            throw CorruptionException("can not read proto UserInfoPreferences")
        }
    }

    override suspend fun writeTo(t: UserInfo, output: OutputStream) {
        withContext(Dispatchers.IO) {
            // DataStore supplies the stream and owns it.
            t.writeTo(output)
        }

    }
}
