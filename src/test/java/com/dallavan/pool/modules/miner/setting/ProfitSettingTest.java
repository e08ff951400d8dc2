package com.dallavan.pool.modules.miner.setting;

import static org.junit.Assert.assertEquals;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.miner.setting.model.ModifyProfitCoinData;
import com.dallavan.pool.modules.miner.setting.model.ProfitCoinData;
import com.dallavan.pool.modules.miner.setting.model.ProfitCoinReq;
import com.dallavan.pool.modules.miner.setting.model.ProfitTypeBean;
import com.dallavan.pool.modules.miner.setting.model.ProfitTypeReq;

import java.util.Map;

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

/** Jobs 34 and 35: the payout type and the smart-pool profit coin are saved and read back. */
public class ProfitSettingTest {
  private PoolStubServer server;
  private ProfitSettingRepository repository;
  private String userId;

  @Before
  public void start() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = server.state.users.values().iterator().next();
    State.Session session = new State.Session();
    session.token = "test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);
    userId = session.subId;

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(
            chain.request().newBuilder().header("Authorization", session.token).build()))
        .build();
    ProfitSettingApi api = NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(ProfitSettingApi.class);
    repository = new ProfitSettingRepository(api);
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
  public void changedProfitTypeComesBackInTheAnswerAndInTheCoinMap() throws Exception {
    ProfitTypeBean changed =
        run(c -> repository.updateProfitType(new ProfitTypeReq(userId, "BTC", "pplns"), c));
    assertEquals("BTC", changed.getCoin());
    assertEquals("pplns", changed.getProfitType());

    Map<String, String> types = run(c -> repository.fetchProfitTypes(userId, c));
    assertEquals("pplns", types.get("BTC"));
  }

  @Test
  public void smartPoolProfitCoinIsSavedForTheAccount() throws Exception {
    ModifyProfitCoinData changed = run(c -> repository.updateProfitCoin(
        new ProfitCoinReq(userId, "bitcoin", "BCH", null), c));
    assertEquals("BCH", changed.getProfitCoin());

    ProfitCoinData coins = run(c -> repository.fetchProfitCoins(userId, c));
    assertEquals("BCH", coins.getBitcoin());
  }
}
