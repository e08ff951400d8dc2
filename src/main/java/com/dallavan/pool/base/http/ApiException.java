package com.dallavan.pool.base.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;
import okio.BufferedSource;
import retrofit2.HttpException;

/**
 * Turns any failure of a request (transport, HTTP status, parsing) into a {@link ResponseThrowable}
 * with a code the screens can test: the HTTP status for an HTTP error (401 starts the login
 * redirect), or one of the {@link ERROR} codes.
 */
public class ApiException {

    /**
     * Codes for failures that are not an HTTP status. 1000, 1001, 1002 and 1006 count as network
     * errors for the screens.
     */
    public static final class ERROR {
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORK_ERROR = 1002;
        public static final int HTTP_ERROR = 1003;
        public static final int SSL_ERROR = 1005;
        public static final int TIMEOUT_ERROR = 1006;
    }

    public static ResponseThrowable handleException(Throwable e) {
        if (e instanceof ResponseThrowable) {
            return (ResponseThrowable) e;
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            String message = serverMessage(httpException);
            if (message == null || message.isEmpty()) {
                message = "HTTP " + httpException.code() + " " + httpException.message();
            }
            return new ResponseThrowable(e, httpException.code(), message);
        }
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new ResponseThrowable(e, ERROR.PARSE_ERROR, "Parse error");
        }
        if (e instanceof SocketTimeoutException) {
            return new ResponseThrowable(e, ERROR.TIMEOUT_ERROR, "Connection timed out");
        }
        if (e instanceof SSLException) {
            return new ResponseThrowable(e, ERROR.SSL_ERROR, "Certificate verification failed");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof IOException) {
            return new ResponseThrowable(e, ERROR.NETWORK_ERROR, "Network error");
        }
        String message = e == null ? null : e.getMessage();
        return new ResponseThrowable(e, ERROR.UNKNOWN, message == null ? "Unknown error" : message);
    }

    /**
     * The "message" (or "msg") of a {code, message} body sent with an HTTP error, if any.
     */
    private static String serverMessage(HttpException httpException) {
        try {
            retrofit2.Response<?> response = httpException.response();
            ResponseBody body = response == null ? null : response.errorBody();
            if (body == null) {
                return null;
            }
            // Read from a copy of the buffer, so the body can be mapped again.
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE);
            String text = source.getBuffer().clone().readUtf8();
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            if (json.has("message") && json.get("message").isJsonPrimitive()) {
                return json.get("message").getAsString();
            }
            if (json.has("msg") && json.get("msg").isJsonPrimitive()) {
                return json.get("msg").getAsString();
            }
        } catch (Exception ignored) {
            // Not a JSON body: the status line is used instead.
        }
        return null;
    }

    /**
     * A failed request as the screens see it: a code and a message to show.
     */
    public static class ResponseThrowable extends Exception {
        private final int code;
        private final String message;

        public ResponseThrowable(Throwable throwable, int code, String message) {
            super(message, throwable);
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
