/*
 * Covers the two second-factor paths of sign-in. The first enters through Home's button, exercises
 * the account field's clear button, and finishes with a TOTP code computed from the demo secret at
 * the current time. The second removes that secret, signs in by phone number, and types the SMS
 * code the server recorded as issued. Both count success as the verify and sign-in screens
 * finishing and the app's token appearing among the server's sessions.
 */
package com.dallavan.pool.modules.login;

import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;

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
 * From Home's "Log in / Sign up", the demo user types the e-mail and password, then the
 * Google authenticator code on the 2FA screen, and is signed in with a live session.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void passwordThenGoogleCodeSignsIn() throws Exception {
    app = AppDriver.start();
    MainActivity main = app.launch();
    tap(main.findViewById(R.id.tx_login_and_register));
    LoginActivity login = next(main, LoginActivity.class);
    typeInto("Enter account", State.DEMO_EMAIL);
    // The clear button is checked once the account field holds text.
    ImageView clear = login.findViewById(R.id.image_delete);
    assertTrue("the clear button shows", clear.isShown() && clear.getDrawable() != null);
    shot(login, "job01-login-clear");
    tap(clear);
    // Tapping clear must leave the field empty, so the address is typed again below.
    assertEquals("", ((TextView) login.findViewById(R.id.et_account)).getText().toString());
    typeInto("Enter account", State.DEMO_EMAIL);
    typeInto("Enter password", State.DEMO_PASSWORD);
    shot(login, "job01-login");
    // input_pwd is a compound view, so the field and the eye box are looked up inside it.
    View password = login.findViewById(R.id.input_pwd);
    assertTrue("the show-password box stands beside the password",
        AppDriver.beside(password.findViewById(R.id.et_input_content), password.findViewById(R.id.checkBox_eye_status)));
    tap("Login");

    LoginVerifyActivity verify = next(login, LoginVerifyActivity.class);
    shot(verify, "job01-verify");
    // The demo user has a phone too: the Google step offers the switch to SMS.
    assertTrue(AppDriver.shows(verify.getString(R.string.switch_to_sms_auth)));
    // The code is computed from the same secret and the current time; typing it is enough, with no
    // submit tap.
    typeInto("Enter the verification code", Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    // Both screens finishing shows the whole sign-in chain closed after the code was accepted.
    AppDriver.await("signed in", () -> verify.isFinishing() && login.isFinishing());

    assertTrue(UserInfoManager.isLogin());
    assertTrue(app.server.state.sessions.containsKey(UserInfoManager.getToken()));
    // Signed in by e-mail, yet the stored user info reports DEMO_ACCOUNT, the account name.
    assertEquals(State.DEMO_ACCOUNT, UserInfoManager.INSTANCE.getUserInfoSync().getAccount());
  }

  @Test
  public void aPhoneOnlyUserSignsInWithAnSmsCode() throws Exception {
    app = AppDriver.start();
    // With no TOTP secret, the SMS path is the one left to test.
    app.demo().totpSecret = null;   // the phone is the user's only 2FA
    MainActivity main = app.launch();
    // The mobile number serves as the account, the form that SignInRefusalsTest shows passes the
    // app's format check.
    LoginActivity login = AppDriver.submitSignIn(main, State.DEMO_MOBILE, State.DEMO_PASSWORD);

    LoginVerifyActivity verify = next(login, LoginVerifyActivity.class);
    tap(verify.getString(R.string.get_sms_code));
    AppDriver.tapNode(verify.getString(R.string.action_ok));   // the channel picker: SMS, its default here
    // The code is taken from what the server recorded as issued to that number, waiting until it
    // exists.
    String code = AppDriver.await("the SMS code", () -> app.server.lastIssuedCode(State.DEMO_MOBILE));
    // Waits for the masked number the server returned, which shows the request went through.
    AppDriver.awaitText("55****00");   // where the code went, as the server masks it
    shot(verify, "job01-verify-sms");
    typeInto("Enter the verification code", code);
    AppDriver.await("signed in", () -> verify.isFinishing() && login.isFinishing());
    assertTrue(app.server.state.sessions.containsKey(UserInfoManager.getToken()));
  }
}
