/*
 * Deep-copies values by round-tripping them: any reified type goes through Gson JSON, and lists go
 * through Java object serialization in memory.
 */
package com.dallavan.pool.utils

import com.google.gson.Gson

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object DeepCopyUtil {
    /**
     * The copy is built by Gson, so it holds only what Gson writes and reads, and T::class.java
     * carries no generic type arguments.
     */
    inline fun <reified T> deepClone(data: T): T {
        val gson = Gson()
        val json = Gson().toJson(data)
        return gson.fromJson(json, T::class.java)
    }

    /**
     *  深拷贝集合
     */
    fun deepCopy(src: List<*>?): List<*>? {
        // Null and empty lists come back as the same reference, not a copy.
        if (src == null || src.isEmpty()) {
            return src
        }
        var dest: MutableList<*>? = null
        try {
            //  各种IO流，不需要额外处理，最后会被GC回收
            val byteArrayOutputStream = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            // Every element must be Serializable; otherwise NotSerializableException, an
            // IOException, is caught below.
            objectOutputStream.writeObject(src)
            val byteArrayInputStream =
                ByteArrayInputStream(byteArrayOutputStream.toByteArray())
            val objectInputStream = ObjectInputStream(byteArrayInputStream)
            dest = objectInputStream.readObject() as MutableList<*>
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        // Stays null when either catch branch ran.
        return dest
    }
}
