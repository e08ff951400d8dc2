/*
 * Copies intent extras into a `WithdrawActivity`'s autowired fields: the string extra
 * "currentCoin" and the int extra "currentWithdrawType". Each field keeps its current value when
 * its extra is absent.
 */
package com.dallavan.pool.main.wallet.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WithdrawActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WithdrawActivity substitute = (WithdrawActivity)target;
    // The extras bundle is checked for null first. Without extras, `currentCoin` keeps its
    // initializer value "".
    substitute.currentCoin = substitute.getIntent().getExtras() == null ? substitute.currentCoin : substitute.getIntent().getExtras().getString("currentCoin", substitute.currentCoin);
    substitute.withdrawType = substitute.getIntent().getIntExtra("currentWithdrawType", substitute.withdrawType);
  }
}
