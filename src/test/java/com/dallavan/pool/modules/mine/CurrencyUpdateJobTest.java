package com.dallavan.pool.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dallavan.pool.core.network.BizException;
import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import poolstub.PoolStubServer;
import poolstub.State;

/**
 * Job 51: the chosen currency unit is sent to the account through AccountPreferenceRepository;
 * the server keeps it, and refuses a unit it does not offer.
 */
public class CurrencyUpdateJobTest {

  private PoolStubServer server;
  private AccountPreferenceRepository repository;
  private State.User demo;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
    State.Session session = new State.Session();
    session.token = "currency-job-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String baseUrl = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> baseUrl))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    repository = new AccountPreferenceRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(AccountPreferenceApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void chosenCurrencyIsStoredOnTheAccountAndAnUnofferedOneIsRefused() throws Exception {
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.updateCurrency("EUR", cont));
    assertEquals("EUR", demo.currency);

    try {
      BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
          (scope, cont) -> repository.updateCurrency("XYZ", cont));
      fail("expected BizException");
    } catch (BizException e) {
      assertEquals("EUR", demo.currency);
    }
  }
}
