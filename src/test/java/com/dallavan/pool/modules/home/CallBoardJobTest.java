package com.dallavan.pool.modules.home;

import com.dallavan.pool.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.modules.home.announcement.AnnouncementApi;
import com.dallavan.pool.modules.home.announcement.AnnouncementRepository;
import com.dallavan.pool.modules.home.model.CallBoardBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 20: the call board pages through the announcements (AnnouncementRepository): two pages of
 * one item each hold different announcements, and the last page says there is no next one.
 */
public class CallBoardJobTest {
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
  public void announcementsArePagedWithoutRepeats() throws Exception {
    AnnouncementRepository repository = new AnnouncementRepository(stub.api(AnnouncementApi.class));
    CallBoardBean first = StubClient.run(c -> repository.getAnnouncementList("en", 1, 1, c));
    assertTrue(first.getTotal() > 1);
    assertTrue(first.getHasNext());
    CallBoardBean second = StubClient.run(c -> repository.getAnnouncementList("en", 2, 1, c));
    assertEquals(1, second.getData().size());
    assertNotEquals(first.getData().get(0).getId(), second.getData().get(0).getId());

    int last = first.getTotalPage();
    CallBoardBean end = StubClient.run(c -> repository.getAnnouncementList("en", last, 1, c));
    assertEquals(false, end.getHasNext());
  }
}
