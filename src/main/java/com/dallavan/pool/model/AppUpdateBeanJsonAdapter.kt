/*
 * Converts AppUpdateBean to and from a JSON object with six snake_case keys, using the String
 * adapter from Moshi for every value. fromJson matches each key to its index in the options table
 * and collects the values into locals. It builds the bean only after the whole object is consumed,
 * so checks for missing required keys run at the end. toJson writes the same six keys in the same
 * order.
 */
package com.dallavan.pool.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppUpdateBeanJsonAdapter(moshi: Moshi
) : JsonAdapter<AppUpdateBean>() {

    /**
     * Order matters here: selectName returns a position in this list, so index 0 is download_url
     * and index 5 is upgrade_version, matching the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("download_url",
            "platform",
            "upgrade_build",
            "upgrade_desc",
            "upgrade_level",
            "upgrade_version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "downloadUrl")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "upgradeBuild")

    override fun toString(): String {
        // Capacity 35 is exactly the length of GeneratedJsonAdapter(AppUpdateBean), which is 21 +
        // 13 + 1 characters.
        val tempBuilder = StringBuilder(35)
        tempBuilder.append("GeneratedJsonAdapter(").append("AppUpdateBean").append(')')
        return tempBuilder.toString()
    }

    override fun fromJson(reader: JsonReader): AppUpdateBean {
        var downloadUrl: String? = null
        var platform: String? = null
        var upgradeBuild: String? = null
        var upgradeDesc: String? = null
        var upgradeLevel: String? = null
        var upgradeVersion: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the name is not in options, so both the name and its value are
            // skipped and unknown keys are ignored. If a key repeats in the input, the later value
            // overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // For a required field, an explicit JSON null fails here with unexpectedNull. An
                // absent key is only detected after endObject.
                0 -> downloadUrl = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("downloadUrl", "download_url", reader)
                1 -> platform = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("platform", "platform", reader)
                // upgrade_build is optional: a null value and a missing key both leave it null,
                // and it is not checked below.
                2 -> upgradeBuild = nullableStringAdapter.fromJson(reader)
                3 -> upgradeDesc = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("upgradeDesc", "upgrade_desc", reader)
                4 -> upgradeLevel = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("upgradeLevel", "upgrade_level",
                        reader)
                5 -> upgradeVersion = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("upgradeVersion", "upgrade_version",
                        reader)
            }
        }
        reader.endObject()
        // A required local that is still null means its key never appeared, so missingProperty
        // reports both the Kotlin name and the JSON key.
        return AppUpdateBean(
                downloadUrl = downloadUrl ?: throw Util.missingProperty("downloadUrl", "download_url", reader),
                platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
                upgradeBuild = upgradeBuild,
                upgradeDesc = upgradeDesc ?: throw Util.missingProperty("upgradeDesc", "upgrade_desc", reader),
                upgradeLevel = upgradeLevel ?: throw Util.missingProperty("upgradeLevel", "upgrade_level", reader),
                upgradeVersion = upgradeVersion ?: throw Util.missingProperty("upgradeVersion", "upgrade_version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AppUpdateBean?) {
        // This only writes non-null beans; callers that need null output must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("download_url")
        stringAdapter.toJson(writer, value.downloadUrl)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("upgrade_build")
        nullableStringAdapter.toJson(writer, value.upgradeBuild)
        writer.name("upgrade_desc")
        stringAdapter.toJson(writer, value.upgradeDesc)
        writer.name("upgrade_level")
        stringAdapter.toJson(writer, value.upgradeLevel)
        writer.name("upgrade_version")
        stringAdapter.toJson(writer, value.upgradeVersion)
        writer.endObject()
    }
}
