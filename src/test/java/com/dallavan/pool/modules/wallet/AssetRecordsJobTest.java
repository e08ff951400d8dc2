package com.dallavan.pool.modules.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.PageData;
import com.dallavan.pool.modules.wallet.assetrecord.AssetRecordApi;
import com.dallavan.pool.modules.wallet.assetrecord.AssetRecordRepository;
import com.dallavan.pool.modules.wallet.assetrecord.model.AssetRecordDetail;
import com.dallavan.pool.modules.wallet.assetrecord.model.BalanceHistoryItem;
import com.dallavan.pool.modules.wallet.assetrecord.model.RecordsBean;
import com.dallavan.pool.modules.wallet.withdraw.WithdrawApi;
import com.dallavan.pool.modules.wallet.withdraw.WithdrawRepository;
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawBody;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.time.ZoneOffset;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.State;
import poolstub.Totp;
import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 45, asset records: after a withdrawal, the withdraw records list (WithdrawFragment's
 * "withdraw" business) shows it first, its detail (OrderDetailActivity) carries amount, fee and
 * address, and this month's bills (BillsDetailFragment) show the balance change of amount + fee
 * tied to the order, all through AssetRecordRepository.
 */
public class AssetRecordsJobTest {
  private static final String ADDRESS = "bc1qrecords0wallet0for0job0test0045";

  private PoolStubServer server;
  private WithdrawRepository withdraw;
  private AssetRecordRepository records;

  @Before
  public void start() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
    State.Session session = new State.Session();
    session.token = "asset-records-job-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(
            chain.request().newBuilder().header("Authorization", session.token).build()))
        .build();
    Retrofit retrofit =
        NetworkModule.INSTANCE.provideRetrofit(client, NetworkModule.INSTANCE.provideJson());
    withdraw = new WithdrawRepository(retrofit.create(WithdrawApi.class));
    records = new AssetRecordRepository(retrofit.create(AssetRecordApi.class));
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
  public void withdrawalShowsInRecordsDetailAndBills() throws Exception {
    String code = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    WithdrawBody body = new WithdrawBody("BTC", ADDRESS, "0.02", false, null, code,
        "google_code", "", "withdraw", "");
    String orderId = run(c -> withdraw.withdraw(body, c));

    RecordsBean list = run(c -> records.fetchRecords("withdraw", "BTC", 10, 1, c));
    RecordsBean.DataBean first = list.getData().get(0);
    assertEquals(orderId, first.getId());
    assertEquals("pending", first.getStatus());
    assertEquals(0, new BigDecimal("0.02").compareTo(new BigDecimal(first.getAmount())));

    AssetRecordDetail detail = run(c -> records.fetchRecordDetail("withdraw", orderId, c));
    assertEquals("BTC", detail.getCoin());
    assertEquals(ADDRESS, detail.getAddress());
    assertEquals(0, new BigDecimal("0.02").compareTo(new BigDecimal(detail.getAmount())));
    BigDecimal fee = new BigDecimal(detail.getTx_fee());

    String month = YearMonth.now(ZoneOffset.UTC).toString();
    PageData<BalanceHistoryItem> bills =
        run(c -> records.fetchBills("BTC", "withdraw", month, 20, 1, c));
    assertNotNull(bills.getData());
    BalanceHistoryItem bill = bills.getData().get(0);
    assertEquals(orderId, bill.getObjectId());
    assertEquals(0, new BigDecimal("0.02").add(fee).negate()
        .compareTo(new BigDecimal(bill.getChange())));
    assertEquals(0, new BigDecimal(bill.getBefore()).add(new BigDecimal(bill.getChange()))
        .compareTo(new BigDecimal(bill.getAfter())));
  }
}
