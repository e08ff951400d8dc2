/*
 * Checks how several model classes map to JSON. SystemData goes through the app's appJson
 * serializer, and the other beans go through their generated Moshi adapters, all built on one
 * shared Moshi instance. Each case decodes a literal JSON string and reads the properties back.
 * Some cases also encode the model again to confirm that the wire key names survive a round trip.
 * Absent keys come up again and again, to pin down which default each model falls back to.
 */
package com.dallavan.pool.model.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.model.accountmanage.ProfitCoinData;
import com.dallavan.pool.model.accountmanage.ProfitCoinDataJsonAdapter;
import com.dallavan.pool.model.bean.ChangeUserBean;
import com.dallavan.pool.model.bean.ChangeUserBeanJsonAdapter;
import com.dallavan.pool.model.bean.ZendeskArticles;
import com.dallavan.pool.model.bean.ZendeskArticlesJsonAdapter;
import com.dallavan.pool.model.wallet.CoinInfo;
import com.dallavan.pool.model.wallet.CoinInfoJsonAdapter;
import com.dallavan.pool.model.withdraw.WithdrawBody;
import com.dallavan.pool.model.withdraw.WithdrawBodyJsonAdapter;
import com.dallavan.pool.utils.AppJsonKt;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import org.junit.Test;

public class SystemDataJsonTest {
  @Test
  public void coinFlagsAreReadUnderTheirWireKeys() {
    // SystemDataUtil decodes /res/common/system (and its disk copy) with appJson; the callers read
    // the flags as isIs_deposit etc., which must stay bound to the is_deposit ... keys.
    String json = "{\"coin_types\":[\"BTC\"],\"coin_types_info\":{\"BTC\":{\"is_deposit\":true,"
        + "\"is_mining\":true,\"is_withdraw\":false,\"support_withdraw\":false,"
        + "\"display_gift_profit\":true}},\"quick_switch_coins\":{\"BTC\":{\"auto_switch\":true}}}";
    // The BTC entry mixes true and false values, so a property bound to the wrong key would likely
    // flip one of the assertions below.
    SystemData data = AppJsonKt.getAppJson().decodeFromString(SystemData.Companion.serializer(), json);
    CoinTypeInfo btc = data.getCoin_types_info().get("BTC");
    assertTrue(btc.isIs_deposit());
    assertTrue(btc.isIs_mining());
    assertFalse(btc.isIs_withdraw());
    assertFalse(btc.isSupport_withdraw());
    assertTrue(btc.isDisplay_gift_profit());
    // An absent key keeps its default: deposits are supported unless the server says otherwise.
    assertTrue(btc.isSupport_deposit());
    // quick_switch_coins is a map of coin to a nested object, and it must decode through to its
    // auto_switch flag.
    assertTrue(data.getQuick_switch_coins().get("BTC").isAuto_switch());
  }

  /**
   * The adapters below are built directly and take this Moshi to look up adapters for their field
   * types. addLast puts the reflective Kotlin factory after the built-in ones.
   */
  private static final Moshi MOSHI = new Moshi.Builder().addLast(new KotlinJsonAdapterFactory()).build();

  @Test
  public void profitCoinItemKeepsItsPoolAndProfitCoin() throws Exception {
    ProfitCoinDataJsonAdapter adapter = new ProfitCoinDataJsonAdapter(MOSHI);
    ProfitCoinData item = adapter.fromJson("{\"pool\":\"BTC\",\"profit_coin\":\"BCH\"}");
    assertEquals("BTC", item.getPool());
    assertEquals("BCH", item.getProfit_coin());
    // Encoding again must write the value under profit_coin, the same key it was read from.
    assertTrue(adapter.toJson(item).contains("\"profit_coin\":\"BCH\""));
  }

  @Test
  public void changeUserWithAbsentKeysTakesItsDefaults() throws Exception {
    // Only account is present, so active_worker_count has to come from the model's default, the
    // string "0".
    ChangeUserBean user = new ChangeUserBeanJsonAdapter(MOSHI).fromJson("{\"account\":\"demo\"}");
    assertEquals("demo", user.getAccount());
    assertEquals("0", user.getActive_worker_count());
  }

