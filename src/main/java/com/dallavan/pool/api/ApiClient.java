package com.dallavan.pool.api;

import com.dallavan.pool.base.http.HttpRequestManager;
import com.dallavan.pool.config.UrlConfig;

/**
 * The {@link ApiService} of the screens written against {@code ApiClient}. Its Observables already
 * run on io and deliver on the main thread.
 */
public final class ApiClient {

    /**
     * The API host the screens compare page links with.
     */
    public static String baseUrl = UrlConfig.getURL();

    private ApiClient() {
    }

    public static ApiService getInstance() {
        return HttpRequestManager.createApi(ApiService.class);
    }

    public static ApiService getApi() {
        return getInstance();
    }

    public static ApiService getService() {
        return getInstance();
    }

    public static ApiService getApiService() {
        return getInstance();
    }
}
