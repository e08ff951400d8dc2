package com.dallavan.pool.modules.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.core.network.Page;
import com.dallavan.pool.modules.wallet.detail.AutoWithdrawApi;
import com.dallavan.pool.modules.wallet.detail.AutoWithdrawRepository;
import com.dallavan.pool.modules.wallet.detail.MultiAccountSettingApi;
import com.dallavan.pool.modules.wallet.detail.MultiAccountSettingRepository;
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingHistoryBean;
import com.dallavan.pool.modules.wallet.model.MinimalPaymentBody;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.State;
import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 39 and 40: a changed minimum payout shows up in the auto-withdraw change record, with the
 * new value readable from the record's "after" settings.
 */
public class PaymentSettingHistoryTest {
  private PoolStubServer server;
  private AutoWithdrawRepository autoWithdraw;
  private MultiAccountSettingRepository multiAccount;

  @Before
  public void start() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = server.state.users.values().iterator().next();
    State.Session session = new State.Session();
    session.token = "test-token";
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
    autoWithdraw = new AutoWithdrawRepository(retrofit.create(AutoWithdrawApi.class));
    multiAccount = new MultiAccountSettingRepository(retrofit.create(MultiAccountSettingApi.class));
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
  public void changedMinimumPaymentIsTheNewestChangeRecord() throws Exception {
    run(c -> autoWithdraw.updateMinimalPayment(new MinimalPaymentBody("BTC", "0.01"), c));

    NetResponse<Page<PaymentSettingHistoryBean>> response = run(c -> multiAccount
        .paymentSettingHistoryPagingSource("BTC", null, null)
        .fetchPage(1, 20, c));
    assertEquals(0, response.getCode());
    PaymentSettingHistoryBean newest = response.getData().getData().get(0);
    assertEquals("minimal_payment", newest.getOperType());
    assertEquals("BTC", newest.getCoin());
    assertTrue(newest.getAfter() instanceof Map);
    assertEquals("0.01", ((Map<?, ?>) newest.getAfter()).get("minimal_payment"));
  }
}
