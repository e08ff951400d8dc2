package com.dallavan.pool.modules.pool.smartmining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.pool.smartmining.model.SmartMiningDailyProfitBean;
import com.dallavan.pool.modules.pool.smartmining.model.SmartMiningDailyProfitDetailBean;

import java.util.List;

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

/** Job 28: smart-mining daily profits are listed, and one day opens with its detail. */
public class SmartMiningDailyProfitJobTest {
  private PoolStubServer server;
  private SmartMiningProfitRepository repository;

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
    SmartMiningProfitApi api = NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(SmartMiningProfitApi.class);
    repository = new SmartMiningProfitRepository(api);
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
  public void dailyProfitIsListedAndItsDetailOpens() throws Exception {
    NetResponse<SmartMiningDailyProfitBean> page =
        run(c -> repository.fetchDailyProfits(1, 20, null, null, c));
    List<SmartMiningDailyProfitBean.DataBean> days = page.getData().getData();
    assertFalse(days.isEmpty());
    SmartMiningDailyProfitBean.DataBean day = days.get(0);

    // SmartMiningDailyProfitDetailActivity asks with the coin "bitcoin".
    SmartMiningDailyProfitDetailBean detail =
        run(c -> repository.fetchProfitDetail("bitcoin", day.getId(), c));
    assertEquals(day.getId(), String.valueOf(detail.getId()));
    assertEquals(day.getDate(), detail.getDate());
    assertFalse(detail.getDetail().isEmpty());
  }
}
