package com.dallavan.pool.modules.pool.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean;
import com.dallavan.pool.modules.pool.pool.model.ProfitDashboardBean;

import java.math.BigDecimal;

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

/** Job 26: the pool tab reads the coin's earnings summary and the account's hashrate chart. */
public class PoolDashboardJobTest {
  private PoolStubServer server;
  private PoolHomeRepository repository;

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
    PoolHomeApi api = NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(PoolHomeApi.class);
    repository = new PoolHomeRepository(api);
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
  public void earningsSummaryAndHashrateChartOfTheCoinAreRead() throws Exception {
    ProfitDashboardBean dashboard = run(c -> repository.fetchProfitDashboard("BTC", c));
    assertNotNull(dashboard.getProfitTotal());
    assertTrue(new BigDecimal(dashboard.getProfitTotal()).signum() > 0);

    UserPoolHashRateChartBean chart = run(c -> repository.fetchUserHashrateChart("BTC", "hour", c));
    assertFalse(chart.getHashrate().isEmpty());
    float max = 0f;
    for (Float h : chart.getHashrate()) max = Math.max(max, h);
    assertTrue(max > 0f);
  }
}
