package com.dallavan.pool.modules.home.pledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.home.pledge.model.BorrowLimitBean;
import com.dallavan.pool.modules.home.pledge.model.CoinRepaymentBean;
import com.dallavan.pool.modules.home.pledge.model.CoinRepaymentBody;
import com.dallavan.pool.modules.home.pledge.model.CoinsBody;
import com.dallavan.pool.modules.home.pledge.model.LoanBalanceTransferBody;
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean;
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBorrowBody;
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean;
import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean;
import com.dallavan.pool.modules.home.pledge.model.PledgeBalanceBean;

import java.math.BigDecimal;
import java.util.List;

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
 * Job 46, pledge loans: BTC pledged from the main account raises the borrow limit, a USDT loan
 * taken with 2FA shows as the position's debt and as one open order, and repaying that debt from
 * the same account finishes the position.
 */
public class PledgeLoanJobTest {
  private PoolStubServer server;
  private LoanRepository repository;

  @Before
  public void start() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
    State.Session session = new State.Session();
    session.token = "pledge-job-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(
            chain.request().newBuilder().header("Authorization", session.token).build()))
        .build();
    repository = new LoanRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(LoanApi.class));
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

  private static String googleCode() {
    return Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
  }

  @Test
  public void pledgeBorrowAndRepayFinishesThePosition() throws Exception {
    String account = State.DEMO_ACCOUNT;
    List<PledgeBalanceBean> balances = run(c -> repository.fetchPledgeCoinBalances(account, c));
    String btc = balances.stream().filter(b -> "BTC".equals(b.getCoin())).findFirst().get()
        .getAvailableBalance();
    String pledged = new BigDecimal(btc).divide(new BigDecimal(2)).toPlainString();
    assertTrue(new BigDecimal(pledged).signum() > 0);

    LoanBalanceTransferBody pledge = new LoanBalanceTransferBody(
        List.of(new CoinsBody("BTC", pledged)), account, "transfer_in", "google_code", googleCode());
    run(c -> repository.transfer(pledge, c));
    List<LoanPositionPledgeBean> assets = run(c -> repository.fetchPledgeAssets(c));
    assertEquals(0, new BigDecimal(pledged).compareTo(new BigDecimal(assets.stream()
        .filter(a -> "BTC".equals(a.getCoin())).findFirst().get().getBalance())));

    BorrowLimitBean limit = run(c -> repository.fetchBorrowLimit("USDT", c));
    String amount = limit.getMinBorrowAmount();
    assertTrue(new BigDecimal(limit.getCanBorrowAmount()).compareTo(new BigDecimal(amount)) >= 0);

    LoanPositionBorrowBody borrow =
        new LoanPositionBorrowBody(amount, "USDT", googleCode(), true, "google_code");
    run(c -> repository.borrow(borrow, c));
    LoanPositionBean position = run(c -> repository.fetchPosition(c));
    assertEquals(0, new BigDecimal(amount).compareTo(new BigDecimal(position.getDebtValueAmount())));
    assertTrue(position.getAutoAdd());
    List<LoanPositionOrderBean> orders = run(c -> repository.fetchOrders(c));
    assertEquals(1, orders.size());
    assertEquals("USDT", orders.get(0).getCoin());

    CoinRepaymentBody repay =
        new CoinRepaymentBody("USDT", position.getDebtValueAmount(), account);
    CoinRepaymentBean repaid = run(c -> repository.repayWithBorrowCoin(repay, c));
    assertTrue(repaid.isPositionFinished());
    LoanPositionBean after = run(c -> repository.fetchPosition(c));
    assertEquals(0, BigDecimal.ZERO.compareTo(new BigDecimal(after.getDebtValueAmount())));
  }
}
