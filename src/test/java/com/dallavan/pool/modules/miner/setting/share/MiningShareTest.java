package com.dallavan.pool.modules.miner.setting.share;

import static org.junit.Assert.assertEquals;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.bean.MiningShareBean;
import com.dallavan.pool.modules.miner.setting.share.model.MiningShareReqBody;

import java.util.ArrayList;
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

/** Job 36: a hashrate share confirmed with the authenticator code is saved and listed. */
public class MiningShareTest {
  private PoolStubServer server;
  private MiningShareRepository repository;
  private State.User demo;

  @Before
  public void start() throws Exception {
    server = new PoolStubServer(0).start();
    demo = server.state.users.values().iterator().next();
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
    MiningShareApi api = NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(MiningShareApi.class);
    repository = new MiningShareRepository(api);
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
  public void shareSavedWithTheAuthenticatorCodeIsListedForItsCoin() throws Exception {
    List<MiningShareBean> shares = new ArrayList<>();
    shares.add(new MiningShareBean("demo_2", new ArrayList<>(), "", "10"));
    String code = Totp.codeAt(demo.totpSecret, System.currentTimeMillis());
    run(c -> repository.updateShareSettings(
        new MiningShareReqBody("BTC", "google_code", code, shares), c));

    List<MiningShareBean> saved = run(c -> repository.fetchShareSettings("BTC", c));
    assertEquals(1, saved.size());
    assertEquals("demo_2", saved.get(0).getAcceptUser());
    assertEquals("10", saved.get(0).getSharePercent());
  }
}
