/*
 * Plain JUnit checks, with no Android runner, of NumberUtils and AmountUtils string arithmetic:
 * exact decimal sums, comparison, separator stripping, truncating formatting and division.
 */
package com.dallavan.pool.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class NumberUtilsTest {
  @Test
  public void withdrawalPlusFeeIsCheckedAgainstTheBalanceAsDecimals() {
    // 0.1 + 0.2 is exactly 0.3, so a balance of 0.3 covers it; 0.30000001 more does not fit.
    assertEquals(0, NumberUtils.compare(NumberUtils.add("0.1", "0.2"), "0.3"));
    // compare returns 1 when the first value is larger.
    assertEquals(1, NumberUtils.compare(NumberUtils.add("0.30000001", "0"), "0.3"));
    // The grouping comma is dropped and null is added as zero.
    assertEquals("1234.5", NumberUtils.add("1,234.5", null));
    assertEquals(0, NumberUtils.sign("abc"));
  }

  @Test
  public void amountsAreCutNotRounded() {
    assertEquals("0.12345678", NumberUtils.formatAmount("0.123456789"));
    assertEquals("2.5", NumberUtils.formatAmount("2.50000000"));
    assertEquals("3.33", NumberUtils.divide("10", "3", 2));
    // Division by zero gives "0" instead of throwing.
    assertEquals("0", NumberUtils.divide("10", "0", 2));
    assertEquals("12.99", AmountUtils.format("12.999", 2, BigDecimal.ROUND_DOWN));
    // 0.012399 becomes 1.2399%, cut to 1.23%.
    assertEquals("1.23%", AmountUtils.formatRate("0.012399", 2));
  }
}
