/*
 * ARouter calls inject with the AddObserverFavouritesActivity and copies its "currentType" extra
 * into the currentType field. When the intent has no extras or no such key, the field keeps its
 * existing value, which is "shared" by default.
 */
package com.dallavan.pool.account.observer;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddObserverFavouritesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddObserverFavouritesActivity substitute = (AddObserverFavouritesActivity)target;
    substitute.currentType = substitute.getIntent().getExtras() == null ? substitute.currentType : substitute.getIntent().getExtras().getString("currentType", substitute.currentType);
  }
}
