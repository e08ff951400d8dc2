/*
 * Converts PopWindowData objects to and from JSON objects with Moshi. fromJson matches each field
 * name against a fixed option table and reads its value through one of three nullable adapters
 * built once from the Moshi instance. It also records in a bit mask which of img, title and url
 * appeared. When all three appear it calls the plain constructor; otherwise it calls a reflected
 * constructor that takes the mask and fills the absent ones with their declared defaults, and it
 * caches that constructor across calls. toJson writes all nine properties back in a fixed order.
 */
package com.dallavan.pool.model.announcement

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class PopWindowDataJsonAdapter(moshi: Moshi) : JsonAdapter<PopWindowData>() {
    /**
     * The position of each name here is the index selectName returns, so the order must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "id", "img", "location",
            "sort", "style", "title", "type", "url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            setOf(), "content")

    private val nullableMutableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            setOf(), "location")

    /**
     * javaObjectType asks for the boxed Integer adapter, so a JSON null for sort is read as null
     * instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            setOf(), "sort")

    @Volatile
    private var constructorRef: Constructor<PopWindowData>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PopWindowData").append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): PopWindowData {
        var content: String? = null
        var id: String? = null
        var img: String? = null
        var location: List<String>? = null
        var sort: Int? = null
        var style: String? = null
        var title: String? = null
        var type: String? = null
        var url: String? = null
        // Starts with every bit set, meaning every parameter uses its default; a bit is cleared
        // only when that property's name is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> content = nullableStringAdapter.fromJson(reader)
                1 -> id = nullableStringAdapter.fromJson(reader)
                2 -> {
                    img = nullableStringAdapter.fromJson(reader)
                    // Bit 2 is img's parameter position. An explicit JSON null also clears the
                    // bit, so img becomes null rather than its default.
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> location = nullableMutableListOfStringAdapter.fromJson(reader)
                4 -> sort = nullableIntAdapter.fromJson(reader)
                5 -> style = nullableStringAdapter.fromJson(reader)
                6 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> type = nullableStringAdapter.fromJson(reader)
                8 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }

                -1 -> {
                    // A name not in options returns -1; its name and value are skipped so that
                    // unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All defaulted properties (img, title, url) were present in the JSON
        if (mask0 == 0xfffffebb.toInt()) {
            // Properties with no mask bit, such as content, id or sort, are null here when absent
            // from the JSON.
            return PopWindowData(
                content = content,
                id = id,
                img = img,
                location = location,
                sort = sort,
                style = style,
                title = title,
                type = type,
                url = url,

            )
        } else {
            // Example: JSON with img and title but no url gives mask0 0xFFFFFFBB, with bit 8 still
            // set, so url takes its default.
            val localConstructorRef = this.constructorRef
            val constructor: Constructor<PopWindowData>
            if (localConstructorRef == null) {
                // Takes the nine property types, then a primitive Int for the mask, then the
                // marker type that selects the defaults overload.
                constructor = PopWindowData::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    List::class.java, Int::class.javaObjectType, String::class.java,
                    String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )

                constructorRef = constructor
            } else {
                constructor = localConstructorRef
            }
            // The marker argument is passed as null; only its parameter type is needed to pick
            // this constructor.
            val `instance` = constructor.newInstance(
                content,
                id,
                img,
                location,
                sort,
                style,
                title,
                type,
                url,
                mask0,
                null
            )

            return `instance`
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: PopWindowData?) {
        if (value == null) {
            // A null value is rejected because this adapter writes only whole objects.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Each property is written even when null; whether the name and null value appear depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("content")
        nullableStringAdapter.toJson(writer, value.content)

        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)

        writer.name("img")
        nullableStringAdapter.toJson(writer, value.img)

        writer.name("location")
        nullableMutableListOfStringAdapter.toJson(writer, value.location)

        writer.name("sort")
        nullableIntAdapter.toJson(writer, value.sort)

        writer.name("style")
        nullableStringAdapter.toJson(writer, value.style)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)

        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)

        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)

        writer.endObject()
    }
}
