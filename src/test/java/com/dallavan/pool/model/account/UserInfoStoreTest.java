package com.dallavan.pool.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The signed-in account is kept as UserInfo bytes (user_info.pb): LoginData.update writes it,
 * LoginData.build reads it back. The anti-phishing and 2FA flags must survive that trip.
 */
public class UserInfoStoreTest {
  @Test
  public void loginFlagsSurviveTheStoredRecord() throws Exception {
    LoginData login = new LoginData();
    login.setId("42");
    login.setHas_totp_auth(true);
    login.setRegister_time(1700000000L);
    login.setHas_phishing_code(true);

    byte[] stored = login.update(UserInfo.getDefaultInstance(), login).build().toByteArray();
    LoginData read = new LoginData().build(UserInfo.parseFrom(stored));

    assertTrue(read.isHas_phishing_code());
    assertTrue(read.isHas_totp_auth());
    assertEquals("42", read.getId());
    assertEquals(1700000000L, read.getRegister_time());
  }
}
