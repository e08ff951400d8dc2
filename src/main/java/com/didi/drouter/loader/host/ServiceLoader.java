package com.didi.drouter.loader.host;

import com.didi.drouter.store.MetaLoader;
import java.util.Map;

/**
 * DRouter service table, in the form the DRouter Gradle plugin generates (this build has no such
 * plugin). The app declares no {@code @Service}, so it is empty; DRouter loads it beside the
 * route and interceptor tables.
 */
public class ServiceLoader extends MetaLoader {
  @Override
  public void load(Map data) {
  }
}
