package com.dallavan.pool.modules.home;

import com.dallavan.pool.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.modules.home.message.MessageApi;
import com.dallavan.pool.modules.home.message.MessageRepository;
import com.dallavan.pool.modules.home.model.MessageBean;
import com.dallavan.pool.modules.home.model.MessageCountBean;
import com.dallavan.pool.modules.home.model.MessageDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 21: reading one message lowers the unread count by one; "mark all read" with "don't ask
 * again" clears the count and keeps that choice (MessageRepository, as MessageViewModel calls it).
 */
public class MessageCenterJobTest {
  private StubClient stub;

  @Before
  public void setUp() throws Exception {
    stub = new StubClient();
    java.util.Map<String, Object> notice = new java.util.HashMap<>();
    notice.put("id", "990001");
    notice.put("title", "Payment sent");
    notice.put("content", "Your daily payout was sent.");
    notice.put("time", System.currentTimeMillis() / 1000);
    notice.put("is_read", false);
    notice.put("type", "finance");
    stub.demo.messages.add(0, notice);
  }

  @After
  public void tearDown() {
    stub.stop();
  }

  @Test
  public void readingOneThenAllClearsTheUnreadCount() throws Exception {
    MessageRepository repository = new MessageRepository(stub.api(MessageApi.class));
    MessageCountBean before = StubClient.run(c -> repository.getUnreadCount(c));
    assertTrue(before.getResult() > 1);

    MessageBean unread = StubClient.run(c -> repository.getMessageList(1, 20, "unread", null, c));
    MessageBean.Data first = unread.getData().get(0);
    MessageDetail detail = StubClient.run(c -> repository.getMessageDetail(first.getId(), c));
    assertEquals(first.getTitle(), detail.getTitle());
    StubClient.run(c -> repository.markRead(first.getId(), c));
    MessageCountBean afterOne = StubClient.run(c -> repository.getUnreadCount(c));
    assertEquals(before.getResult() - 1, afterOne.getResult());

    StubClient.run(c -> repository.markAllRead(true, c));
    MessageCountBean afterAll = StubClient.run(c -> repository.getUnreadCount(c));
    assertEquals(0, afterAll.getResult());
    assertTrue(afterAll.getMessageCheck());
  }
}
