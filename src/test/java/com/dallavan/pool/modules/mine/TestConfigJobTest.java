package com.dallavan.pool.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.dallavan.pool.core.common.AppModule;
import com.dallavan.pool.utils.Sp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 55: on the test configuration screen (TestConfigViewModel) the picked API and web hosts are
 * marked as chosen and kept in the "test_config" preferences for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestConfigJobTest {

  @Test
  public void pickedHostsAreMarkedAndStoredForTheNextStart() {
    Application app = RuntimeEnvironment.getApplication();
    AppModule.INSTANCE.init(app);
    TestConfigViewModel screen = new TestConfigViewModel();

    List<String> http = screen.getHttpListFlow().getValue();
    List<String> h5 = screen.getH5ListFlow().getValue();
    String pickedHttp = http.get(1);
    String pickedH5 = h5.get(h5.size() - 2);

    screen.saveUrl("http", pickedHttp);
    screen.saveUrl("h5", pickedH5);

    assertEquals(pickedHttp, screen.getSelectedHttpFlow().getValue());
    assertEquals(pickedH5, screen.getSelectedH5Flow().getValue());
    SharedPreferences stored = Sp.from(app, "test_config").read();
    assertEquals(pickedHttp, stored.getString("test_http", null));
    assertEquals(pickedH5, stored.getString("test_h5", null));

    // Another business name changes neither host.
    screen.saveUrl("other", http.get(0));
    assertEquals(pickedHttp, screen.getSelectedHttpFlow().getValue());
    assertEquals(pickedHttp, Sp.from(app, "test_config").read().getString("test_http", null));
    assertTrue(http.contains(pickedHttp));
  }
}
