/*
 * Runs one test that clears the demo user's e-mail on the stub server before signing in, so the
 * safety centre's E-mail row binds an address rather than changing one. The Google check runs in
 * TwoFAVerifyActivity, whose result is handed back to the safety centre with deliverResult before
 * UpdateEmailActivity is expected. The new address's code is read from the server, and the
 * confirmation tip from the last toast.
 */
package com.dallavan.pool.modules.mine.safecenter.email;

import static com.dallavan.pool.AppDriver.deliverResult;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertEquals;

import com.dallavan.pool.AppDriver;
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
 * A user with Google 2FA and no e-mail binds one from the safety centre: the Google code,
 * then the new address and the code sent to it; the server holds the address.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateEmailJobTest {
  /**
   * An address the demo does not hold; the final check compares the demo's e-mail to it.
   */
  private static final String NEW_EMAIL = "demo.new@example.com";
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void googleCodeThenTheNewAddressAndItsCode() throws Exception {
    app = AppDriver.start();
    State.User demo = app.demo();
    // Cleared before signInDemo, so the user who signs in has no e-mail.
    demo.email = null;
    app.signInDemo();
    SafeCenterActivity safe = SafetyCentre.open(app);
    tap("E-mail");

    TwoFAVerifyActivity verify = next(safe, TwoFAVerifyActivity.class);
    // Waits for the 2FA screen's help text, so the field is on screen before the code is typed.
    AppDriver.awaitText("Lost your Google Authenticator?");
    typeInto("Enter the verification code", Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    // The verify screen finishing marks the code as accepted; its result is then delivered to the
    // safety centre by hand, after which the update screen is expected.
    AppDriver.await("2FA checked", verify::isFinishing);
    deliverResult(safe, verify);

    UpdateEmailActivity update = next(safe, UpdateEmailActivity.class);
    typeInto("Enter the new e-mail address", NEW_EMAIL);
    tap("Get code");
    AppDriver.await("code sent", () -> app.server.lastIssuedCode(NEW_EMAIL) != null);
    AppDriver.await("code tip without a gap", () -> ("A verification code was sent to " + NEW_EMAIL + ".").equals(AppDriver.lastToast()));
    typeInto("Enter email code", app.server.lastIssuedCode(NEW_EMAIL));
    shot(update, "job11-bind-email");
    tap("Confirm");
    AppDriver.await("bound", update::isFinishing);
    // The User object taken before sign-in is read again, so the server must have updated that
    // same object.
    assertEquals(NEW_EMAIL, demo.email);
  }
}
