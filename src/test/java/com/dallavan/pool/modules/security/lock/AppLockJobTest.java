/*
 * Switches on the app lock in the safety centre, first by pattern and then by fingerprint. It then
 * checks that resuming the safety centre after the lock interval starts the matching unlock
 * screen, while a quick return starts nothing. Leave times are moved by hand through UnlockUtil
 * instead of waiting, and pause and resume are run on the same activity through the
 * instrumentation. Patterns go straight to the activities' callbacks, fingers through
 * Robolectric's fingerprint shadow, and UnlockUtil's pending flag is cleared after each test.
 */
package com.dallavan.pool.modules.security.lock;

import static com.dallavan.pool.AppDriver.press;
import static com.dallavan.pool.AppDriver.shot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.mine.safecenter.SafeCenterActivity;
import com.dallavan.pool.modules.mine.safecenter.SafetyCentre;
import com.dallavan.pool.modules.security.lock.fingerprint.FingerprintUtil;
import com.dallavan.pool.modules.security.lock.fingerprint.UnlockByFingerprintActivity;
import com.dallavan.pool.modules.security.lock.gesture.GesturePwdUtil;
import com.dallavan.pool.modules.security.lock.gesture.LockPatternView.PatternCell;
import com.dallavan.pool.modules.security.lock.gesture.SetGesturePwdActivity;
import com.dallavan.pool.modules.security.lock.gesture.UnlockGesturePwdActivity;

