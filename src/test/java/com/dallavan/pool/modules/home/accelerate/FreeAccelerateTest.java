package com.dallavan.pool.modules.home.accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.home.accelerate.model.AccelerateFreeBean;
import com.dallavan.pool.modules.home.accelerate.model.TxAccelerateFreeBean;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 25: a free acceleration goes through and takes one from this hour's free quota. */
public class FreeAccelerateTest {
  private PoolStubServer server;
  private AccelerateRepository repository;

  @Before
  public void start() throws Exception {
    server = new PoolStubServer(0).start();
    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .build();
    AccelerateApi api = NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(AccelerateApi.class);
    repository = new AccelerateRepository(api);
  }

  @After
  public void stop() {
    server.stop();
  }

  @SuppressWarnings("unchecked")
  private static <T> T run(Function1<Continuation<? super T>, Object> call) throws Exception {
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> call.invoke((Continuation<? super T>) cont));
  }

  @Test
  public void freeAccelerationUsesOneOfTheHourAndTheSameTxidIsRefusedAfter() throws Exception {
    String txid = "ab".repeat(32);
    TxAccelerateFreeBean before = run(c -> repository.fetchTxAcceleratorFree(c));

    NetResponse<AccelerateFreeBean> first = run(c -> repository.submitFreeAccelerate(txid, "ok", c));
    assertEquals(0, first.getCode());
    assertTrue(first.getData().isFree());

    TxAccelerateFreeBean after = run(c -> repository.fetchTxAcceleratorFree(c));
    assertEquals(Integer.parseInt(before.getRestNum()) - 1, Integer.parseInt(after.getRestNum()));

    NetResponse<AccelerateFreeBean> again = run(c -> repository.submitFreeAccelerate(txid, "ok", c));
    assertNotEquals(0, again.getCode());
  }
}
