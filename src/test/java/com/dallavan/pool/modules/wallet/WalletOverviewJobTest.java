package com.dallavan.pool.modules.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.wallet.model.BalanceTotalLegal;
import com.dallavan.pool.modules.wallet.model.WalletBalanceBean;

import java.math.BigDecimal;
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

/**
 * Job 38, wallet overview: the coin rows sorted by value (largest first) as WalletFragment asks
 * for them through WalletHomeRepository, each with its balance, and the total the header shows is
 * the sum of the rows' values.
 */
public class WalletOverviewJobTest {
  private PoolStubServer server;
  private WalletHomeRepository repository;
  private State.Sub main;

  @Before
  public void start() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
    State.Session session = new State.Session();
    session.token = "wallet-overview-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);
    main = server.state.subs.get(session.subId);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(
            chain.request().newBuilder().header("Authorization", session.token).build()))
        .build();
    repository = new WalletHomeRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(WalletHomeApi.class));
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
  public void rowsSortedByValueCarryTheBalancesAndAddUpToTheTotal() throws Exception {
    List<WalletBalanceBean> rows = run(c -> repository.fetchBalances("value", c));
    BalanceTotalLegal total = run(c -> repository.fetchTotalLegal(c));

    assertTrue(rows.size() > 1);
    BigDecimal sum = BigDecimal.ZERO;
    for (int i = 0; i < rows.size(); i++) {
      WalletBalanceBean row = rows.get(i);
      if (i > 0) {
        assertTrue("rows not sorted by value",
            new BigDecimal(rows.get(i - 1).getValue()).compareTo(new BigDecimal(row.getValue())) >= 0);
      }
      BigDecimal held = main.balance.getOrDefault(row.getCoin(), BigDecimal.ZERO);
      assertEquals(row.getCoin(), 0, held.compareTo(new BigDecimal(row.getAccount_balance())));
      sum = sum.add(new BigDecimal(row.getValue()));
    }
    assertEquals("$", total.getCurrency_mark());
    // Each row's value is rounded to cents: the total may differ by at most a cent a row.
    BigDecimal diff = sum.subtract(new BigDecimal(total.getTotal_value())).abs();
    assertTrue("total " + total.getTotal_value() + " vs rows " + sum,
        diff.compareTo(new BigDecimal("0.01").multiply(BigDecimal.valueOf(rows.size()))) <= 0);
    assertTrue(new BigDecimal(total.getTotal_btc()).signum() > 0);
  }
}
