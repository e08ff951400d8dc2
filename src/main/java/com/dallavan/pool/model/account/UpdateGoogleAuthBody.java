/*
 * Pairs a google_code with a token; both are Strings, set at construction and changeable through
 * setters.
 */
package com.dallavan.pool.model.account;

public class UpdateGoogleAuthBody {
    private String google_code;
    private String token;

    /**
     * The code comes first and the token second, and swapped arguments still compile.
     */
    public UpdateGoogleAuthBody(String google_code, String token) {
        this.google_code = google_code;
        this.token = token;
    }

    public String getGoogle_code() {
        return google_code;
    }

    public String getToken() {
        return token;
    }

    public void setGoogle_code(String google_code) {
        this.google_code = google_code;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
