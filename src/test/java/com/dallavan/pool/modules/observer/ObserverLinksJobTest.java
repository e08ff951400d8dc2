package com.dallavan.pool.modules.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.observer.model.AddObserverBody;
import com.dallavan.pool.modules.observer.model.ObserverBean;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import poolstub.PoolStubServer;
import poolstub.State;
import poolstub.Totp;

/**
 * Job 47: a signed-in user creates an observer link, sees it in the shared list, and deletes it,
 * through ObserverRepository and the app's Retrofit setup against the stand-in server.
 */
public class ObserverLinksJobTest {

  private PoolStubServer server;
  private ObserverRepository repository;
  private State.User demo;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
    State.Session session = new State.Session();
    session.token = "observer-job-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String baseUrl = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> baseUrl))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    ObserverApi api = NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(ObserverApi.class);
    repository = new ObserverRepository(api);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void createdLinkIsListedWithItsRemarkAndIsGoneAfterDelete() throws Exception {
    String code = Totp.codeAt(demo.totpSecret, System.currentTimeMillis());
    AddObserverBody body = new AddObserverBody("", "for my partner", "google_code", code, false,
        demo.subIds.get(0));
    ObserverBean created = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.createObserver(body, cont));
    assertTrue(created.getUrl().contains(created.getAccessKey()));

    List<ObserverBean> listed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.fetchSharedObservers(cont));
    assertEquals(1, listed.size());
    assertEquals(created.getId(), listed.get(0).getId());
    assertEquals("for my partner", listed.get(0).getRemark());

    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.deleteObserver(created.getId(), cont));
    List<ObserverBean> after = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.fetchSharedObservers(cont));
    assertFalse(after.stream().anyMatch(o -> created.getId().equals(o.getId())));
  }
}
