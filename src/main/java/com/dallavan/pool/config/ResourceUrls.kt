package com.dallavan.pool.config

/**
 * Hosts of the older screens: the API host, the web host the H5 links are built on, and the
 * static and support hosts. They start at the production host; whoever reads the server's
 * configuration replaces them.
 */
object ResourceUrls {

    /** Web host the older screens open pages on. */
    const val BASE_WEB_URL = "https://www.mining-pool.example"

    /** Geetest v4 captcha id. */
    const val CAPTCHA_ID = "YOUR_GEETEST_CAPTCHA_ID"

    @JvmField
    var baseUrl: String = BASE_WEB_URL

    @JvmField
    var webUrl: String = BASE_WEB_URL

    @JvmField
    var staticUrl: String = BASE_WEB_URL

    @JvmField
    var supportUrl: String = BASE_WEB_URL

    /** Host of the H5 pages (LinkInfo builds its links on it). */
    @JvmField
    var h5Domain: String = BASE_WEB_URL

    /** The API host in use. */
    val httpUrl: String
        get() = baseUrl

    /** The web host in use. */
    val h5Url: String
        get() = webUrl
}
