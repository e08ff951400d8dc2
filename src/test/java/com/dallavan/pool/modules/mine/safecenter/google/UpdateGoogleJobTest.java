/*
 * Runs one test that opens the safety centre, taps the Google Authenticator row and then the
 * confirm view. It passes the check against the current key in TwoFAVerifyActivity and hands that
 * result back with deliverResult. It then reads the new key's text off UpdateGoogleActivity and
 * answers with a code computed from it. Last, the server's stored secret is compared with the key
 * the screen showed.
 */
package com.dallavan.pool.modules.mine.safecenter.google;

import static com.dallavan.pool.AppDriver.deliverResult;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static com.dallavan.pool.AppDriver.view;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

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
 * Safety centre → Google Authenticator → confirm; the current Google code, then the new
 * key shows and a code from it binds it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateGoogleJobTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void currentCodeThenACodeOfTheNewKey() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
    SafeCenterActivity safe = SafetyCentre.open(app);
    tap("Google Authenticator");
    // The row alone does not lead on; the confirm view is tapped to reach the verify screen.
    tap(view(R.id.tx_confirm));

    TwoFAVerifyActivity verify = next(safe, TwoFAVerifyActivity.class);
    // The code comes from the old secret, because the new key only shows after this check passes.
    typeInto("Enter the verification code", Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    AppDriver.await("2FA checked", verify::isFinishing);
    deliverResult(safe, verify);

    UpdateGoogleActivity update = next(safe, UpdateGoogleActivity.class);
    TextView key = update.findViewById(R.id.tv_qr_code);
    // The key text can still be empty when the screen opens, so its length is polled until it is
    // non-zero.
    AppDriver.await("the new key shown", () -> key.getText().length() > 0);
    // The shown text is used as the TOTP secret exactly as it appears, both for the code typed
    // below and for the final comparison.
    String secret = key.getText().toString();
    typeInto("Enter the Google Authenticator code", Totp.codeAt(secret, System.currentTimeMillis()));
    shot(update, "job13-google");
    tap("Confirm");
    AppDriver.await("bound", update::isFinishing);
    // The server must now hold exactly the key the screen showed, in place of the demo's original
    // secret.
    assertEquals(secret, app.demo().totpSecret);
  }
}
