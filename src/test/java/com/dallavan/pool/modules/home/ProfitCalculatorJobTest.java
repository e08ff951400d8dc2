package com.dallavan.pool.modules.home;

import com.dallavan.pool.StubClient;

import static org.junit.Assert.assertEquals;

import com.dallavan.pool.modules.home.calculator.CalculatorApi;
import com.dallavan.pool.modules.home.calculator.CalculatorRepository;
import com.dallavan.pool.modules.home.calculator.model.CalculatorInfo;
import com.dallavan.pool.modules.home.calculator.model.CalculatorInfoBody;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 24: the profit calculator starts from the coin's defaults and recomputes for what the user
 * enters: at twice the difficulty the daily coin profit per unit is half (CalculatorRepository, as
 * CalculatorViewModel calls it).
 */
public class ProfitCalculatorJobTest {
  private StubClient stub;

  @Before
  public void setUp() throws Exception {
    stub = new StubClient();
  }

  @After
  public void tearDown() {
    stub.stop();
  }

  @Test
  public void twiceTheDifficultyHalvesTheDailyProfit() throws Exception {
    CalculatorRepository repository = new CalculatorRepository(stub.api(CalculatorApi.class));
    CalculatorInfo defaults = StubClient.run(c -> repository.fetchCalculatorInfo("BTC", c));
    assertEquals("BTC", defaults.getCoin());
    String unit = defaults.getHashUnit().get(0);
    String price = defaults.getCoinPrice().get("USD");
    BigDecimal diff = new BigDecimal(defaults.getDiff());

    CalculatorInfo same = StubClient.run(c -> repository.calculateProfit(new CalculatorInfoBody(
        "BTC", price, "USD", diff.toPlainString(), defaults.getPpsFeeRate(), "1", unit), c));
    CalculatorInfo harder = StubClient.run(c -> repository.calculateProfit(new CalculatorInfoBody(
        "BTC", price, "USD", diff.multiply(new BigDecimal(2)).toPlainString(),
        defaults.getPpsFeeRate(), "1", unit), c));

    BigDecimal base = new BigDecimal(same.getProfit().get("BTC"));
    BigDecimal half = new BigDecimal(harder.getProfit().get("BTC"));
    // Amounts come truncated to 12 places, so they may differ in the last one.
    BigDecimal gap = base.divide(new BigDecimal(2), 12, RoundingMode.DOWN).subtract(half).abs();
    assertEquals(-1, gap.compareTo(new BigDecimal("1e-11")));
  }
}