import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * App lock by gesture: signed in, the user switches the pattern lock on in the safety
 * centre (SetGesturePwdActivity, drawn twice); leaving the safety centre records the leave time
 * (BaseBindingActivity.onPause), coming back within the lock interval shows nothing, coming back
 * after it starts UnlockGesturePwdActivity, where a wrong pattern keeps the app locked and the
 * saved one unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLockJobTest {
  /**
   * Created inside each test and stopped in tearDown.
   */
  private AppDriver app;

  @After
  public void tearDown() {
    // The pending flag is set through static calls, so it outlives the activities. Clearing it
    // keeps one test's lock from reaching the next.
    UnlockUtil.setUnlockPending(false);
    app.stop();
  }

  /** The activity the given one started last, after dropping any it started before. */
  private static Intent lastStarted(Activity activity) {
    // Each getNextStartedActivity call removes one intent from the shadow's queue. So this loop
    // empties it, and a later call sees only newer starts; it returns null when nothing was
    // started.
    Intent last = null;
    for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
      last = next;
    }
    return last;
  }

  private static void pause(Activity activity) {
    // Runs only the activity's onPause, where the leave time is recorded; the activity is neither
    // stopped nor finished.
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
  }

  private static void resume(Activity activity) {
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
  }

  private static List<PatternCell> pattern(int... cells) {
    PatternCell[] list = new PatternCell[cells.length];
    // Index i becomes PatternCell.of(i / 3, i % 3), so 0 to 8 fill a three-wide grid. For example,
    // 5 gives (1, 2) and 7 gives (2, 1).
    for (int i = 0; i < cells.length; i++) list[i] = PatternCell.of(cells[i] / 3, cells[i] % 3);
    return Arrays.asList(list);
  }

  @Test
  public void afterTheLockIntervalTheGestureUnlockScreenShowsAndOnlyTheSavedPatternOpensIt()
      throws Exception {
    app = AppDriver.start();
    app.signInDemo();
    SafeCenterActivity safe = SafetyCentre.open(app);
    // Drops whatever opening the safety centre started, so the next call returns only what the
    // switch starts.
    lastStarted(safe);
    press(safe.findViewById(R.id.safe_center_gesture_pwd).findViewById(R.id.switch_view));
    Intent setIntent = lastStarted(safe);
    assertNotNull("the gesture switch opened nothing", setIntent);
    assertEquals(SetGesturePwdActivity.class.getName(), setIntent.getComponent().getClassName());

    // The same pattern drawn twice becomes the signed-in account's gesture lock.
    SetGesturePwdActivity set =
        Robolectric.buildActivity(SetGesturePwdActivity.class, setIntent).setup().get();
    shot(set, "job18-set-pattern");
    // Read from the top: the title bar, the prompt, then the pattern to draw.
    View prompt = set.findViewById(R.id.txGesturePwdRemind);
    assertEquals(set.getString(R.string.gesture_settings_intro), ((TextView) prompt).getText().toString());
    assertTrue("the title bar stands above the prompt",
        AppDriver.above(set.findViewById(R.id.viewCommonTitleBar), prompt));
    assertTrue("the prompt stands above the pattern", AppDriver.above(prompt, set.findViewById(R.id.lockPatternView)));
    List<PatternCell> saved = pattern(0, 1, 2, 5);
    // The first call takes the pattern and the second, the same one, confirms it. The page then
    // finishes with the pattern saved.
    set.onPatternDetected(saved);
    set.onPatternDetected(saved);
    assertTrue(set.isFinishing());
    assertTrue(GesturePwdUtil.isGesturePwdExist(RuntimeEnvironment.getApplication()));

    // A leave time from long ago; leaving the safety centre now must replace it, so coming
    // straight back shows nothing.
    Context context = RuntimeEnvironment.getApplication();
    // The lock interval, in the same unit as the leave time it is subtracted from.
    long interval = UnlockUtil.INSTANCE.getWAKE_TIME();
    // Moved 60 s beyond the interval. If onPause did not record a new leave time, the resume would
    // start the unlock screen and the null check would fail.
    UnlockUtil.setLeaveTime(context, UnlockUtil.getLeaveTime(context) - interval - 60_000);
    pause(safe);
    resume(safe);
    assertNull("unlock shown within the lock interval", lastStarted(safe));

    // Left again, and back after the lock interval (the recorded leave time moved back by it).
    pause(safe);
    // Done after pause so it overrides the time pause just wrote: now minus the interval minus 1 s
    // is one second past the interval.
    UnlockUtil.setLeaveTime(context, UnlockUtil.getLeaveTime(context) - interval - 1_000);
    resume(safe);
    Intent unlockIntent = lastStarted(safe);
    assertNotNull("no unlock screen after the lock interval", unlockIntent);
    assertEquals(UnlockGesturePwdActivity.class.getName(),
        unlockIntent.getComponent().getClassName());
    // The business extra tells the screen it was started to unlock, unlike the on value the
    // fingerprint switch sends below.
    assertEquals("unlock", unlockIntent.getStringExtra("business"));

    UnlockGesturePwdActivity unlock =
        Robolectric.buildActivity(UnlockGesturePwdActivity.class, unlockIntent).setup().get();
    shot(unlock, "job18-unlock");
    // The account to unlock above the pattern, the way out ("sign in again") under it.
    View patternView = unlock.findViewById(R.id.lock_pattern_view);
    assertTrue("the account stands above the pattern", AppDriver.above(unlock.findViewById(R.id.tx_account), patternView));
    assertTrue("sign in again stands under the pattern", AppDriver.above(patternView, unlock.findViewById(R.id.tx_login_again)));
    // 0, 3, 6, 7 runs down the first column and then right, a different path from the saved 0, 1,
    // 2, 5.
    unlock.onPatternDetected(pattern(0, 3, 6, 7));
    assertFalse("a wrong pattern unlocked", unlock.isFinishing());
    assertEquals(View.VISIBLE,
        unlock.findViewById(R.id.tx_gesture_pwd_error_remind).getVisibility());
    assertTrue(UnlockUtil.getUnlockPending());

    unlock.onPatternDetected(saved);
    assertTrue("the saved pattern did not unlock", unlock.isFinishing());
    assertFalse(UnlockUtil.getUnlockPending());
  }

  @Test
  public void withAnEnrolledFingerprintTheLockTurnsOnAndAFingerUnlocksTheApp() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
    Context context = RuntimeEnvironment.getApplication();
    // Robolectric's shadow of the fingerprint manager, given detected hardware and one enrolled
    // finger. This is set before the safety centre opens, because its fingerprint row must be
    // visible right after.
    ShadowFingerprintManager reader = Shadow.extract(context.getSystemService(FingerprintManager.class));
    reader.setIsHardwareDetected(true);
    reader.setDefaultFingerprints(1);
    SafeCenterActivity safe = SafetyCentre.open(app);
    lastStarted(safe);
    View row = safe.findViewById(R.id.safe_center_fingerprint_unlock);
    assertEquals(View.VISIBLE, row.getVisibility());
    press(row.findViewById(R.id.switch_view));
    Intent onIntent = lastStarted(safe);
    assertEquals("on", onIntent.getStringExtra("business"));
    // setup runs the activity through resume, so it is showing when the shadow reports a
    // succeeding scan.
    Robolectric.buildActivity(UnlockByFingerprintActivity.class, onIntent).setup();
    reader.authenticationSucceeds();
    // Lets work posted to the main looper run before the saved fingerprint lock is checked.
    AppDriver.idle(300);
    assertTrue(FingerprintUtil.isFingerprintExist(context));

    // Drains the starts left from the fingerprint setup, so only what the resume starts is read
    // below.
    lastStarted(safe);
    pause(safe);
    // The same move as in the pattern test: one second past the lock interval.
    UnlockUtil.setLeaveTime(context, UnlockUtil.getLeaveTime(context) - UnlockUtil.INSTANCE.getWAKE_TIME() - 1_000);
    resume(safe);
    Intent unlockIntent = lastStarted(safe);
    assertEquals(UnlockByFingerprintActivity.class.getName(), unlockIntent.getComponent().getClassName());
    assertEquals("unlock", unlockIntent.getStringExtra("business"));
    UnlockByFingerprintActivity unlock =
        Robolectric.buildActivity(UnlockByFingerprintActivity.class, unlockIntent).setup().get();
    shot(unlock, "job18-fingerprint-unlock");
    // A failing scan comes first and must leave the screen open; the succeeding one then finishes
    // it and clears the pending flag.
    reader.authenticationFails();
    assertFalse("a finger that doesn't match unlocked", unlock.isFinishing());
    reader.authenticationSucceeds();
    assertTrue("the enrolled finger did not unlock", unlock.isFinishing());
    assertFalse(UnlockUtil.getUnlockPending());
  }
}
