/*
 * Sends two requests through DynamicBaseUrlInterceptor followed by a recording interceptor, so the
 * test sees the exact URL that would reach the network.
 */
package com.dallavan.pool.core.network;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Test;

public class DynamicBaseUrlInterceptorTest {

  @Test
  public void placeholderHostTakesTheProvidersSchemeHostAndPortAndOtherHostsPassUnchanged()
      throws Exception {
    List<HttpUrl> sent = new ArrayList<>();
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> "http://pool.example:8080/ignored/"))
        .addInterceptor(chain -> {
          sent.add(chain.request().url());
          return new okhttp3.Response.Builder()
              .request(chain.request())
              .protocol(Protocol.HTTP_1_1)
              .code(200)
              .message("OK")
              .body(ResponseBody.create("", null))
              .build();
        })
        .build();

    client.newCall(new Request.Builder()
        .url(DynamicBaseUrlInterceptor.PLACEHOLDER_BASE_URL + "v1/miners?page=2").build()).execute();
    // The host is not the placeholder, so the interceptor must pass this URL through unchanged.
    client.newCall(new Request.Builder().url("https://other.example/v1/x").build()).execute();

    assertEquals("http://pool.example:8080/v1/miners?page=2", sent.get(0).toString());
    assertEquals("https://other.example/v1/x", sent.get(1).toString());
  }
}
