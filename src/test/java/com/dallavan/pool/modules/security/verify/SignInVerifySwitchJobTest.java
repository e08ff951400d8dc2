/*
 * Drives the safety centre's sign-in two-factor switch through an off-then-on cycle and checks the
 * demo account's signinVerify flag on the stub server after each step. Turning it off goes through
 * OffLoginVerifyVerifyActivity, where a code computed from the demo account's TOTP secret is
 * typed. Turning it back on is a plain press on the safety centre. Each step waits on the server's
 * flag rather than the switch's look, so the assertions follow what the server stored.
 */
package com.dallavan.pool.modules.security.verify;

import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.press;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.mine.safecenter.SafeCenterActivity;
import com.dallavan.pool.modules.mine.safecenter.SafetyCentre;
import com.dallavan.pool.modules.mine.safecenter.login.OffLoginVerifyVerifyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import poolstub.State;
import poolstub.Totp;

/**
 * The safety centre's sign-in 2FA switch: off asks for the Google code, on needs none;
 * the server follows both.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInVerifySwitchJobTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void offWithTheGoogleCodeThenOnAgain() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
    SafeCenterActivity safe = SafetyCentre.open(app);
    View toggle = safe.findViewById(R.id.safe_center_safe_auth).findViewById(R.id.switch_view);
    press(toggle);

    OffLoginVerifyVerifyActivity off = next(safe, OffLoginVerifyVerifyActivity.class);
    // The code is computed from the current wall-clock time, so it matches the server's check only
    // while that time step lasts.
    typeInto("Enter the verification code", Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    AppDriver.await("sign-in 2FA off", () -> !app.demo().signinVerify);
    shot(off, "job15-off");

    // The switch is looked up again on the activity that next returns after the verify screen,
    // instead of reusing toggle.
    SafeCenterActivity back = next(off, SafeCenterActivity.class);
    press(back.findViewById(R.id.safe_center_safe_auth).findViewById(R.id.switch_view));
    // Turning the switch on asks for no code, so the press alone must flip the server's flag back.
    AppDriver.await("sign-in 2FA on", () -> app.demo().signinVerify);
    assertTrue(app.demo().signinVerify);
  }
}
