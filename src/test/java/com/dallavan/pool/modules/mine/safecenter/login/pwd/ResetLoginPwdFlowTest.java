/*
 * Drives the signed-out forgotten-password reset, and one case where the screen is recreated
 * mid-request. The first test goes from the main screen to sign-in and types the demo e-mail. It
 * then detours through the phone option to check the country picker's layout and that a picked
 * code reaches the form, and switches back to e-mail. Next it types the code the stub server last
 * issued for that address plus a time-based code, and sets the new password, ending on the sign-in
 * screen. The second test builds the reset screen by hand so it can recreate it after the address
 * is sent.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd;

import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.deliverResult;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.login.LoginActivity;
import com.dallavan.pool.modules.login.register.ChoseCountryCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import poolstub.State;
import poolstub.Totp;

/**
 * Signed out, "Forgot login password?" on the sign-in screen; the e-mail address, then the
 * e-mail code and the Google code, then the new password twice; the server holds the new one and
 * the sign-in screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResetLoginPwdFlowTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void emailAndCodesThenTheNewPassword() throws Exception {
    app = AppDriver.start();
    MainActivity main = app.launch();
    tap(main.findViewById(R.id.tx_login_and_register));
    LoginActivity login = next(main, LoginActivity.class);
    tap("Forgot login password?");

    ResetLoginPwdActivity reset = next(login, ResetLoginPwdActivity.class);
    typeInto("Enter your e-mail address", State.DEMO_EMAIL);
    shot(reset, "job09-reset");
    // By phone, the code opens the country picker: its list fills the screen beside the A-Z index,
    // each letter over its first country; a pick shows on the form.
    tap("Use the phone number to reset the password");
    // "+1" is the code the phone form shows before any pick; tapping it opens the picker.
    tap("+1");
    ChoseCountryCodeActivity picker = next(reset, ChoseCountryCodeActivity.class);
    // Waiting for a country's name lets the list fill before its layout is measured.
    awaitText("Brazil");
    shot(picker, "job09-picker");
    View list = picker.findViewById(R.id.rv_country_code);
    assertTrue("the index stands beside the list", AppDriver.beside(list, picker.findViewById(R.id.index_key)));
    // Integer half of the root height; for example, on a root 1920 px tall the list must be over
    // 960 px.
    assertTrue("the list takes most of the screen", list.getHeight() > list.getRootView().getHeight() / 2);
    // The first child row is the first country, which carries its letter heading.
    View first = ((android.view.ViewGroup) list).getChildAt(0);
    assertTrue("a letter stands above its country",
        AppDriver.above(first.findViewById(R.id.tx_first_letter), first.findViewById(R.id.tx_area)));
    tap("Germany");
    // The picker's result is handed back to the reset screen, and "+49" appearing on the form
    // shows it was read.
    deliverResult(reset, picker);
    awaitText("+49");
    // Back to e-mail, since the codes step that follows asks for the e-mail code.
    tap("Use the email to reset the password");
    tap("Next step");

    ResetLoginPwdInputCaptchaActivity codes = next(reset, ResetLoginPwdInputCaptchaActivity.class);
    // The stub server records each code it issues, so the test reads the e-mail code there.
    typeInto("Enter email code", app.server.lastIssuedCode(State.DEMO_EMAIL));
    typeInto("Enter the Google Authenticator code", Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    shot(codes, "job09-codes");
    View emailCode = codes.findViewById(R.id.input_email_code);
    assertTrue("the e-mail code's countdown stands beside its field",
        AppDriver.beside(emailCode.findViewById(R.id.et_input_content), emailCode.findViewById(R.id.tx_get_code)));
    Thread.sleep(1600); // ClickUtils drops a tap on a view of the same id (tx_next) within 1.5 s
    tap("Next step");

    ResetLoginPwdSubmitActivity submit = next(codes, ResetLoginPwdSubmitActivity.class);
    typeInto("New login password", "Reset@2026x");
    typeInto("New login password again", "Reset@2026x");
    shot(submit, "job09-new-password");
    tap("Confirm");
    // Reaching the sign-in screen ends the flow; the user was never signed in, so there is no
    // sign-out to wait for.
    next(submit, LoginActivity.class);
    assertEquals("Reset@2026x", app.demo().password);
  }

  @Test
  public void theCodesStepOpensWhenTheScreenTurnsWhileTheAddressIsSent() throws Exception {
    app = AppDriver.start();
    MainActivity main = app.launch();
    tap(main.findViewById(R.id.tx_login_and_register));
    LoginActivity login = next(main, LoginActivity.class);
    tap("Forgot login password?");

    // Built through a controller rather than by tapping on, so this same instance can be recreated
    // later; its intent comes from what the sign-in screen started after the tap.
    ActivityController<ResetLoginPwdActivity> reset =
        Robolectric.buildActivity(ResetLoginPwdActivity.class, AppDriver.started(login)).setup();
    // Idles the app for 300 ms so the new screen settles before text is typed.
    AppDriver.idle(300);
    typeInto("Enter your e-mail address", State.DEMO_EMAIL);
    // performClick on this instance's own view, so the click lands on the screen the controller
    // will recreate.
    reset.get().findViewById(R.id.tx_next).performClick();
    Shadows.shadowOf(Looper.getMainLooper()).runOneTask(); // the captcha passes: the address goes out
    // Polls at most 200 times, 50 ms apart (about 10 s), until the server has issued a code, which
    // shows the request reached it.
    for (int i = 0; i < 200 && app.server.lastIssuedCode(State.DEMO_EMAIL) == null; i++) Thread.sleep(50);
    reset.recreate(); // turned before the answer is handled
    // The recreated instance must still move on to the codes step once the answer is handled.
    next(reset.get(), ResetLoginPwdInputCaptchaActivity.class);
  }
}
