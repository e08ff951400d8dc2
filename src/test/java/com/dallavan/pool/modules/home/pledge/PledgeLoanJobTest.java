package com.dallavan.pool.modules.home.pledge;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.tapLeftOf;
import static com.dallavan.pool.AppDriver.tapRightOf;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.home.pledge.loan.LoanVerifyActivity;
import com.dallavan.pool.modules.home.pledge.repayment.PledgeCoinRepaymentVerifyActivity;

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
import poolstub.Totp;

/**
 * Pledge loans: from Home, Pledge loans; borrowing USDT adds BTC collateral from the main
 * account (no code asked), then borrows with the Google code (the user info refreshed on the way
 * keeps the Google authenticator), the pledge records name the pledge in words, and a part of the
 * loan is repaid from the pledge home.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class PledgeLoanJobTest {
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
  public void collateralBorrowAndRepay() throws Exception {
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
    await("BTC pledged", () -> BigDecimal.ONE.compareTo(user.pledge.getOrDefault("BTC", BigDecimal.ZERO)) == 0);

    typeInto("Enter amount", "100");
    shot(pledge, "46-loan");
    tap("Borrow");
    tapLeftOf("I have read and agree to the");
    tap("Confirm");
    LoanVerifyActivity borrow = next(pledge, LoanVerifyActivity.class);
    typeInto("Enter the Google Authenticator code",
        Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    tap(borrow.findViewById(R.id.txSubmit));
    await("the loan", () -> user.debt.signum() > 0);
    assertEquals(0, new BigDecimal("100").compareTo(user.debt));

    pledge.getOnBackPressedDispatcher().onBackPressed();
    tapRightOf("My pledges");   // the records icon
    tap("Pledge records");
    awaitText("+1 BTC");
    assertTrue("the pledge named in words", AppDriver.nodes("Pledge").stream().anyMatch(n -> AppDriver.words(n).trim().equals("Pledge")));
    pledge.getOnBackPressedDispatcher().onBackPressed();
    tap("Repay");
    typeInto("Enter amount", "40");   // a part: 60 left, above the least a loan may keep
    tap("Confirm repayment");
    tap("OK");
    PledgeCoinRepaymentVerifyActivity repay = next(pledge, PledgeCoinRepaymentVerifyActivity.class);
    typeInto("Enter the Google Authenticator code",
        Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    Thread.sleep(1600);   // ClickUtils drops a second tap on a view of the same id within 1.5 s
    tap(repay.findViewById(R.id.txSubmit));
    await("the part repaid", () -> new BigDecimal("60").compareTo(user.debt) == 0);
  }
}
