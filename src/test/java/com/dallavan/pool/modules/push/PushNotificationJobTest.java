/*
 * Hands pushes straight to the app's Firebase messaging service, finds the notification it posted
 * in Robolectric's notification manager, and follows its tap through the click activity, the
 * splash screen and Home. The test first sends a push for the signed-in account, expecting the
 * message centre to open and the push to be reported read. It then sends one for another account,
 * expecting the account-switch dialog and no page.
 */
package com.dallavan.pool.modules.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.main.SplashActivity;
import com.dallavan.pool.modules.home.message.MessageCenterActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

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

/**
 * A push for the signed-in account shows a notification; tapping it reports it read and
 * opens the app (splash, Home) on the page it names; tapping one for another account opens the
 * app without the page and Home asks to sign in to that account.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class PushNotificationJobTest {
  private AppDriver driver;

  @Before
  public void start() throws Exception {
    driver = AppDriver.start();
  }

  @After
  public void stop() {
    driver.stop();
  }

  /** Delivers a push to the app's messaging service; the notification it posted. */
  private static Notification receive(String title, String extras) {
    // The push's data payload: a title, a body, and extras as a JSON string carrying the setting
    // id, the account it is for and the page to open.
    Map<String, String> data = new HashMap<>();
    data.put("title", title);
    data.put("body", "body of " + title);
    data.put("extras", extras);
    // Called directly on a fresh service instance; the notification is looked up right after, so
    // it must be posted within this call.
    new PoolFirebaseMessagingService()
        .onMessageReceived(new RemoteMessage.Builder("pool@fcm").setData(data).build());
    NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    // Matched by title, so a notification from an earlier push in the same test is not picked.
    Notification posted = Shadows.shadowOf(manager).getAllNotifications().stream()
        .filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().orElse(null);
    assertNotNull("no notification shown for " + title, posted);
    return posted;
  }

  /** Taps the notification: the splash screen it opens the app with, after its second. */
  private static MainActivity tap(Notification notification) {
    // Building the click activity from the PendingIntent's saved intent replays the tap. Only
    // create is run before the splash screen it starts is taken.
    Intent click = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
    CloudMessageOpenClickActivity opener =
        Robolectric.buildActivity(CloudMessageOpenClickActivity.class, click).create().get();
    SplashActivity splash = AppDriver.next(opener, SplashActivity.class);
    // 1.1 s lets the splash screen's one-second wait pass before MainActivity is taken.
    AppDriver.idle(1100);
    return AppDriver.next(splash, MainActivity.class);
  }

  @Test
  public void pushOpensItsPageOrAsksForTheOtherAccount() throws Exception {
    driver.signInDemo();
    String me = UserInfoManager.INSTANCE.getMainUserId();
    // The id goes into the first push as its parent_user_id, so it must be non-empty for that push
    // to name this account.
    assertFalse(me.isEmpty());

    Notification mine = receive("Payment sent", "{\"setting_id\":\"77\",\"parent_user_id\":\"" + me
        + "\",\"android\":{\"action\":\"jump_to_url\",\"page_name\":\"dallavanpool://pool/messages\"}}");
    MainActivity main = tap(mine);
    AppDriver.next(main, MessageCenterActivity.class);
    // The read report is keyed by the push's setting_id, 77, in the demo server's prefs.
    AppDriver.await("push reported as read", () -> Boolean.TRUE.equals(driver.demo().prefs.get("push_read_77")));

    // No setting_id and another account's id, so the page it names must not open.
    Notification other = receive("Other account", "{\"parent_user_id\":\"someone-else\","
        + "\"android\":{\"action\":\"jump_to_url\",\"page_name\":\"dallavanpool://pool/messages\"}}");
    MainActivity again = tap(other);
    AppDriver.await("relogin question shown", () -> {
      Fragment dialog = again.getSupportFragmentManager().findFragmentByTag("MultiAccountConfirmDialog");
      return dialog != null && dialog.isAdded();
    });
    // MainActivity started nothing, so the messages page named in the push stayed closed.
    assertEquals(null, Shadows.shadowOf(again).getNextStartedActivity());
  }
}
