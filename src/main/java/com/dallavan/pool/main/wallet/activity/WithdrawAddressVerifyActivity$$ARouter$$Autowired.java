/*
 * Copies four string extras into a `WithdrawAddressVerifyActivity`'s fields: "currentCoin",
 * "operateBusiness", "address" and "addressType". Each field keeps its current value when the
 * intent has no extras or lacks that key.
 */
package com.dallavan.pool.main.wallet.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WithdrawAddressVerifyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WithdrawAddressVerifyActivity substitute = (WithdrawAddressVerifyActivity)target;
    // The extra key "currentCoin" differs from the field name `coin`; `navigate` writes the value
    // under that key.
    substitute.coin = substitute.getIntent().getExtras() == null ? substitute.coin : substitute.getIntent().getExtras().getString("currentCoin", substitute.coin);
    substitute.operateBusiness = substitute.getIntent().getExtras() == null ? substitute.operateBusiness : substitute.getIntent().getExtras().getString("operateBusiness", substitute.operateBusiness);
    substitute.address = substitute.getIntent().getExtras() == null ? substitute.address : substitute.getIntent().getExtras().getString("address", substitute.address);
    substitute.addressType = substitute.getIntent().getExtras() == null ? substitute.addressType : substitute.getIntent().getExtras().getString("addressType", substitute.addressType);
  }
}
