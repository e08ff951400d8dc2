package com.dallavan.pool.modules.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.config.UrlConfig;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.main.SplashActivity;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.modules.login.AuthRepository;
import com.dallavan.pool.modules.login.model.LoginBody;
import com.dallavan.pool.modules.login.model.LoginVerifyBody;
import com.dallavan.pool.utils.datastore.DataStoreManager;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNotificationManager;

import poolstub.PoolStubServer;
import poolstub.State;
import poolstub.Totp;

/**
 * Job 58: a push received by PoolFirebaseMessagingService shows a notification; tapping it
 * (CloudMessageOpenClickActivity) reports the push as read and opens the app on the pushed page
 * for the signed-in account, while a push for another account opens the app without the page and
 * MainActivity then asks the user to sign in to that account.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class PushNotificationJobTest {
  private PoolStubServer server;
  private State.User demo;

  @Before
  public void startServer() throws Exception {
    server = new PoolStubServer(0).start();
    String base = "http://127.0.0.1:" + server.port() + "/";
    PoolApplication app = (PoolApplication) RuntimeEnvironment.getApplication();
    DataStoreManager.dataStoreWriteSafe(app, "url", base);
    UrlConfig.setUrls(base, base, base);
    demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
  }

  @After
  public void stopServer() {
    UserInfoManager.logout();
    server.stop();
  }

  @SuppressWarnings("unchecked")
  private static <T> T run(Function1<Continuation<? super T>, Object> call) throws Exception {
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> call.invoke((Continuation<? super T>) cont));
  }

  private static void await(String what, BooleanSupplier done) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      if (done.getAsBoolean()) return;
      Thread.sleep(20);
    }
    assertTrue(what, done.getAsBoolean());
  }

  private void signIn() throws Exception {
    AuthRepository auth = AuthRepository.Companion.get();
    NetResponse<LoginData> first = run(c -> auth.signIn("geetest",
        new LoginBody(State.DEMO_ACCOUNT, State.DEMO_PASSWORD), c));
    String code = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    LoginData data = run(c -> auth.signInVerify(new LoginVerifyBody(State.DEMO_ACCOUNT, code,
        "google_code", first.getData().getToken()), c));
    // As LoginVerifyActivity does with a verified sign-in.
    UserInfoManager.INSTANCE.saveUserInfo(data, false);
    UserInfoManager.notifyLoggedIn();
    assertTrue(UserInfoManager.isLogin());
  }

  /** Delivers a push to the app's messaging service and returns the notification it posted. */
  private static Notification receive(String title, String extras) {
    Context app = RuntimeEnvironment.getApplication();
    ShadowNotificationManager notifications =
        Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    int before = notifications.getAllNotifications().size();
    Map<String, String> data = new HashMap<>();
    data.put("title", title);
    data.put("body", "body of " + title);
    data.put("extras", extras);
    new PoolFirebaseMessagingService()
        .onMessageReceived(new RemoteMessage.Builder("pool@fcm").setData(data).build());
    List<Notification> shown = notifications.getAllNotifications();
    assertEquals("no notification shown for " + title, before + 1, shown.size());
    Notification posted = shown.stream()
        .filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE)))
        .findFirst().orElse(null);
    assertNotNull(posted);
    return posted;
  }

  /** Taps the notification: the screen its intent opens, and what that screen starts. */
  private static Intent tap(Notification notification) {
    Intent click = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(CloudMessageOpenClickActivity.class.getName(), click.getComponent().getClassName());
    CloudMessageOpenClickActivity opener =
        Robolectric.buildActivity(CloudMessageOpenClickActivity.class, click).create().get();
    assertTrue(opener.isFinishing());
    Intent next = Shadows.shadowOf(opener).getNextStartedActivity();
    assertNotNull("the tap opened nothing", next);
    return next;
  }

  @Test
  public void pushIsShownAndItsTapOpensThePageOrAsksForTheOtherAccount() throws Exception {
    signIn();
    String me = UserInfoManager.INSTANCE.getMainUserId();
    assertFalse(me.isEmpty());

    String page = "dallavanpool://pool/messages";
    Notification mine = receive("Payment sent", "{\"setting_id\":\"77\",\"parent_user_id\":\"" + me
        + "\",\"android\":{\"action\":\"jump_to_url\",\"page_name\":\"" + page + "\"}}");
    Intent open = tap(mine);
    assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    assertEquals(Uri.parse(page), open.getParcelableExtra("uri"));
    await("push reported as read", () -> Boolean.TRUE.equals(demo.prefs.get("push_read_77")));

    Notification other = receive("Other account", "{\"parent_user_id\":\"someone-else\","
        + "\"android\":{\"action\":\"jump_to_url\",\"page_name\":\"" + page + "\"}}");
    Intent openOther = tap(other);
    assertEquals(SplashActivity.class.getName(), openOther.getComponent().getClassName());
    assertFalse(openOther.hasExtra("uri"));

    // The app opens on Main, which asks to sign in to the push's account.
    MainActivity main = Robolectric.buildActivity(MainActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    await("relogin question shown", () -> {
      Fragment dialog = main.getSupportFragmentManager()
          .findFragmentByTag("MultiAccountConfirmDialog");
      return dialog != null && dialog.isAdded();
    });
  }
}
