/*
 * Drives the profit calculator opened from Home's tile and checks three behaviours: doubling the
 * difficulty halves the daily estimate, switching the price unit to EUR converts the shown price
 * at the server's rate, and a hashrate typed with a leading dot loses the dot. Each test starts a
 * fresh AppDriver in setUp, launches MainActivity, taps the tile by its text, and then waits on
 * view text, because the calculator's values arrive asynchronously under the paused looper.
 */
package com.dallavan.pool.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.home.calculator.ProfitCalculatorActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Home's calculator tile opens the profit calculator on the coin's defaults; at twice the
 * difficulty the user enters, the daily estimate is half.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class ProfitCalculatorJobTest {
  /**
   * Rebuilt before every test and stopped after it, so no app or server state carries from one
   * test into the next.
   */
  private AppDriver driver;

  @Before
  public void setUp() throws Exception {
    driver = AppDriver.start();
  }

  @After
  public void tearDown() {
    driver.stop();
  }

  @Test
  public void twiceTheDifficultyHalvesTheDailyEstimate() throws Exception {
    MainActivity main = driver.launch();
    AppDriver.tap(main.getString(R.string.profit_calculator));
    ProfitCalculatorActivity calculator = AppDriver.next(main, ProfitCalculatorActivity.class);
    TextView estimate = calculator.findViewById(R.id.tv_daily_estimate_profit);
    TextView difficulty = calculator.findViewById(R.id.tv_difficulty);
    // Both fields are filled asynchronously from the coin's defaults; parsing them while still
    // empty would make the BigDecimal constructors below throw NumberFormatException.
    AppDriver.await("the defaults", () -> estimate.getText().length() > 0 && difficulty.getText().length() > 0);
    BigDecimal before = new BigDecimal(estimate.getText().toString());
    BigDecimal diff = new BigDecimal(difficulty.getText().toString());
    AppDriver.shot(calculator, "profit-calculator");

    AppDriver.tap(calculator.getString(R.string.difficulty));
    // The current difficulty's text names the field to fill, and twice that value is typed;
    // toPlainString keeps both numbers free of exponent form, so 1E+14 is typed as
    // 100000000000000.
    AppDriver.typeInto(diff.toPlainString(), diff.multiply(new BigDecimal(2)).toPlainString());
    // The dialog reads its field first, Confirm last.
    int[] field = new int[2], confirm = new int[2];
    AppDriver.find(R.id.dialog_et_calculator_value).getLocationOnScreen(field);
    AppDriver.find(R.id.dialog_calculator_confirm).getLocationOnScreen(confirm);
    assertTrue("Confirm below the field", confirm[1] > field[1]);
    AppDriver.tap(calculator.getString(R.string.confirm));
    // Passes only once the estimate's text differs from the old value, so an estimate that never
    // recomputes times out here instead of reaching the assertion.
    AppDriver.await("the estimate recomputed", () -> !before.toPlainString().equals(estimate.getText().toString()));
    BigDecimal after = new BigDecimal(estimate.getText().toString());
    // Both sides are rounded to 8 decimals with HALF_UP. For example, a before of 0.00012345
    // halves to 0.000061725 and rounds to 0.00006173, and after is rounded the same way. compareTo
    // ignores scale, so 0.00006173 and 0.000061730 still count as equal.
    assertEquals(0, before.divide(new BigDecimal(2), 8, RoundingMode.HALF_UP)
        .compareTo(after.setScale(8, RoundingMode.HALF_UP)));
  }

  @Test
  public void anotherFiatUnitTurnsThePriceIntoIt() throws Exception {
    MainActivity main = driver.launch();
    AppDriver.tap(main.getString(R.string.profit_calculator));
    ProfitCalculatorActivity calculator = AppDriver.next(main, ProfitCalculatorActivity.class);
    TextView price = calculator.findViewById(R.id.et_price);
    TextView unit = calculator.findViewById(R.id.tv_price_unit);
    // Waits for the unit as well as the price, so usd is certainly read in USD.
    AppDriver.await("the USD price", () -> price.getText().length() > 0 && "USD/BTC".equals(unit.getText().toString()));
    BigDecimal usd = new BigDecimal(price.getText().toString());

    AppDriver.tap(unit);
    AppDriver.tap("EUR/BTC");
    AppDriver.await("the EUR unit", () -> "EUR/BTC".equals(unit.getText().toString()));
    // The wait above covers only the unit label, so the looper runs another 2000 ms to let the
    // converted price arrive before it is read.
    AppDriver.idle(2000);
    // The stand-in server prices 1 USD at 0.92 EUR.
    BigDecimal eur = new BigDecimal(price.getText().toString());
    // stripTrailingZeros on both sides lets 100.00 × 0.92 = 92.0000 equal a shown "92", since
    // BigDecimal.equals also compares scale.
    assertEquals(usd.multiply(new BigDecimal("0.92")).stripTrailingZeros(), eur.stripTrailingZeros());
  }

  @Test
  public void aHashratePastedWithALeadingDotKeepsTheCalculatorOpen() throws Exception {
    MainActivity main = driver.launch();
    AppDriver.tap(main.getString(R.string.profit_calculator));
    ProfitCalculatorActivity calculator = AppDriver.next(main, ProfitCalculatorActivity.class);
    EditText hashrate = calculator.findViewById(R.id.et_effective_hashrate);
    AppDriver.await("the default hashrate", () -> hashrate.getText().length() > 0);
    // The field keeps 2 decimals and drops a leading dot.
    AppDriver.type(hashrate, ".125");
    // Reaching this line means typing the dotted value threw nothing inside the activity.
    assertEquals("125", hashrate.getText().toString());
  }
}
