package com.dallavan.pool.modules.home;

import com.dallavan.pool.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.modules.home.ranking.RankingApi;
import com.dallavan.pool.modules.home.ranking.RankingRepository;
import com.dallavan.pool.modules.home.ranking.model.PoolMinerInfo;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 23: the machine ranking is computed for the electricity price the user enters: a dearer
 * price gives each machine a higher electricity fee and a lower daily net profit
 * (RankingRepository, as RankingViewModel calls it).
 */
public class MiningProfitRankingJobTest {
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
  public void dearerElectricityLowersEachMachinesNetProfit() throws Exception {
    RankingRepository repository = new RankingRepository(stub.api(RankingApi.class));
    PoolMinerInfo cheap = StubClient.run(
        c -> repository.fetchPoolMinerInfo("BTC", "0.05", null, null, null, null, c));
    PoolMinerInfo dear = StubClient.run(
        c -> repository.fetchPoolMinerInfo("BTC", "0.10", null, null, null, null, c));
    assertEquals("0.1", new BigDecimal(dear.getElectricityPrice()).stripTrailingZeros().toPlainString());
    assertEquals(cheap.getMiners().size(), dear.getMiners().size());
    assertTrue(!cheap.getMiners().isEmpty());
    for (int i = 0; i < cheap.getMiners().size(); i++) {
      PoolMinerInfo.MinersBean a = cheap.getMiners().get(i), b = dear.getMiners().get(i);
      assertEquals(a.getName(), b.getName());
      assertTrue(new BigDecimal(b.getElectricityFeeCurrency())
          .compareTo(new BigDecimal(a.getElectricityFeeCurrency())) > 0);
      assertTrue(new BigDecimal(b.getProfitCurrency())
          .compareTo(new BigDecimal(a.getProfitCurrency())) < 0);
    }
  }
}
