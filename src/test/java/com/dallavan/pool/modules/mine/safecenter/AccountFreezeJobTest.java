/*
 * Runs one test that opens the safety centre through SafetyCentre.open and drives the Compose
 * freeze screen by its visible labels. It then checks the stub server's user flag and session
 * table, and finally confirms that the app signs itself out. The steps must come in this order:
 * the tick before the freeze button, and Confirm after it.
 */
package com.dallavan.pool.modules.mine.safecenter;

import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.tapCompose;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Safety centre → Freeze account; tick "I confirm", freeze, confirm; the server freezes
 * the account and ends its sessions, and "Got it" on the success page signs the app out.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountFreezeJobTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void confirmedFreezeLocksTheAccount() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
    SafeCenterActivity safe = SafetyCentre.open(app);
    tap("Freeze account");

    ComposeActivity screen = next(safe, ComposeActivity.class);
    tapCompose("I confirm");
    shot(screen, "job17-freeze");
    // This is the button on the freeze screen, which carries the same label as the safety-centre
    // row tapped earlier.
    tapCompose("Freeze account");
    tapCompose("Confirm");
    // Polls the demo user's frozen flag on the stub server; the assertTrue after it repeats the
    // check as a plain assertion.
    AppDriver.await("frozen", () -> app.demo().frozen);
    assertTrue(app.demo().frozen);
    // app.token is the session the demo signed in with; freezing must remove it from the server's
    // sessions.
    assertFalse(app.server.state.sessions.containsKey(app.token));
    tapCompose("Got it");
    // The app's local sign-out is checked only after Got it, through UserInfoManager rather than
    // the server.
    AppDriver.await("signed out", () -> !UserInfoManager.isLogin());
  }
}
