/*
 * Checks how failures become an error code and message: ApiException.handleException gives an HTTP
 * error its status and the body's message, and timeouts, unknown hosts, JSON parse errors and
 * other exceptions their ERROR codes. ExceptionHandler and ApiErrors must give the same code and
 * message for one HTTP 500 reply, and HttpResult must read the server's text from either "message"
 * or "msg".
 */
package com.dallavan.pool.base.http;

import static org.junit.Assert.assertEquals;

import com.dallavan.pool.model.HttpResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.HttpException;
import retrofit2.Response;

public class ApiExceptionTest {

    private static HttpException httpError(int status, String body) {
        // Wraps a retrofit error Response with a JSON body in an HttpException, the same exception
        // type a failed call throws.
        return new HttpException(Response.error(status,
                ResponseBody.create(body, MediaType.get("application/json"))));
    }

    @Test
    public void httpErrorKeepsTheStatusAsCodeAndShowsTheServersMessage() {
        ApiException.ResponseThrowable error =
                ApiException.handleException(httpError(401, "{\"code\":401,\"message\":\"login expired\"}"));

        assertEquals(401, error.getCode());
        assertEquals("login expired", error.getMessage());
    }

    @Test
    public void networkFailuresMapToTheirCodes() {
        // One exception per expected code: a SocketTimeoutException gives TIMEOUT_ERROR, an
        // UnknownHostException NETWORK_ERROR, a JsonParseException PARSE_ERROR, and an
        // IllegalStateException, which is none of these kinds, UNKNOWN.
        assertEquals(ApiException.ERROR.TIMEOUT_ERROR,
                ApiException.handleException(new SocketTimeoutException()).getCode());
        assertEquals(ApiException.ERROR.NETWORK_ERROR,
                ApiException.handleException(new UnknownHostException()).getCode());
        assertEquals(ApiException.ERROR.PARSE_ERROR,
                ApiException.handleException(new JsonParseException("bad")).getCode());
        assertEquals(ApiException.ERROR.UNKNOWN,
                ApiException.handleException(new IllegalStateException("x")).getCode());
    }

    @Test
    public void observerFamiliesGetTheSameCodeAndMessage() {
        // The body names its text "msg", not "message", so both handlers below must read that key
        // to get "busy".
        HttpException cause = httpError(500, "{\"code\":500,\"msg\":\"busy\"}");

        ExceptionHandler.ApiException apiException = ExceptionHandler.handle(cause);
        ApiErrors.ApiError apiError = ApiErrors.from(cause);

        assertEquals(500, apiException.getCode());
        assertEquals("busy", apiException.getMessage());
        assertEquals(500, apiError.getCode());
        assertEquals("busy", apiError.getMessage());
    }

    @Test
    public void httpResultReadsTheServersReplyWithMessageOrMsg() {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the Integer type argument, so Gson decodes data
        // as an Integer rather than a Double.
        HttpResult<Integer> message = gson.fromJson("{\"code\":4003,\"message\":\"wrong code\",\"data\":7}",
                new TypeToken<HttpResult<Integer>>() { }.getType());
        HttpResult<Integer> msg = gson.fromJson("{\"code\":0,\"msg\":\"ok\",\"data\":8}",
                new TypeToken<HttpResult<Integer>>() { }.getType());

        assertEquals(4003, message.getCode());
        assertEquals("wrong code", message.getMessage());
        assertEquals(Integer.valueOf(7), message.getData());
        assertEquals("ok", msg.getMessage());
        assertEquals(Integer.valueOf(8), msg.getData());
    }
}
