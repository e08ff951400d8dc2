/*
 * Covers three payment-password jobs from the safety centre, each with its own driver and
 * signed-in demo user. Setting one starts with the server's pay password cleared, so tapping the
 * row leads to the 2FA screen with no confirm. That screen's result opens the set screen. Changing
 * one passes the confirm dialog and a verify screen that takes the old password and a time-based
 * code. The third test flips the payments switch on, then off through a screen that asks for the
 * password. It checks the server's flag at each step and that the session still exists afterwards.
 */
package com.dallavan.pool.modules.mine.safecenter.pwd;

import static com.dallavan.pool.AppDriver.deliverResult;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.press;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static com.dallavan.pool.AppDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.mine.safecenter.SafeCenterActivity;
import com.dallavan.pool.modules.mine.safecenter.SafetyCentre;
import com.dallavan.pool.modules.security.verify.TwoFAVerifyActivity;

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
 * The payment password from the safety centre: set it (Google code, then 6 digits twice),
 * change it (old one and the Google code, then the new one), and ask for it on payments (switch
 * on, then off with the password).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayPwdJobTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  /**
   * Computed at call time, so each step gets a code for the current time window.
   */
  private static String googleCode() {
    return Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
  }

  @Test
  public void setThroughTheGoogleCode() throws Exception {
    app = AppDriver.start();
    // Cleared before sign-in, so the app loads a user with no pay password and the row leads to
    // setting one.
    app.demo().payPassword = null;
    app.signInDemo();
    SafeCenterActivity safe = SafetyCentre.open(app);
    tap("Payment password");

    TwoFAVerifyActivity verify = next(safe, TwoFAVerifyActivity.class);
    typeInto("Enter the verification code", googleCode());
    AppDriver.await("2FA checked", verify::isFinishing);
    // The safety centre, not the 2FA screen, opens the set screen once it receives this result.
    deliverResult(safe, verify);

    PayPwdActivity set = next(safe, PayPwdActivity.class);
    typeInto("New pay password", "246802");
    typeInto("New payment password again", "246802");
    shot(set, "job14-set-pay-password");
    tap("Confirm");
    AppDriver.await("set", set::isFinishing);
    // The stub server's record shows the digits were stored as typed.
    assertEquals("246802", app.demo().payPassword);
  }

  @Test
  public void changeWithTheOldOneAndTheGoogleCode() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
    SafeCenterActivity safe = SafetyCentre.open(app);
    tap("Payment password");
    tap(view(R.id.tx_confirm));

    PayPwdVerifyActivity verify = next(safe, PayPwdVerifyActivity.class);
    typeInto("Enter your payment password", State.DEMO_PAY_PASSWORD);
    typeInto("Enter the Google Authenticator code", googleCode());
    shot(verify, "job14-verify-pay-password");
    tap("Next step");

    PayPwdActivity change = next(verify, PayPwdActivity.class);
    typeInto("New pay password", "864200");
    typeInto("New payment password again", "864200");
    tap("Confirm");
    AppDriver.await("changed", change::isFinishing);
    assertEquals("864200", app.demo().payPassword);
  }

  @Test
  public void askForItOnPaymentsThenNoMore() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
    SafeCenterActivity safe = SafetyCentre.open(app);
    // The switch is looked up inside the row by its own id, so a view with the same id elsewhere
    // on the screen is not hit.
    press(safe.findViewById(R.id.safe_center_pay_pwd_verify).findViewById(R.id.switch_view));
    // Turning the check on asks for nothing; the await polls the server's flag.
    AppDriver.await("asked for on payments", () -> app.demo().paymentVerify);

    press(safe.findViewById(R.id.safe_center_pay_pwd_verify).findViewById(R.id.switch_view));
    // Turning it off opens a screen that asks for the payment password.
    OffPayPwdVerifyActivity off = next(safe, OffPayPwdVerifyActivity.class);
    typeInto("Payment password", State.DEMO_PAY_PASSWORD);
    shot(off, "job14-off-pay-password");
    tap("Submit");
    AppDriver.await("no more asked", () -> !app.demo().paymentVerify);
    assertFalse(app.demo().paymentVerify);
    // The token's session must still exist on the server, so turning the check off does not sign
    // the user out.
    assertTrue(app.server.state.sessions.containsKey(app.token));
  }
}
