package com.dallavan.pool.modules.login;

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
 * Job 4, sign out: AuthRepository.signOut ends the session on the stub server, so its token no
 * longer opens anything.
 */
public class SignOutJobTest {

  private PoolStubServer server;
  private AuthRepository repository;
  private State.Session session;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = null;
    for (State.User u : server.state.users.values()) {
      if (State.DEMO_EMAIL.equals(u.email)) demo = u;
    }
    session = new State.Session();
    session.token = "sign-out-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    repository = new AuthRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(AuthApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void signOutEndsTheSession() throws Exception {
    assertTrue(server.state.sessions.containsKey(session.token));
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.signOut(session.token, cont));
    assertFalse(server.state.sessions.containsKey(session.token));
  }
}
