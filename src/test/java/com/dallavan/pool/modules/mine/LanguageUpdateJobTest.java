package com.dallavan.pool.modules.mine;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.base.network.interceptor.HttpHeadersInterceptor;
import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.utils.LanguageUtil;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import poolstub.PoolStubServer;
import poolstub.State;

/**
 * Job 50: the language picked in the app (LanguageUtil) reaches the account: the app's header
 * interceptor sends it as Accept-Language and AccountPreferenceRepository.updateLanguage reports
 * it, so the server stores that language for the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PoolApplication.class)
public class LanguageUpdateJobTest {

  private PoolStubServer server;
  private AccountPreferenceRepository repository;
  private State.User demo;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
    State.Session session = new State.Session();
    session.token = "language-job-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String baseUrl = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> baseUrl))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .addInterceptor(new HttpHeadersInterceptor())
        .build();
    repository = new AccountPreferenceRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(AccountPreferenceApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void pickedLanguageIsStoredOnTheAccount() throws Exception {
    Application app = RuntimeEnvironment.getApplication();

    LanguageUtil.INSTANCE.setCurrentAppLanguage(app, "spanish");
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.updateLanguage(cont));
    assertEquals("es_ES", demo.lang);

    LanguageUtil.INSTANCE.setCurrentAppLanguage(app, "russia");
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.updateLanguage(cont));
    assertEquals("ru_RU", demo.lang);
  }
}
