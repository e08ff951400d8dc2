package com.dallavan.pool.modules.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.dallavan.pool.core.common.AppModule;
import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.setting.model.NoticeBusiness;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import poolstub.PoolStubServer;
import poolstub.State;

/**
 * Job 53: the notification preference screen's switch (PreferenceSettingViewModel.switchNotice)
 * turns the payment notice off on the server, and the screen opened again reads it back off
 * while the other switches stay on.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = Application.class)
public class NoticePreferenceJobTest {

  private PoolStubServer server;
  private PreferenceSettingRepository repository;
  private State.User demo;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    AppModule.INSTANCE.init(RuntimeEnvironment.getApplication());
    demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
    State.Session session = new State.Session();
    session.token = "notice-job-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    repository = new PreferenceSettingRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(PreferenceSettingApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** Idles the main looper until the condition holds (10 s at most). */
  private static void await(String what, BooleanSupplier done) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      if (done.getAsBoolean()) return;
      Thread.sleep(20);
    }
    assertTrue(what, done.getAsBoolean());
  }

  @Test
  public void switchedOffNoticeIsSavedOnTheServerAndReadBack() throws Exception {
    PreferenceSettingViewModel screen = new PreferenceSettingViewModel(repository);
    await("switches loaded", () -> !screen.getNoticeStatusFlow().getValue().isEmpty());
    assertEquals(Boolean.TRUE, screen.getNoticeStatusFlow().getValue().get(NoticeBusiness.PAYMENT));

    screen.switchNotice(NoticeBusiness.PAYMENT);
    await("switch sent", () -> !screen.getSwitchLoadingFlow().getValue());
    assertEquals("off", demo.prefs.get("notice_" + NoticeBusiness.PAYMENT));

    PreferenceSettingViewModel reopened = new PreferenceSettingViewModel(repository);
    await("switches loaded again", () -> !reopened.getNoticeStatusFlow().getValue().isEmpty());
    Map<String, Boolean> shown = reopened.getNoticeStatusFlow().getValue();
    assertFalse(shown.get(NoticeBusiness.PAYMENT));
    assertTrue(shown.get(NoticeBusiness.ANNOUNCEMENT));
    assertTrue(shown.get(NoticeBusiness.DAY_PROFIT_REPORT));
  }
}
