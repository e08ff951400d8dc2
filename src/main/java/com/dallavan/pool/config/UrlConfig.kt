package com.dallavan.pool.config

/**
 * The server hosts. They start at the production host and are replaced by the ones the server's
 * configuration (or the cache of it) names; an empty or missing value keeps the current one.
 */
object UrlConfig {

    private const val DEFAULT_URL = "https://www.mining-pool.example"

    /**
     * Placeholder, NOT a real key: the Geetest captcha here is a stand-in (stubs/lib/com/geetest)
     * that always passes. A release build sets the captcha id its Geetest account issues.
     */
    const val API_KEY: String = ""

    /**
     * The web host, which also serves the API.
     */
    @JvmStatic
    @Volatile
    var URL: String = DEFAULT_URL
        private set

    @JvmStatic
    @Volatile
    var staticUrl: String = DEFAULT_URL
        private set

    @JvmStatic
    @Volatile
    var supportUrl: String = DEFAULT_URL
        private set

    /** The API host. */
    @JvmStatic
    val baseUrl: String
        get() = URL

    /** The host of the web pages. */
    @JvmStatic
    val apiUrl: String
        get() = URL

    @JvmStatic
    fun setUrls(url: String?, staticUrl: String?, supportUrl: String?) {
        if (!url.isNullOrEmpty()) URL = url
        if (!staticUrl.isNullOrEmpty()) this.staticUrl = staticUrl
        if (!supportUrl.isNullOrEmpty()) this.supportUrl = supportUrl
    }
}
