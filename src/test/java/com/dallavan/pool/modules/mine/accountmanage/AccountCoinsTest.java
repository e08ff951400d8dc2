package com.dallavan.pool.modules.mine.accountmanage;

import static org.junit.Assert.assertEquals;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;

import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 6, the coins of the main account: the choice is saved (SettingCoinBody) and read back
 * through AccountCoinRepository, against the stub server with a signed-in session.
 */
public class AccountCoinsTest {

  private PoolStubServer server;
  private AccountCoinRepository repository;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = null;
    for (State.User u : server.state.users.values()) {
      if (State.DEMO_EMAIL.equals(u.email)) demo = u;
    }
    State.Session session = new State.Session();
    session.token = "coins-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    repository = new AccountCoinRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(AccountCoinApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void chosenCoinsAreSavedAndReadBack() throws Exception {
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.setMainAccountCoins(Arrays.asList("LTC", "DOGE"), cont));
    List<String> coins = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.getMainAccountCoins(cont));
    assertEquals(Arrays.asList("LTC", "DOGE"), coins);
  }
}
