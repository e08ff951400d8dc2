package com.dallavan.pool.modules.mine.computing;

import static org.junit.Assert.assertFalse;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.mine.accountmanage.AccountApi;
import com.dallavan.pool.modules.mine.accountmanage.AccountRepository;
import com.dallavan.pool.modules.mine.accountmanage.model.UserSummaryBean;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 8, my computing power: the per-coin summary MyComputingPowerFragment shows (hashrate and
 * yesterday's profit of all the user's accounts) comes back filled for BTC, through
 * AccountRepository against the stub server.
 */
public class MyComputingPowerJobTest {

  private PoolStubServer server;
  private AccountRepository repository;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = null;
    for (State.User u : server.state.users.values()) {
      if (State.DEMO_EMAIL.equals(u.email)) demo = u;
    }
    State.Session session = new State.Session();
    session.token = "computing-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    repository = new AccountRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(AccountApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void theBtcSummaryCarriesHashrateAndProfit() throws Exception {
    UserSummaryBean summary = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.fetchSummary("BTC", cont));
    assertFalse(summary.getHashrate().isEmpty());
    assertFalse(summary.getProfit().isEmpty());
  }
}
