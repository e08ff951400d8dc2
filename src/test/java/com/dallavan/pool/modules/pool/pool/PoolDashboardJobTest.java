package com.dallavan.pool.modules.pool.pool;

import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.shows;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.PoolJobs.awaitNumber;
import static com.dallavan.pool.PoolJobs.earned;
import static com.dallavan.pool.PoolJobs.mainSub;
import static com.dallavan.pool.PoolJobs.str;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.PoolJobs;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Job 26: the Pool tab shows the account's earnings and hashrate of the chosen coin; choosing
 * another coin shows that coin's. An account with miners is not told it has none.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class PoolDashboardJobTest {
  private AppDriver d;
  private MainActivity main;

  @Before
  public void start() throws Exception {
    d = AppDriver.start();
    main = PoolJobs.open(d);
  }

  @After
  public void stop() {
    d.stop();
  }

  @Test
  public void earningsOfTheChosenCoinShow() throws Exception {
    View page = PoolJobs.poolTab(main);
    awaitNumber("BTC total profit", earned(mainSub(d), "BTC"), () -> page.findViewById(R.id.txTotalProfit));
    awaitText(" TH/s");
    assertFalse(shows(str(R.string.not_yet_added_a_worker).trim()));
    // The "24 hours" chart's time axis reads the last 30 days up to today, its last point the
    // current hour (read west of UTC, where a chart ending at UTC midnight reads yesterday).
    tap(page.findViewById(R.id.ll_hashrate_1day));
    SimpleDateFormat day = new SimpleDateFormat("MM-dd", Locale.getDefault());
    day.setTimeZone(WEST);
    long now = System.currentTimeMillis();
    String first = day.format(new Date(now - 29 * 86_400_000L)), today = day.format(new Date(now));
    View axis = page.findViewById(R.id.xaxis_view);
    AppDriver.await("the axis from " + first + " to " + today, () -> {
      List<String> labels = drawnWords(axis);
      return !labels.isEmpty() && labels.get(0).equals(first) && labels.get(labels.size() - 1).equals(today);
    });
    AppDriver.shot(main, "job26-pool-btc");
    page.findViewById(R.id.scrollView).scrollBy(0, 2000);
    AppDriver.idle(300);
    AppDriver.shot(main, "job26-pool-btc-below");
    // The pool address stands under its title.
    int[] title = new int[2], address = new int[2];
    page.findViewById(R.id.txMiningAddressTitle).getLocationOnScreen(title);
    page.findViewById(R.id.txMiningAddress).getLocationOnScreen(address);
    assertTrue("the pool address under its title", title[1] < address[1]);

    PoolJobs.chooseCoin(page.findViewById(R.id.llCoinContainer), "LTC");
    awaitNumber("LTC total profit", earned(mainSub(d), "LTC"), () -> page.findViewById(R.id.txTotalProfit));
    AppDriver.await("LTC kept as the chosen coin", () -> "LTC".equals(d.demo().selectedCoin));
    AppDriver.shot(main, "job26-pool-ltc");
  }

  private static final TimeZone WEST = TimeZone.getTimeZone("America/Los_Angeles");

  /** The words the view draws, its dates formatted in the zone WEST. */
  private static List<String> drawnWords(View view) {
    List<String> words = new ArrayList<>();
    TimeZone zone = TimeZone.getDefault();
    TimeZone.setDefault(WEST);
    try {
      view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
        @Override
        public void drawText(String text, float x, float y, Paint paint) {
          words.add(text);
        }
      });
    } finally {
      TimeZone.setDefault(zone);
    }
    return words;
  }
}
