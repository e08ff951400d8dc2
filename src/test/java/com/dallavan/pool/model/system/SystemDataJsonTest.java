package com.dallavan.pool.model.system;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.utils.AppJsonKt;

import org.junit.Test;

public class SystemDataJsonTest {
  @Test
  public void coinFlagsAreReadUnderTheirWireKeys() {
    // SystemDataUtil decodes /res/common/system (and its disk copy) with appJson; the callers read
    // the flags as isIs_deposit etc., which must stay bound to the is_deposit ... keys.
    String json = "{\"coin_types\":[\"BTC\"],\"coin_types_info\":{\"BTC\":{\"is_deposit\":true,"
        + "\"is_mining\":true,\"is_withdraw\":false,\"support_withdraw\":false,"
        + "\"display_gift_profit\":true}},\"quick_switch_coins\":{\"BTC\":{\"auto_switch\":true}}}";
    SystemData data = AppJsonKt.getAppJson().decodeFromString(SystemData.Companion.serializer(), json);
    CoinTypeInfo btc = data.getCoin_types_info().get("BTC");
    assertTrue(btc.isIs_deposit());
    assertTrue(btc.isIs_mining());
    assertFalse(btc.isIs_withdraw());
    assertFalse(btc.isSupport_withdraw());
    assertTrue(btc.isDisplay_gift_profit());
    // An absent key keeps its default: deposits are supported unless the server says otherwise.
    assertTrue(btc.isSupport_deposit());
    assertTrue(data.getQuick_switch_coins().get("BTC").isAuto_switch());
  }
}
