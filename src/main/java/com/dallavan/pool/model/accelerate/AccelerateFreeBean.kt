/*
 * Maps the JSON keys tx_url, serial_no and is_free onto Kotlin properties through Gson's
 * SerializedName annotations.
 */
package com.dallavan.pool.model.accelerate

import com.google.gson.annotations.SerializedName

data class AccelerateFreeBean(
    @SerializedName("tx_url")
    var txUrl: String? = "",
    @SerializedName("serial_no")
    var serialNo: String? = "",
    /**
     * 是否免费
     */
    @SerializedName("is_free")
    var isFree: Boolean = false,

    )
