package com.dallavan.pool.modules.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.PageData;
import com.dallavan.pool.model.observer.ObserverFavouritesBean;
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
 * Job 48: an observer link is saved to the favourites with a remark, the remark is changed, and
 * the favourite is removed again, through ObserverRepository against the stand-in server.
 */
public class ObserverFavouritesJobTest {

  private PoolStubServer server;
  private ObserverRepository repository;
  private State.User demo;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
    State.Session session = new State.Session();
    session.token = "favourites-job-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String baseUrl = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> baseUrl))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    repository = new ObserverRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(ObserverApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @SuppressWarnings("unchecked")
  private List<ObserverFavouritesBean> favourites() throws Exception {
    PageData<?> page = (PageData<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.fetchFavourites(1, 20, cont));
    return (List<ObserverFavouritesBean>) page.getData();
  }

  @Test
  public void savedLinkIsListedRenamedAndRemoved() throws Exception {
    String code = Totp.codeAt(demo.totpSecret, System.currentTimeMillis());
    AddObserverBody body = new AddObserverBody("", "farm view", "google_code", code, false,
        demo.subIds.get(0));
    ObserverBean link = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.createObserver(body, cont));
    int before = favourites().size();

    ObserverFavouritesBean saved = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.addFavourite(link.getUrl(), "partner farm", cont));
    List<ObserverFavouritesBean> listed = favourites();
    assertEquals(before + 1, listed.size());
    ObserverFavouritesBean found = listed.stream()
        .filter(f -> saved.getId().equals(f.getId())).findFirst().get();
    assertEquals("partner farm", found.getRemark());
    assertEquals(link.getId(), found.getObserver_id());

    found.setRemark("north farm");
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.updateFavourite(found, cont));
    assertTrue(favourites().stream().anyMatch(
        f -> saved.getId().equals(f.getId()) && "north farm".equals(f.getRemark())));

    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.deleteFavourite(saved.getId(), cont));
    assertFalse(favourites().stream().anyMatch(f -> saved.getId().equals(f.getId())));
  }
}
