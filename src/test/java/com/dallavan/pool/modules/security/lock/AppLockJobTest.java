package com.dallavan.pool.modules.security.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dallavan.pool.R;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.config.UrlConfig;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.modules.login.AuthRepository;
import com.dallavan.pool.modules.login.model.LoginBody;
import com.dallavan.pool.modules.login.model.LoginVerifyBody;
import com.dallavan.pool.modules.mine.safecenter.SafeCenterActivity;
import com.dallavan.pool.modules.security.lock.gesture.GesturePwdUtil;
import com.dallavan.pool.modules.security.lock.gesture.LockPatternView.PatternCell;
import com.dallavan.pool.modules.security.lock.gesture.SetGesturePwdActivity;
import com.dallavan.pool.modules.security.lock.gesture.UnlockGesturePwdActivity;
import com.dallavan.pool.utils.datastore.DataStoreManager;

import java.util.Arrays;
import java.util.List;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import poolstub.PoolStubServer;
import poolstub.State;
import poolstub.Totp;

/**
 * Job 18, app lock by gesture: signed in to the stub server, the user sets a gesture from the
 * safety centre (SetGesturePwdActivity, drawn twice); leaving the safety centre records the leave
 * time (BaseBindingActivity.onPause), coming back within the lock interval shows nothing, coming
 * back after it starts UnlockGesturePwdActivity, where a wrong pattern keeps the app locked and
 * the saved one unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class AppLockJobTest {
  private PoolStubServer server;

  @Before
  public void startServer() throws Exception {
    server = new PoolStubServer(0).start();
    String base = "http://127.0.0.1:" + server.port() + "/";
    PoolApplication app = (PoolApplication) RuntimeEnvironment.getApplication();
    DataStoreManager.dataStoreWriteSafe(app, "url", base);
    UrlConfig.setUrls(base, base, base);
  }

  @After
  public void stopServer() {
    UnlockUtil.setUnlockPending(false);
    UserInfoManager.logout();
    server.stop();
  }

  @SuppressWarnings("unchecked")
  private static <T> T run(Function1<Continuation<? super T>, Object> call) throws Exception {
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> call.invoke((Continuation<? super T>) cont));
  }

  /** The activity the given one started last, after dropping any it started before. */
  private static Intent lastStarted(Activity activity) {
    Intent last = null;
    for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
      last = next;
    }
    return last;
  }

  private static List<PatternCell> pattern(int... cells) {
    PatternCell[] list = new PatternCell[cells.length];
    for (int i = 0; i < cells.length; i++) list[i] = PatternCell.of(cells[i] / 3, cells[i] % 3);
    return Arrays.asList(list);
  }

  @Test
  public void afterTheLockIntervalTheGestureUnlockScreenShowsAndOnlyTheSavedPatternOpensIt()
      throws Exception {
    // Signed in as LoginVerifyActivity does after a verified sign-in.
    AuthRepository auth = AuthRepository.Companion.get();
    NetResponse<LoginData> first = run(c -> auth.signIn("geetest",
        new LoginBody(State.DEMO_ACCOUNT, State.DEMO_PASSWORD), c));
    String code = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    LoginData data = run(c -> auth.signInVerify(new LoginVerifyBody(State.DEMO_ACCOUNT, code,
        "google_code", first.getData().getToken()), c));
    UserInfoManager.INSTANCE.saveUserInfo(data, false);
    UserInfoManager.notifyLoggedIn();
    assertTrue(UserInfoManager.isLogin());

    // Safety centre: switching the gesture lock on opens SetGesturePwdActivity.
    ActivityController<SafeCenterActivity> safe =
        Robolectric.buildActivity(SafeCenterActivity.class).setup();
    lastStarted(safe.get());
    safe.get().switchToOnClick(safe.get().findViewById(R.id.safe_center_gesture_pwd));
    Intent setIntent = lastStarted(safe.get());
    assertNotNull("the gesture switch opened nothing", setIntent);
    assertEquals(SetGesturePwdActivity.class.getName(), setIntent.getComponent().getClassName());

    // The same pattern drawn twice becomes the signed-in account's gesture lock.
    SetGesturePwdActivity set =
        Robolectric.buildActivity(SetGesturePwdActivity.class, setIntent).setup().get();
    List<PatternCell> saved = pattern(0, 1, 2, 5);
    set.onPatternDetected(saved);
    set.onPatternDetected(saved);
    assertTrue(set.isFinishing());
    assertTrue(GesturePwdUtil.isGesturePwdExist(RuntimeEnvironment.getApplication()));

    // A leave time from long ago; leaving the safety centre now must replace it, so coming
    // straight back shows nothing.
    Context app = RuntimeEnvironment.getApplication();
    long interval = UnlockUtil.INSTANCE.getWAKE_TIME();
    UnlockUtil.setLeaveTime(app, UnlockUtil.getLeaveTime(app) - interval - 60_000);
    safe.pause().resume();
    assertNull("unlock shown within the lock interval", lastStarted(safe.get()));

    // Left again, and back after the lock interval (the recorded leave time moved back by it).
    safe.pause();
    UnlockUtil.setLeaveTime(app, UnlockUtil.getLeaveTime(app) - interval - 1_000);
    safe.resume();
    Intent unlockIntent = lastStarted(safe.get());
    assertNotNull("no unlock screen after the lock interval", unlockIntent);
    assertEquals(UnlockGesturePwdActivity.class.getName(),
        unlockIntent.getComponent().getClassName());
    assertEquals("unlock", unlockIntent.getStringExtra("business"));

    UnlockGesturePwdActivity unlock =
        Robolectric.buildActivity(UnlockGesturePwdActivity.class, unlockIntent).setup().get();
    unlock.onPatternDetected(pattern(0, 3, 6, 7));
    assertFalse("a wrong pattern unlocked", unlock.isFinishing());
    assertEquals(View.VISIBLE,
        unlock.findViewById(R.id.tx_gesture_pwd_error_remind).getVisibility());
    assertTrue(UnlockUtil.getUnlockPending());

    unlock.onPatternDetected(saved);
    assertTrue("the saved pattern did not unlock", unlock.isFinishing());
    assertFalse(UnlockUtil.getUnlockPending());
  }
}
