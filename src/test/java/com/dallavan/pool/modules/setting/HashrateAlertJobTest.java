package com.dallavan.pool.modules.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.setting.model.HashRemindSettingBean;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.serialization.json.JsonElementKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 37: a hashrate alert switched on, with its threshold, is read back for the coin. */
public class HashrateAlertJobTest {
  private PoolStubServer server;
  private HashRemindRepository repository;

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
    HashRemindApi api = NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(HashRemindApi.class);
    repository = new HashRemindRepository(api);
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
  public void lowHashrateAlertIsSwitchedOnWithItsThreshold() throws Exception {
    run(c -> repository.switchHashRemind("BTC", "low_hash_remind", 1, c));
    run(c -> repository.modifyHashRemind("BTC", "low_hash_remind", JsonElementKt.JsonPrimitive("50"), "TH/s", c));

    List<HashRemindSettingBean> settings = run(c -> repository.getHashRemindSetting("BTC", c));
    assertEquals("BTC", settings.get(0).getCoin());
    boolean found = false;
    for (HashRemindSettingBean.RemindSettingList item : settings.get(0).getRemindSettingList()) {
      if (item.getBusiness().equals("low_hash_remind")) {
        found = true;
        assertTrue(item.getStatus());
        assertEquals("50", JsonElementKt.getJsonPrimitive(item.getValue()).getContent());
        assertEquals("TH/s", item.getUnit());
      } else if (item.getBusiness().equals("hashrate_float")) {
        assertFalse(item.getStatus());
      }
    }
    assertTrue(found);
  }
}
