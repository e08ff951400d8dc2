package com.dallavan.pool.modules.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.wallet.model.BalanceDetailBean;
import com.dallavan.pool.modules.wallet.withdraw.WithdrawApi;
import com.dallavan.pool.modules.wallet.withdraw.WithdrawRepository;
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawBody;
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawVerifyBody;

import java.math.BigDecimal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.State;
import poolstub.Totp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 41, withdraw: an on-chain withdrawal sent as WithDrawVerifyActivity builds it (business
 * "withdraw", Google code) through WithdrawRepository takes amount + fee from the available
 * balance and shows the amount as confirming; cancelling the pending order gives it all back.
 * A transfer to the user's CoinEx account takes the amount only.
 */
public class WithdrawJobTest {
  private PoolStubServer server;
  private WithdrawRepository repository;

  @Before
  public void start() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
    State.Session session = new State.Session();
    session.token = "withdraw-job-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(
            chain.request().newBuilder().header("Authorization", session.token).build()))
        .build();
    repository = new WithdrawRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(WithdrawApi.class));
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

  private static BigDecimal dec(String s) {
    return new BigDecimal(s);
  }

  @Test
  public void withdrawalTakesAmountPlusFeeAndCancellingGivesItBack() throws Exception {
    BalanceDetailBean before = run(c -> repository.fetchBalanceDetail("BTC", c));

    String code = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    WithdrawBody body = new WithdrawBody("BTC", "bc1qexternal0wallet0for0job0test0001", "0.01",
        false, null, code, "google_code", "", "withdraw", "");
    String orderId = run(c -> repository.withdraw(body, c));
    assertFalse(orderId.isEmpty());

    BalanceDetailBean after = run(c -> repository.fetchBalanceDetail("BTC", c));
    // fee for BTC on the stand-in server: 0.0001
    assertEquals(0, dec(before.getAvailableBalance()).subtract(dec("0.0101"))
        .compareTo(dec(after.getAvailableBalance())));
    assertEquals(0, dec("0.01").compareTo(dec(after.getConfirmingBalance())));

    run(c -> repository.cancelWithdraw(orderId, c));
    BalanceDetailBean cancelled = run(c -> repository.fetchBalanceDetail("BTC", c));
    assertEquals(0, dec(before.getAvailableBalance())
        .compareTo(dec(cancelled.getAvailableBalance())));
    assertEquals(0, dec(cancelled.getConfirmingBalance()).signum());
  }

  /**
   * The CoinEx transfer as Transfer2CoinExFragment sends it: is_inner with external_system
   * "CoinEx" and the user's CoinEx account as the address; it carries no fee.
   */
  @Test
  public void coinExTransferTakesOnlyTheAmount() throws Exception {
    BalanceDetailBean before = run(c -> repository.fetchBalanceDetail("BTC", c));
    String account = "demo.user@coinex.example";

    run(c -> repository.verifyWithdraw(
        new WithdrawVerifyBody("BTC", account, "0.01", true, "external_withdraw", "CoinEx"), c));
    String code = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    WithdrawBody body = new WithdrawBody("BTC", account, "0.01", true, null, code,
        "google_code", "", "external_withdraw", "CoinEx");
    String orderId = run(c -> repository.withdraw(body, c));
    assertFalse(orderId.isEmpty());

    BalanceDetailBean after = run(c -> repository.fetchBalanceDetail("BTC", c));
    assertEquals(0, dec(before.getAvailableBalance()).subtract(dec("0.01"))
        .compareTo(dec(after.getAvailableBalance())));
  }
}
