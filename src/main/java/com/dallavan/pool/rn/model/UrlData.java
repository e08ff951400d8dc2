package com.dallavan.pool.rn.model;

/**
 * The page address a React Native screen passes to switchToWebView, as JSON {"url": "..."}.
 */
public class UrlData {
    private String url;

    /**
     * Null when the JSON has no url.
     */
    public String getUrl() {
        return url;
    }
}
