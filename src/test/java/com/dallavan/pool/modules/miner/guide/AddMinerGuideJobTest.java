package com.dallavan.pool.modules.miner.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dallavan.pool.StubClient.run;

import com.dallavan.pool.StubClient;
import com.dallavan.pool.model.bean.UserPoolHomeBean;
import com.dallavan.pool.modules.pool.pool.PoolHomeApi;
import com.dallavan.pool.modules.pool.pool.PoolHomeRepository;

import poolstub.PoolStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 33: the add-miner guide shows the coin's stratum addresses. */
public class AddMinerGuideJobTest {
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
  public void stratumAddressesOfTheCoinAreShown() throws Exception {
    UserPoolHomeBean home = run(c -> repository.fetchPoolHome("BTC", null, c));
    assertFalse(home.getAreaStratumUrls().isEmpty());
    assertTrue(home.getAreaStratumUrls().get(0).startsWith("stratum+tcp://"));
  }
}
