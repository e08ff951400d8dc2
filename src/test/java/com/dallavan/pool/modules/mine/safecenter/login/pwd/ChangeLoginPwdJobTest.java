/*
 * Drives a login-password change as the signed-in demo user, then checks the stub server's record.
 * The driver starts the app and signs in, and the safety centre opens. A confirm dialog leads to
 * the verify screen, which takes the old password and a time-based code computed from the demo
 * secret. The submit screen then takes the new password twice. The test passes once the app
 * reports no signed-in user and the server's demo account holds the new password; tearDown stops
 * the driver.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd;

import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static com.dallavan.pool.AppDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.mine.safecenter.SafeCenterActivity;
import com.dallavan.pool.modules.mine.safecenter.SafetyCentre;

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
 * Safety centre → Login password → confirm; the old password and the Google code, then the
 * new password twice; the server holds the new one and the app signs out.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeLoginPwdJobTest {
  /**
   * Created at the start of the test and stopped in tearDown, so each test runs against its own
   * driver.
   */
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void oldPasswordAndCodeThenTheNewPassword() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
    SafeCenterActivity safe = SafetyCentre.open(app);
    shot(safe, "job10-safety-centre");
    tap("Login password");
    AppDriver.awaitText("Change your login password?");
    tap(view(R.id.tx_confirm));

    UpdateLoginPwdVerifyActivity verify = next(safe, UpdateLoginPwdVerifyActivity.class);
    typeInto("Enter old login password", State.DEMO_PASSWORD);
    // The code is computed from the demo secret at the current time, so it matches only within the
    // same time window as the server; it is typed just before the tap that sends it.
    typeInto("Enter the Google Authenticator code", Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    shot(verify, "job10-verify");
    // The 2FA input is a compound view, so its icon and text field are looked up inside it by
    // their own ids.
    View twoFa = verify.findViewById(R.id.input2faCode);
    assertTrue("the Google code's icon stands beside its field",
        AppDriver.beside(twoFa.findViewById(R.id.image_input), twoFa.findViewById(R.id.et_input_content)));
    tap("Next step");

    UpdateLoginPwdSubmitActivity submit = next(verify, UpdateLoginPwdSubmitActivity.class);
    typeInto("New login password", "Changed@2026x");
    typeInto("New login password again", "Changed@2026x");
    shot(submit, "job10-new-password");
    tap("Submit");
    // Signing out is the sign that the change went through; the await keeps polling until the
    // app's login state clears.
    AppDriver.await("signed out", () -> !UserInfoManager.isLogin());
    // The server-side record, not the screen, shows that the new password was stored as typed.
    assertEquals("Changed@2026x", app.demo().password);
  }
}