  @Test
  public void changeUserKeepsItsWorkerCountsLastCoinAndRemark() throws Exception {
    ChangeUserBeanJsonAdapter adapter = new ChangeUserBeanJsonAdapter(MOSHI);
    ChangeUserBean user = adapter.fromJson("{\"account\":\"rig1\",\"account_type\":\"sub\",\"id\":\"7\","
        + "\"token\":\"t\",\"visible\":true,\"remark\":\"shed\",\"active_worker_count\":\"3\","
        + "\"unactive_worker_count\":\"1\",\"last_visit_coin\":\"LTC\",\"last_visit_coin_hashrate\":\"12.5\"}");
    assertEquals("3", user.getActive_worker_count());
    assertEquals("1", user.getUnactive_worker_count());
    assertEquals("LTC", user.getLast_visit_coin());
    assertEquals("12.5", user.getLast_visit_coin_hashrate());
    assertEquals("shed", user.getRemark());
    // assertEquals here needs value equality on ChangeUserBean, so every property read in must
    // also be written back out by toJson.
    ChangeUserBean again = adapter.fromJson(adapter.toJson(user));
    assertEquals(user, again);
    // With a key absent the others still arrive.
    assertEquals("shed", adapter.fromJson("{\"account\":\"rig1\",\"remark\":\"shed\"}").getRemark());
  }

  @Test
  public void zendeskArticlesWithAbsentKeysTakeTheirDefaults() throws Exception {
    // Only hc is given, so coupon falls back to an empty string rather than null.
    ZendeskArticles articles = new ZendeskArticlesJsonAdapter(MOSHI).fromJson("{\"hc\":\"h\"}");
    assertEquals("h", articles.getHc());
    assertEquals("", articles.getCoupon());
  }

  @Test
  public void coinInfoWithAbsentFlagsTakesTheirDefaults() throws Exception {
    // is_external_withdraw is a nested object holding a single flag, while is_withdraw is absent
    // and must default to false.
    CoinInfo coin = new CoinInfoJsonAdapter(MOSHI)
        .fromJson("{\"is_deposit\":true,\"is_external_withdraw\":{\"CoinEx\":true}}");
    assertTrue(coin.isDeposit());
    assertFalse(coin.isWithdraw());
    assertTrue(coin.isExternalWithdraw().getCoinEx());
    // With is_external_withdraw left out entirely, isExternalWithdraw() still returns an object
    // whose flag is false, so that nested property defaults to an instance, not null.
    assertFalse(new CoinInfoJsonAdapter(MOSHI).fromJson("{\"is_deposit\":true}").isExternalWithdraw().getCoinEx());
  }

  @Test
  public void coinInfoReadsAndWritesInnerPayment() throws Exception {
    CoinInfoJsonAdapter adapter = new CoinInfoJsonAdapter(MOSHI);
    // Every flag is set here. The last decode keeps only is_inner_payment and the nested object,
    // which shows that is_inner_payment is read on its own key.
    CoinInfo coin = adapter.fromJson("{\"is_deposit\":true,\"is_exchange\":true,\"is_external_payment\":true,"
        + "\"is_external_withdraw\":{\"CoinEx\":true},\"is_inner_withdraw\":true,\"is_mining\":true,"
        + "\"is_payment\":true,\"is_withdraw\":true,\"is_inner_payment\":true}");
    assertTrue("is_inner_payment read", coin.isInnerPayment());
    assertTrue(adapter.toJson(coin).contains("\"is_inner_payment\":true"));
    assertTrue(adapter.fromJson("{\"is_external_withdraw\":{\"CoinEx\":false},\"is_inner_payment\":true}")
        .isInnerPayment());
  }

  @Test
  public void withdrawBodyWithAbsentKeysKeepsThemNull() throws Exception {
    // business is absent and stays null, unlike the absent keys in the cases above, which take
    // non-null defaults.
    WithdrawBody body = new WithdrawBodyJsonAdapter(MOSHI)
        .fromJson("{\"coin\":\"BTC\",\"address\":\"a\",\"amount\":\"1\",\"is_inner\":true}");
    assertEquals("BTC", body.getCoin());
    assertTrue(body.isIs_inner());
    assertNull(body.getBusiness());
  }
}
