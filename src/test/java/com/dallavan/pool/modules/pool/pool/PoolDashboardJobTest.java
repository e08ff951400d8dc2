package com.dallavan.pool.modules.pool.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dallavan.pool.StubClient.run;

import com.dallavan.pool.StubClient;
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean;
import com.dallavan.pool.modules.pool.pool.model.ProfitDashboardBean;

import java.math.BigDecimal;

import poolstub.PoolStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 26: the pool tab reads the coin's earnings summary and the account's hashrate chart. */
public class PoolDashboardJobTest {
  private PoolStubServer server;
  private PoolHomeRepository repository;

  @Before
  public void start() throws Exception {
    StubClient stub = new StubClient();
    server = stub.server;
    repository = new PoolHomeRepository(stub.api(PoolHomeApi.class));
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void earningsSummaryAndHashrateChartOfTheCoinAreRead() throws Exception {
    ProfitDashboardBean dashboard = run(c -> repository.fetchProfitDashboard("BTC", c));
    assertNotNull(dashboard.getProfitTotal());
    assertTrue(new BigDecimal(dashboard.getProfitTotal()).signum() > 0);

    UserPoolHashRateChartBean chart = run(c -> repository.fetchUserHashrateChart("BTC", "hour", c));
    assertFalse(chart.getHashrate().isEmpty());
    float max = 0f;
    for (Float h : chart.getHashrate()) max = Math.max(max, h);
    assertTrue(max > 0f);
  }
}
