package com.dallavan.pool.modules.miner.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dallavan.pool.StubClient.run;

import com.dallavan.pool.StubClient;
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean;
import com.dallavan.pool.modules.pool.pool.PoolHomeApi;
import com.dallavan.pool.modules.pool.pool.PoolHomeRepository;

import poolstub.PoolStubServer;
import poolstub.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 30: a miner's detail shows that miner's hashrate chart. */
public class MinerDetailJobTest {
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
  public void minerHashrateChartIsRead() throws Exception {
    State.User demo = server.state.users.values().iterator().next();
    String minerId = null;
    for (State.Sub sub : server.state.subs.values()) {
      if (sub.id.equals(demo.subIds.get(0)) && !sub.miners.isEmpty()) {
        minerId = sub.miners.get(0).id;
      }
    }
    String id = minerId;
    UserPoolHashRateChartBean chart = run(c -> repository.fetchWorkerHashrateChart("BTC", id, "hour", c));
    assertFalse(chart.getHashrate().isEmpty());
    assertTrue(chart.getStart() > 0);
  }
}
