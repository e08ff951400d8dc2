package com.didi.drouter.loader.host;

import com.didi.drouter.store.MetaLoader;
import java.util.Map;

/**
 * DRouter interceptor table, in the form the DRouter Gradle plugin generates (this build has no
 * such plugin). Each interceptor is listed under its class and under the name that
 * {@code @Router(interceptorName = ...)} uses; the two-factor verify interceptor is global, as
 * every route that carries "isNeedTwoFA" relies on it.
 */
public class InterceptorLoader extends MetaLoader {
  @Override
  public void load(Map data) {
    com.didi.drouter.store.RouterMeta loginInterceptor = com.didi.drouter.store.RouterMeta.build(com.didi.drouter.store.RouterMeta.INTERCEPTOR).assembleInterceptor(com.dallavan.pool.router.interceptor.LoginInterceptor.class, null, 0, false, 0);
    data.put(com.dallavan.pool.router.interceptor.LoginInterceptor.class, loginInterceptor);
    data.put("loginInterceptor", loginInterceptor);
    com.didi.drouter.store.RouterMeta twoFAInterceptor = com.didi.drouter.store.RouterMeta.build(com.didi.drouter.store.RouterMeta.INTERCEPTOR).assembleInterceptor(com.dallavan.pool.router.interceptor.TwoFAInterceptor.class, null, 0, false, 0);
    data.put(com.dallavan.pool.router.interceptor.TwoFAInterceptor.class, twoFAInterceptor);
    data.put("twoFAInterceptor", twoFAInterceptor);
    data.put(com.dallavan.pool.router.interceptor.TwoFAVerifyInterceptor.class, com.didi.drouter.store.RouterMeta.build(com.didi.drouter.store.RouterMeta.INTERCEPTOR).assembleInterceptor(com.dallavan.pool.router.interceptor.TwoFAVerifyInterceptor.class, null, 0, true, 0));
  }
}
