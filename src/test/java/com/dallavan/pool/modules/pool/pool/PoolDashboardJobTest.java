/*
 * Drives the Pool tab of the main screen against the stub's demo account. Each of the three tests
 * starts a fresh driver. The first checks the BTC earnings and hashrate, the units on the chips,
 * the hidden tab row, the daily chart's date axis and where the pool address sits, and then
 * switches to LTC. The other two touch the hashrate chart and check what its highlight box and
 * line draw. drawnWords and the Canvas subclasses capture drawing calls instead of pixels, so
 * checks see the exact text, rectangle, path and dot the views paint.
 */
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
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.PoolJobs;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.widget.chart.YAxisView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Pool tab shows the account's earnings and hashrate of the chosen coin; choosing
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
    // The total must come to the figure earned gives from the stub account's BTC data, so expected
    // and shown come from the same source.
    awaitNumber("BTC total profit", earned(mainSub(d), "BTC"), () -> page.findViewById(R.id.txTotalProfit));
    // The leading space matches a number followed by its unit, so the hashrate has loaded.
    awaitText(" TH/s");
    assertFalse(shows(str(R.string.not_yet_added_a_worker).trim()));
    // Today's payout is titled as paid, not as an estimate.
    String paid = ((TextView) page.findViewById(R.id.txTodayPaymentTitle)).getText().toString().toLowerCase(Locale.ROOT);
    assertTrue("today's payout titled as paid: " + paid, paid.contains("paid") && paid.contains("today") && !paid.contains("estimat"));
    // Each hashrate shows scaled in its unit on the interval chips, and nowhere as the raw figure received.
    int[][] rawAndChip = {{R.id.tv_my_hashrate_10min, R.id.tx_hashrate_10min}, {R.id.tv_my_hashrate_1hour, R.id.tx_hashrate_1hour}, {R.id.tv_my_hashrate_1day, R.id.tx_hashrate_1day}};
    for (int[] ids : rawAndChip) {
      String raw = ((TextView) page.findViewById(ids[0])).getText().toString(), chip = ((TextView) page.findViewById(ids[1])).getText().toString();
      // A chip must read one to three whole digits, an optional fraction, a space, an optional
      // unit prefix and H/s, such as 123.45 TH/s. A figure like 1234 GH/s fails, so the value must
      // be scaled to the next unit.
      assertTrue("the chip's hashrate in a scaled unit: " + chip, chip.matches("\\d{1,3}(\\.\\d+)? [KMGTPE]?H/s"));
      // The raw text must not be empty. findText must then find it nowhere on the page, so the raw
      // figure is held but never shown.
      assertTrue("the raw hashrate " + raw + " not shown", !raw.isEmpty() && AppDriver.findText(page, raw) == null);
    }
    // No dead "Hashrate | Miners" tab row under "My hashrate": neither word shown, nor the row's room.
    View tabRow = (View) page.findViewById(R.id.ll_tab_hashrate).getParent();
    assertFalse("the dead tab row shown", tabRow.isShown() || page.findViewById(R.id.tv_tab_hashrate).isShown() || page.findViewById(R.id.tv_tab_miner).isShown());
    // The "24 hours" chart's time axis reads the last 30 days up to today, its last point the
    // current hour (read west of UTC, where a chart ending at UTC midnight reads yesterday).
    tap(page.findViewById(R.id.ll_hashrate_1day));
    // Dates are formatted in the WEST zone both here and in drawnWords, so expected and drawn
    // labels agree.
    SimpleDateFormat day = new SimpleDateFormat("MM-dd", Locale.getDefault());
    day.setTimeZone(WEST);
    long now = System.currentTimeMillis();
    // Thirty days ending today start 29 days back. For example, if today reads 03-31, the first
    // label reads 03-02.
    String first = day.format(new Date(now - 29 * 86_400_000L)), today = day.format(new Date(now));
    View axis = page.findViewById(R.id.xaxis_view);
    // The wait retries until labels are drawn and the first and last match. Labels in between are
    // not checked.
    AppDriver.await("the axis from " + first + " to " + today, () -> {
      List<String> labels = drawnWords(axis);
      return !labels.isEmpty() && labels.get(0).equals(first) && labels.get(labels.size() - 1).equals(today);
    });
    AppDriver.shot(main, "job26-pool-btc");
    // The lower part of the page is scrolled into view for the second screenshot, and idle lets
    // the scroll settle.
    page.findViewById(R.id.scrollView).scrollBy(0, 2000);
    AppDriver.idle(300);
    AppDriver.shot(main, "job26-pool-btc-below");
    // The pool address stands under its title.
    int[] title = new int[2], address = new int[2];
    page.findViewById(R.id.txMiningAddressTitle).getLocationOnScreen(title);
    page.findViewById(R.id.txMiningAddress).getLocationOnScreen(address);
    assertTrue("the pool address under its title", title[1] < address[1]);

    PoolJobs.chooseCoin(page.findViewById(R.id.llCoinContainer), "LTC");
    // After choosing LTC, the total must change to LTC's earnings from the same stub data.
    awaitNumber("LTC total profit", earned(mainSub(d), "LTC"), () -> page.findViewById(R.id.txTotalProfit));
    // The choice must also reach the stub account's selectedCoin, so it is stored beyond this
    // screen.
    AppDriver.await("LTC kept as the chosen coin", () -> "LTC".equals(d.demo().selectedCoin));
    AppDriver.shot(main, "job26-pool-ltc");
  }

  @Test
  public void aTouchOnTheChartRedrawsItsBoxWithEachValueUnderItsLabel() throws Exception {
    View page = PoolJobs.poolTab(main);
    View lines = page.findViewById(R.id.bezier_line_chart), box = page.findViewById(R.id.highlight_view);
    // A unit set on the left y axis is taken as the sign the chart's data has arrived.
    AppDriver.await("the chart's values", () -> ((YAxisView) page.findViewById(R.id.yaxis_left)).getUnit() != null);
    View scroll = page.findViewById(R.id.scrollView);
    // Scrolls by the gap between the chart's top and the scroll view's top, which brings the chart
    // to the top of the visible area where the touch can reach it.
    scroll.scrollBy(0, AppDriver.at(lines)[1] - AppDriver.at(scroll)[1]);
    AppDriver.idle(300);
    // A device draws the box again only when the view asks for it.
    ShadowView shadow = Shadows.shadowOf(box);
    // Clearing the flag first means wasInvalidated reports only what the touch caused.
    shadow.clearWasInvalidated();
    int[] at = AppDriver.at(lines);
    // The touch goes to the window at the chart's centre, in screen coordinates.
    AppDriver.touch(main.getWindow().getDecorView(), at[0] + lines.getWidth() / 2f, at[1] + lines.getHeight() / 2f);
    assertTrue("the box redrawn on the touch", shadow.wasInvalidated());
    List<String> words = drawnWords(box);
    // Each value is the word drawn right after its label, so the box must draw every label just
    // before its value.
    String hashrate = words.get(words.indexOf(str(R.string.hashrate)) + 1), rejects = words.get(words.indexOf(str(R.string.daily_reject_rate)) + 1);
    // Unlike on the chips, the unit prefix is required here, so a bare H/s value fails.
    assertTrue("the hashrate in a scaled unit: " + hashrate, hashrate.matches("\\d{1,3}(\\.\\d+)? [KMGTPE]H/s"));
    assertTrue("the reject rate in %: " + rejects, rejects.endsWith("%"));
    // A one-slot array lets the anonymous Canvas store what it captures. Each drawRoundRect call
    // overwrites the slot, so the last one is kept.
    RectF[] drawn = {null};
    box.draw(new Canvas(Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888)) {
      @Override
      public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        drawn[0] = new RectF(rect);
      }
    });
    // Left, right and bottom must lie inside the box view. The top edge is not checked.
    assertTrue("the box " + drawn[0] + " whole inside the chart", drawn[0].left >= 0 && drawn[0].right <= box.getWidth() && drawn[0].bottom <= box.getHeight());
    AppDriver.shot(main, "job26-pool-chart-touched");
  }

  @Test
  public void aTouchAtTheChartsEndPutsTheDotOnTheLinesEnd() throws Exception {
    View page = PoolJobs.poolTab(main);
    View lines = page.findViewById(R.id.bezier_line_chart), box = page.findViewById(R.id.highlight_view);
    AppDriver.await("the chart's values", () -> ((YAxisView) page.findViewById(R.id.yaxis_left)).getUnit() != null);
    tap(page.findViewById(R.id.ll_hashrate_1day));
    // The wait ends when the axis draws a date shaped like MM-dd, the sign the daily data has
    // replaced the earlier interval's labels.
    AppDriver.await("the daily chart", () -> drawnWords(page.findViewById(R.id.xaxis_view)).stream().anyMatch(w -> w.matches("\\d\\d-\\d\\d")));
    View scroll = page.findViewById(R.id.scrollView);
    scroll.scrollBy(0, AppDriver.at(lines)[1] - AppDriver.at(scroll)[1]);
    AppDriver.idle(300);
    // A touch at the right edge highlights the last day: its dot sits on the line's last point.
    int[] at = AppDriver.at(lines);
    // The touch falls one pixel inside the chart's right edge, so it picks the last day while
    // staying within the view.
    AppDriver.touch(main.getWindow().getDecorView(), at[0] + lines.getWidth() - 1, at[1] + lines.getHeight() / 2f);
    // Slots filled by the overridden Canvas calls. Each keeps only the first call it sees.
    Path[] line = {null};
    float[][] dot = {null};
    // One bitmap the size of the box serves both draws, since the overrides capture calls and the
    // painted pixels are never read.
    Bitmap bitmap = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
    // The first path the line chart draws is taken as the line.
    lines.draw(new Canvas(bitmap) {
      @Override
      public void drawPath(Path path, Paint paint) {
        if (line[0] == null) line[0] = new Path(path);
      }
    });
    // The first circle the box draws is taken as the highlight dot.
    box.draw(new Canvas(bitmap) {
      @Override
      public void drawCircle(float cx, float cy, float radius, Paint paint) {
        if (dot[0] == null) dot[0] = new float[] {cx, cy};
      }
    });
    PathMeasure measure = new PathMeasure(line[0], false);
    float[] end = new float[2];
    // getPosTan at the path's full length gives its end point. The tangent array is passed as null
    // because it is not needed.
    measure.getPosTan(measure.getLength(), end, null);
    // Both coordinates of the dot must be within one pixel of the line's end.
    assertTrue("the dot " + Arrays.toString(dot[0]) + " on the line's end " + Arrays.toString(end),
        Math.abs(dot[0][0] - end[0]) < 1 && Math.abs(dot[0][1] - end[1]) < 1);
  }

  /**
   * A zone west of UTC, where a chart ending at UTC midnight would read as the day before.
   */
  private static final TimeZone WEST = TimeZone.getTimeZone("America/Los_Angeles");

  /** The words the view draws, its dates formatted in the zone WEST. */
  private static List<String> drawnWords(View view) {
    List<String> words = new ArrayList<>();
    TimeZone zone = TimeZone.getDefault();
    // The default zone is swapped only for this draw. Restoring it in finally keeps a failed draw
    // from leaving the zone changed for later tests.
    TimeZone.setDefault(WEST);
    try {
      // The bitmap is at least 1 by 1, because createBitmap refuses the zero size a view not yet
      // laid out would give. The override collects each text instead of painting it.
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
