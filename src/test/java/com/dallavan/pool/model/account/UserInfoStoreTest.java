package com.dallavan.pool.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The stored user record (user_info.pb) keeps the anti-phishing flag next to the other fields. */
public class UserInfoStoreTest {
  @Test
  public void phishingFlagSurvivesTheStoredBytes() throws Exception {
    UserInfo stored = UserInfo.newBuilder()
        .setId("42").setHasTotpAuth(true).setRegisterTime(1700000000L).setHasPhishingCode(true)
        .build();

    UserInfo read = UserInfo.parseFrom(stored.toByteArray());

    assertTrue(read.getHasPhishingCode());
    assertTrue(read.getHasTotpAuth());
    assertEquals("42", read.getId());
    assertEquals(1700000000L, read.getRegisterTime());
  }
}
