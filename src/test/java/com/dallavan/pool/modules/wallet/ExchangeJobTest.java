package com.dallavan.pool.modules.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.PageData;
import com.dallavan.pool.modules.wallet.exchange.ExchangeApi;
import com.dallavan.pool.modules.wallet.exchange.ExchangeRepository;
import com.dallavan.pool.modules.wallet.exchange.model.ExchangeHistoryItem;
import com.dallavan.pool.modules.wallet.exchange.model.ManualExchangeBody;
import com.dallavan.pool.modules.wallet.model.ExchangeMarketBean;
import com.dallavan.pool.modules.wallet.model.ExchangeSettingBean;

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
 * Job 44, manual exchange: BTC exchanged to USDT as ExchangeVerifyActivity submits it (Google
 * code) through ExchangeRepository lowers the BTC available balance by the amount, and the
 * history's newest entry shows the amounts at the market price the screen showed, less the fee.
 */
public class ExchangeJobTest {
  private PoolStubServer server;
  private ExchangeRepository repository;

  @Before
  public void start() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
    State.Session session = new State.Session();
    session.token = "exchange-job-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(
            chain.request().newBuilder().header("Authorization", session.token).build()))
        .build();
    repository = new ExchangeRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(ExchangeApi.class));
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

  private BigDecimal btcAvailable() throws Exception {
    List<ExchangeSettingBean> settings = run(c -> repository.fetchExchangeSetting(c));
    return new BigDecimal(settings.stream().filter(s -> "BTC".equals(s.getCoin()))
        .findFirst().get().getAvailableBalance());
  }

  @Test
  public void exchangedAmountLeavesTheBalanceAndShowsInTheHistory() throws Exception {
    List<ExchangeMarketBean> markets = run(c -> repository.fetchExchangeMarket(c));
    ExchangeMarketBean btcUsdt = markets.stream()
        .filter(m -> "BTC".equals(m.getCoin()) && "USDT".equals(m.getMoney())).findFirst().get();
    BigDecimal price = new BigDecimal(btcUsdt.getPrice());
    BigDecimal before = btcAvailable();

    String code = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    run(c -> repository.submitExchange(
        new ManualExchangeBody("BTC", "USDT", "0.01", "google_code", code), c));

    assertEquals(0, before.subtract(new BigDecimal("0.01")).compareTo(btcAvailable()));
    PageData<ExchangeHistoryItem> history = run(c -> repository.fetchHistory("BTC", "USDT", 1, 20, c));
    assertNotNull(history.getData());
    ExchangeHistoryItem newest = history.getData().get(0);
    assertEquals("BTC", newest.getCoin());
    assertEquals("USDT", newest.getMoney());
    assertEquals(0, new BigDecimal("0.01").compareTo(new BigDecimal(newest.getCoin_amount())));
    assertEquals(0, price.compareTo(new BigDecimal(newest.getExchange_price())));
    // received = amount x price less the exchange fee shown beside it
    BigDecimal gross = new BigDecimal("0.01").multiply(price);
    BigDecimal fee = new BigDecimal(newest.getExchange_fee());
    assertEquals(0, gross.subtract(fee).compareTo(new BigDecimal(newest.getMoney_amount())));
  }
}
