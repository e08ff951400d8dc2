/*
 * Makes independent copies of data in two ways: a JSON round trip through the shared appJson
 * instance, or Java object serialization of a list through an in-memory byte stream that is then
 * read back.
 */
package com.dallavan.pool.modules.miner.setting

import com.dallavan.pool.utils.appJson

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

import kotlinx.serialization.serializer

object DeepCopyUtil {

    inline fun <reified T> deepClone(data: T): T {
        val json = appJson
        // The serializer is looked up for the reified type T, so T needs a serializer known to
        // appJson's module.
        val jsonData = json.encodeToString(appJson.serializersModule.serializer(), data)
        return json.decodeFromString(appJson.serializersModule.serializer(), jsonData)
    }

    fun deepCopy(src: List<*>?): List<*>? {
        // Null and empty lists are returned as they are, not copied.
        if (src.isNullOrEmpty()) return src
        var dest: List<*>? = null
        try {
            val byteOut = ByteArrayOutputStream()
            val out = ObjectOutputStream(byteOut)
            // Every element must be Java-serializable; otherwise writing throws an IOException and
            // the method returns null.
            out.writeObject(src)
            val byteIn = ByteArrayInputStream(byteOut.toByteArray())
            val `in` = ObjectInputStream(byteIn)
            dest = `in`.readObject() as MutableList<*>
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return dest
    }
}
