/*
 * Drives a phone-number change from the safety centre as the demo user. After the confirm, a 2FA
 * screen takes a time-based code and finishes. Its result is passed back to the safety centre,
 * which opens the update screen with a route extra. The test checks that the country code is drawn
 * beside the number field, then has the stub server send an SMS code to the new number. It types
 * the code the server recorded and confirms; the server's demo account must then hold the new
 * number.
 */
package com.dallavan.pool.modules.mine.safecenter.phone;

import static com.dallavan.pool.AppDriver.beside;
import static com.dallavan.pool.AppDriver.deliverResult;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.shows;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static com.dallavan.pool.AppDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
 * Safety centre → Phone → confirm; the Google code, then the new number and the SMS code
 * sent to it; the server holds the new number.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdatePhoneJobTest {
  /**
   * Used both as the typed number and as the key the stub server files its issued code under.
   */
  private static final String NEW_MOBILE = "5550199";
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void googleCodeThenTheNewNumberAndItsCode() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
    SafeCenterActivity safe = SafetyCentre.open(app);
    tap("Phone");
    tap(view(R.id.tx_confirm));

    TwoFAVerifyActivity verify = next(safe, TwoFAVerifyActivity.class);
    typeInto("Enter the verification code", Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    // The 2FA screen finishing is the sign the code was accepted; only after that is its result
    // handed to the safety centre.
    AppDriver.await("2FA checked", verify::isFinishing);
    deliverResult(safe, verify);

    UpdatePhoneActivity update = next(safe, UpdatePhoneActivity.class);
    assertEquals("the route's extras reach the page", "change_mobile", update.getIntent().getStringExtra("business"));
    // Before any pick the field shows the code it sends, drawn beside the number.
    View phone = update.findViewById(R.id.edit_phone);
    TextView code = phone.findViewById(R.id.tv_country_code);
    assertEquals("+1", code.getText().toString());
    // Waits until "+1" is drawn on the update screen, so the shown and width checks below see a
    // laid-out view.
    AppDriver.awaitDrawn(update, "+1");
    assertTrue("code shown beside the number",
        code.isShown() && code.getWidth() > 0 && beside(code, phone.findViewById(R.id.edt_input_content)));
    typeInto("Enter new mobile", NEW_MOBILE);
    tap("Get code");
    // Gives a possible SMS-channel dialog time to appear before checking for it.
    AppDriver.idle(500);
    if (shows("Ok")) tap("Ok"); // the SMS channel choice
    // Polls the stub server, since a code exists there only once the send request has gone
    // through.
    AppDriver.await("code sent", () -> app.server.lastIssuedCode(NEW_MOBILE) != null);
    typeInto("SMS code", app.server.lastIssuedCode(NEW_MOBILE));
    shot(update, "job12-phone");
    tap("Confirm");
    // The screen finishing marks the binding as done; the server's record is then checked.
    AppDriver.await("bound", update::isFinishing);
    assertEquals(NEW_MOBILE, app.demo().mobile);
  }
}
