/*
 * Copies the launch extras of an ObserverVerifyActivity into its fields. It reads the same four
 * keys that the activity's Companion.navigate writes.
 */
package com.dallavan.pool.account.observer;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class ObserverVerifyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ObserverVerifyActivity substitute = (ObserverVerifyActivity)target;
    // remark and userId keep their current values when the intent has no extras bundle or lacks
    // the key, so the activity's field initialisers act as defaults.
    substitute.remark = substitute.getIntent().getExtras() == null ? substitute.remark : substitute.getIntent().getExtras().getString("remark", substitute.remark);
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("user_id", substitute.userId);
    substitute.global = substitute.getIntent().getBooleanExtra("global", substitute.global);
    // openAuth is replaced outright, with no fallback; getSerializableExtra gives null when no
    // "open_auth" extra was sent.
    substitute.openAuth = (ArrayList<java.lang.String>)substitute.getIntent().getSerializableExtra("open_auth");
    
  }
}
