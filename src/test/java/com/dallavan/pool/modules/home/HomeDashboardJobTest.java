package com.dallavan.pool.modules.home;

import com.dallavan.pool.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.modules.home.model.HomeBanner;
import com.dallavan.pool.modules.home.model.PoolStateBean;
import com.dallavan.pool.modules.home.pooldetail.PoolStateApi;
import com.dallavan.pool.modules.home.pooldetail.PoolStateRepository;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 19: the home dashboard lists the pool coins in the sort the user chose, and a banner tap is
 * counted on the server (PoolStateRepository and OperationRepository, as HomeViewModel calls them).
 */
public class HomeDashboardJobTest {
  private StubClient stub;

  @Before
  public void setUp() throws Exception {
    stub = new StubClient();
  }

  @After
  public void tearDown() {
    stub.stop();
  }

  @Test
  public void poolsComeInTheChosenOrderAndABannerTapIsCounted() throws Exception {
    PoolStateRepository pools = new PoolStateRepository(stub.api(PoolStateApi.class));
    List<PoolStateBean> ascending =
        StubClient.run(c -> pools.fetchPoolStates("coin_price", "asc", c));
    assertFalse(ascending.isEmpty());
    for (int i = 1; i < ascending.size(); i++) {
      assertTrue(new BigDecimal(ascending.get(i - 1).getCoinPrice())
          .compareTo(new BigDecimal(ascending.get(i).getCoinPrice())) <= 0);
    }

    OperationRepository operations = new OperationRepository(stub.api(OperationApi.class));
    List<HomeBanner> banners = StubClient.run(c -> operations.fetchBanners("en", c));
    HomeBanner first = banners.get(0);
    StubClient.run(c -> operations.reportBannerClick(first.getId(), c));
    List<HomeBanner> after = StubClient.run(c -> operations.fetchBanners("en", c));
    assertEquals(first.getClickCount() + 1, (int) after.get(0).getClickCount());
  }
}
