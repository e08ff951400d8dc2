/*
 * Pledges 1 BTC through the Compose pledge screens as the demo user, then opens Supplement on that
 * pledge, types "0.00", and checks that the Confirm node carries the Disabled semantics property.
 * Screens are driven by their visible texts, and the pledge is confirmed through the server's
 * record of the user before the flow continues.
 */
package com.dallavan.pool.modules.home.pledge;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.tapLeftOf;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertTrue;

import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import poolstub.State;

/**
 * Pledge loans, adding collateral from the pledge home (Supplement). A class of its own:
 * Compose screens of a second case in one JVM stop recomposing (shared README, note 9).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class PledgeAssetJobTest {
  /**
   * Started and signed in before the test, and stopped after it.
   */
  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
  }

  @After
  public void stop() {
    app.stop();
  }

  @Test
  public void zeroWithDecimalsCannotBeConfirmed() throws Exception {
    State.User user = app.demo();
    MainActivity main = app.launch();
    tap("Pledge loans");
    ComposeActivity pledge = next(main, ComposeActivity.class);
    tap("Borrow now");
    tap("Add margin");
    tapLeftOf("Enter the amount to pledge");   // the BTC row's check box
    typeInto("Enter the amount to pledge", "1");
    tap("Confirm");
    tap("OK");
    // getOrDefault with ZERO keeps the comparison away from null until the pledge lands, and
    // compareTo treats 1 and 1.00 as equal.
    await("BTC pledged", () -> BigDecimal.ONE.compareTo(user.pledge.getOrDefault("BTC", BigDecimal.ZERO)) == 0);
    // Goes back one step through the activity's dispatcher before opening My pledges.
    pledge.getOnBackPressedDispatcher().onBackPressed();
    tap("My pledges");
    tap("Supplement");
    typeInto("Enter amount", "0.00");
    // Real time must pass the 300 ms delay first; then idle runs the paused looper so the delayed
    // check takes effect.
    Thread.sleep(400);   // the amount is checked 300 ms after the last keystroke
    AppDriver.idle(300);
    // Several nodes can contain "Confirm"; only one whose trimmed words are exactly "Confirm" is
    // taken, and orElseThrow fails the test if there is none.
    SemanticsNode confirm = AppDriver.nodes("Confirm").stream()
        .filter(n -> AppDriver.words(n).trim().equals("Confirm")).findFirst().orElseThrow();
    // Disabled appears in the node's config only when the button is off.
    assertTrue("Confirm stays off for a zero amount",
        confirm.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled()));
  }
}
