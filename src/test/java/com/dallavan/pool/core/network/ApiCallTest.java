/*
 * Tests the coroutine network layer: apiCall returns a NetResponse's data when its code is 0 and
 * throws BizException with the server's code and message otherwise, and a thrown HTTP 401 becomes
 * a BizException with 401 after calling UnauthorizedHandler. NetResponseSerializer and the Moshi
 * adapter factory are checked for how they decode failed replies, replies with no code and replies
 * with no data. UnauthorizedHandler.INSTANCE is one object shared by all tests, so it is reset
 * after each.
 */
package com.dallavan.pool.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicInteger;

import com.dallavan.pool.base.network.ApiResponse;
import com.dallavan.pool.base.network.MoshiApiResponseTypeAdapterFactory;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.IntCompanionObject;
import kotlinx.coroutines.BuildersKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import org.junit.After;
import org.junit.Test;

public class ApiCallTest {

  @After
  public void resetHandler() {
    // Puts back a handler that does nothing, so the counting handler set in the 401 test does not
    // run in later tests of the same JVM.
    UnauthorizedHandler.INSTANCE.setOnUnauthorized(() -> Unit.INSTANCE);
  }

  @SuppressWarnings("unchecked")
  private static <T> T call(Function1<Continuation<? super NetResponse<T>>, Object> request)
      throws InterruptedException {
    // The request lambda ignores its continuation and returns a value or throws at once, which
    // apiCall sees as a suspend call that has already finished.
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> ApiCallKt.apiCall(true, request, (Continuation<? super T>) cont));
  }

  @Test
  public void zeroCodeGivesDataAndAnyOtherCodeThrowsWithServerCodeAndMessage() throws Exception {
    // Code 0 with data "ok" yields "ok"; code 1003 must throw, and reaching fail means nothing was
    // thrown.
    assertEquals("ok", call(c -> new NetResponse<>(0, "", "ok")));
    try {
      call(c -> new NetResponse<>(1003, "balance too low", null));
      fail("expected BizException");
    } catch (BizException e) {
      assertEquals(1003, e.getErrCode());
      assertEquals("balance too low", e.getMessage());
    }
  }

  @Test
  public void thrownHttp401KeepsItsStatusAndCallsTheUnauthorizedHandler() throws Exception {
    AtomicInteger redirects = new AtomicInteger();
    UnauthorizedHandler.INSTANCE.setOnUnauthorized(() -> {
      redirects.incrementAndGet();
      return Unit.INSTANCE;
    });
    HttpException http401 = new HttpException(Response.error(401, ResponseBody.create("", null)));
    try {
      call(c -> {
        // Throwing an HttpException here is what a Retrofit suspend call does on a non-2xx status.
        throw http401;
      });
      fail("expected BizException");
    } catch (BizException e) {
      assertEquals(401, e.getErrCode());
    }
    // Exactly one call: the handler must run once per 401, not on each retry or rethrow.
    assertEquals(1, redirects.get());
  }

  @Test
  public void failedResponseDecodesWithNullDataAndMissingCodeCountsAsFailure() {
    NetResponseSerializer<Integer> serializer =
        new NetResponseSerializer<>(BuiltinSerializersKt.serializer(IntCompanionObject.INSTANCE));

    NetResponse<? extends Integer> failed =
        Json.Default.decodeFromString(serializer, "{\"code\":500,\"message\":\"busy\",\"data\":\"x\"}");
    assertEquals(500, failed.getCode());
    assertEquals("busy", failed.getMessage());
    assertNull(failed.getData());

    NetResponse<? extends Integer> noCode = Json.Default.decodeFromString(serializer, "{\"data\":7}");
    // A reply with no code decodes to code -1 and an empty message, so it is treated as a failure,
    // not as code 0.
    assertEquals(-1, noCode.getCode());
    assertTrue(noCode.getMessage().isEmpty());
  }

  @Test
  public void moshiResponseWithoutDataIsASuccessWithNullData() throws Exception {
    // The stand-in server leaves a null data out of the answer, as calls that return nothing do.
    Moshi moshi = new Moshi.Builder().add(new MoshiApiResponseTypeAdapterFactory()).build();
    JsonAdapter<ApiResponse<String>> adapter =
        moshi.adapter(Types.newParameterizedType(ApiResponse.class, String.class));
    // No data key at all, yet code 0 must still give a Success whose data is null.
    ApiResponse<String> response = adapter.fromJson("{\"code\":0,\"message\":\"OK\"}");
    assertTrue(response instanceof ApiResponse.Success);
    assertNull(((ApiResponse.Success<String>) response).getData());
  }
}
