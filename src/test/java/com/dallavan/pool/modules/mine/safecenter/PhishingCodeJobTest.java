/*
 * Runs one test that first checks that the safety centre's row reads Not set. It then passes the
 * Google check with a TOTP code computed from the demo's secret at the current time, and sets the
 * code on a Compose screen. The result is read back from the demo user on the stub server.
 */
package com.dallavan.pool.modules.mine.safecenter;

import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.tapCompose;
import static com.dallavan.pool.AppDriver.typeIntoEmpty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;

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
 * Safety centre → Anti-phishing code; the Google code, then the code to show in the pool's
 * e-mails; the server holds it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhishingCodeJobTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void googleCodeThenTheAntiPhishingCode() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
    SafeCenterActivity safe = SafetyCentre.open(app);
    // Looks for Not set only inside the anti-phishing row, so the same words on another row cannot
    // satisfy the check.
    assertNotNull("unset row reads Not set", AppDriver.findText(safe.findViewById(R.id.safe_anti_phishing_code), "Not set"));
    tap("Anti-phishing code");
    // The code is derived from the current time, so it is accepted only while the server's check
    // window still covers that moment.
    typeIntoEmpty(Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    // The verification step is shot on the safety centre itself; the Compose screen opens only
    // after Confirm.
    shot(safe, "job16-verify");
    tapCompose("Confirm");

    ComposeActivity screen = next(safe, ComposeActivity.class);
    typeIntoEmpty("Abc123");
    shot(screen, "job16-anti-phishing-code");
    tapCompose("Ok");
    // Waits until the stub server stores the code on the demo user; the assertEquals after it
    // repeats the check.
    AppDriver.await("saved", () -> "Abc123".equals(app.demo().phishing));
    assertEquals("Abc123", app.demo().phishing);
  }
}
