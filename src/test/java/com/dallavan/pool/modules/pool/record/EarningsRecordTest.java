package com.dallavan.pool.modules.pool.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.pool.record.model.NormalEarningsBean;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 27: the earnings record of one payout mode lists that coin's daily earnings. */
public class EarningsRecordTest {
  private PoolStubServer server;
  private RevenueRecordRepository repository;

  @Before
  public void start() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = server.state.users.values().iterator().next();
    State.Session session = new State.Session();
    session.token = "test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(
            chain.request().newBuilder().header("Authorization", session.token).build()))
        .build();
    RevenueRecordApi api = NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(RevenueRecordApi.class);
    repository = new RevenueRecordRepository(api);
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
  public void ppsRecordsOfTheCoinAreListed() throws Exception {
    NormalEarningsBean page = run(c -> repository.fetchEarnings("BTC", "pps", 1, 10, "", c));
    assertFalse(page.getData().isEmpty());
    for (NormalEarningsBean.DataBean item : page.getData()) {
      assertEquals("BTC", item.getCoin());
    }
  }
}
