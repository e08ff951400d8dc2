package com.dallavan.pool.modules.home;

import com.dallavan.pool.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.modules.home.pooldetail.PoolStateApi;
import com.dallavan.pool.modules.home.pooldetail.PoolStateRepository;
import com.dallavan.pool.modules.home.pooldetail.model.BlockRecordBean;
import com.dallavan.pool.modules.home.pooldetail.model.PoolStateCoinBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 22: the pool detail of a coin loads, and the block records page on from the next cursor
 * with no block shown twice (PoolStateRepository, as PoolDetailViewModel and BlockRecordViewModel
 * call it).
 */
public class PoolDetailJobTest {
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
  public void poolStateLoadsAndBlockRecordsPageOnFromTheNextCursor() throws Exception {
    PoolStateRepository repository = new PoolStateRepository(stub.api(PoolStateApi.class));
    PoolStateCoinBean state = StubClient.run(c -> repository.fetchPoolState("BTC", c));
    assertEquals("BTC", state.getCoin());

    BlockRecordBean first = StubClient.run(c -> repository.fetchBlockRecords("BTC", null, 10, c));
    assertEquals(10, first.getData().size());
    assertTrue(first.getHasNext());
    int lastHeight = first.getData().get(first.getData().size() - 1).getHeight();
    BlockRecordBean next =
        StubClient.run(c -> repository.fetchBlockRecords("BTC", first.getNextCursor(), 10, c));
    assertEquals(lastHeight - 1, next.getData().get(0).getHeight());
  }
}
