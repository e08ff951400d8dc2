package com.dallavan.pool.modules.mine.safecenter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.mine.safecenter.account.model.DeleteAccountBean;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 7, delete account: the check refuses with code 3029 and the amount left while the demo
 * account still holds assets, which AccountManagementActivity shows instead of opening the delete
 * screen.
 */
public class DeleteAccountCheckJobTest {

  private PoolStubServer server;
  private DeleteAccountRepository repository;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = null;
    for (State.User u : server.state.users.values()) {
      if (State.DEMO_EMAIL.equals(u.email)) demo = u;
    }
    State.Session session = new State.Session();
    session.token = "delete-check-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    repository = new DeleteAccountRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(DeleteAccountApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void anAccountWithAssetsIsRefusedWithTheAmountLeft() throws Exception {
    NetResponse<DeleteAccountBean> response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.checkDeleteAccount(null, cont));
    assertEquals(3029, response.getCode());
    assertNotNull(response.getData().getAmount());
    assertEquals("USD", response.getData().getCurrency());
  }
}
