package com.dallavan.pool.modules.mine.multiaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.accountmanage.AccountWithHashRateData;
import com.dallavan.pool.model.bean.ChangeUserBean;
import com.dallavan.pool.modules.mine.accountmanage.AccountApi;
import com.dallavan.pool.modules.mine.accountmanage.AccountRepository;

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
 * Job 5, switch account: the account list with hashrates names both sub-accounts of the demo
 * user, and changing to the second one makes it the session's current account, through
 * AccountRepository against the stub server.
 */
public class SwitchSubAccountJobTest {

  private PoolStubServer server;
  private AccountRepository repository;
  private State.User demo;
  private State.Session session;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    for (State.User u : server.state.users.values()) {
      if (State.DEMO_EMAIL.equals(u.email)) demo = u;
    }
    session = new State.Session();
    session.token = "switch-test-token";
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
  public void changingToTheSecondAccountMakesItCurrent() throws Exception {
    AccountWithHashRateData page = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.fetchAccountsWithHashrate(1, 20, cont));
    List<AccountWithHashRateData.DataBean> accounts = page.getData();
    assertTrue(accounts.size() >= 2);

    AccountWithHashRateData.DataBean second = accounts.get(1);
    ChangeUserBean changed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.changeAccount(second.getId(), cont));
    assertEquals(second.getAccount(), changed.getAccount());
    assertEquals(second.getId(), session.subId);
  }
}
