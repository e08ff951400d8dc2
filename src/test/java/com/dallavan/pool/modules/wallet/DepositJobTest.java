package com.dallavan.pool.modules.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.wallet.deposit.DepositApi;
import com.dallavan.pool.modules.wallet.deposit.DepositRepository;
import com.dallavan.pool.modules.wallet.deposit.model.DepositAddressBean;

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

/**
 * Job 43, deposit: before the first visit the coin has no deposit address; DepositRepository then
 * gets one (with its confirmation counts), the check reports it, and the next visit shows the
 * same address.
 */
public class DepositJobTest {
  private PoolStubServer server;
  private DepositRepository repository;

  @Before
  public void start() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
    State.Session session = new State.Session();
    session.token = "deposit-job-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(
            chain.request().newBuilder().header("Authorization", session.token).build()))
        .build();
    repository = new DepositRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(DepositApi.class));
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
  public void firstVisitCreatesTheAddressWhichStaysTheSame() throws Exception {
    Boolean existsBefore = run(c -> repository.isDepositAddressExists("LTC", c));
    assertFalse(existsBefore);

    DepositAddressBean first = run(c -> repository.getDepositAddress("LTC", c));
    assertNotNull(first.getDepositAddress());
    assertFalse(first.getDepositAddress().isEmpty());
    assertTrue(first.getAcceptConfirmations() > 0);
    assertTrue(first.getUnfreezeConfirmations() >= first.getAcceptConfirmations());

    Boolean existsAfter = run(c -> repository.isDepositAddressExists("LTC", c));
    assertTrue(existsAfter);
    DepositAddressBean again = run(c -> repository.getDepositAddress("LTC", c));
    assertEquals(first.getDepositAddress(), again.getDepositAddress());
  }
}
