package com.dallavan.pool.config

/**
 * The hosts the pages and images are built on. They start at [UrlConfig]'s API host and are
 * replaced by the ones the server's configuration names (see SplashViewModel).
 */
object ResourceUrls {

    @JvmField
    var baseUrl: String = UrlConfig.URL

    @JvmField
    var webUrl: String = UrlConfig.URL

    @JvmField
    var staticUrl: String = UrlConfig.staticUrl

    @JvmField
    var supportUrl: String = UrlConfig.supportUrl

    /** The host of the web pages (help, agreements, resets). */
    @JvmField
    var h5Domain: String = UrlConfig.URL.removeSuffix("/")

    /** The API and web hosts the test configuration screen starts from. */
    @JvmField
    var httpUrl: String = UrlConfig.URL

    @JvmField
    var h5Url: String = UrlConfig.URL

    @JvmField
    val BASE_WEB_URL: String = UrlConfig.URL

    /**
     * Placeholder, NOT a real key: the Geetest captcha here is a stand-in (stubs/lib/com/geetest)
     * that always passes. A release build sets the captcha id its Geetest account issues.
     */
    const val CAPTCHA_ID: String = ""
}
