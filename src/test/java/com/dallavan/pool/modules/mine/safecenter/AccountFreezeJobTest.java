package com.dallavan.pool.modules.mine.safecenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 17, freeze account: AccountFreezeRepository freezes the signed-in account on the stub
 * server, which also ends its sessions.
 */
public class AccountFreezeJobTest {

  private PoolStubServer server;
  private AccountFreezeRepository repository;
  private State.User demo;
  private State.Session session;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    for (State.User u : server.state.users.values()) {
      if (State.DEMO_EMAIL.equals(u.email)) demo = u;
    }
    session = new State.Session();
    session.token = "freeze-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    repository = new AccountFreezeRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(AccountFreezeApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void freezingLocksTheAccountAndEndsItsSession() throws Exception {
    assertFalse(demo.frozen);
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.freezeUser(cont));
    assertTrue(demo.frozen);
    assertFalse(server.state.sessions.containsKey(session.token));
  }
}
