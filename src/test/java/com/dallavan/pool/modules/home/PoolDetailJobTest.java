package com.dallavan.pool.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.home.pooldetail.BlockRecordActivity;
import com.dallavan.pool.modules.home.pooldetail.PoolDetailActivity;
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

/**
 * A pool row of Home opens that coin's pool detail (payment times, lucks); its "Block
 * record" lists the pool's blocks with their luck.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class PoolDetailJobTest {
  private AppDriver driver;

  @Before
  public void setUp() throws Exception {
    driver = AppDriver.start();
  }

  @After
  public void tearDown() {
    driver.stop();
  }

  @Test
  public void aPoolRowOpensItsDetailAndBlockRecords() throws Exception {
    MainActivity main = driver.launch();
    RecyclerView pools = main.findViewById(R.id.rv_coin_detail);
    AppDriver.await("pool rows", () -> pools.getChildCount() > 1);
    AppDriver.tap(pools.getChildAt(0));
    PoolDetailActivity detail = AppDriver.next(main, PoolDetailActivity.class);
    AppDriver.awaitText(":00(HKT)");
    assertFalse(AppDriver.findText(":00(HKT)").getText().toString().contains("null"));
    AppDriver.awaitText("103%");   // luck of 7 days
    View blockRecord = detail.findViewById(R.id.tv_block_record);
    assertTrue(blockRecord.getHeight() > 0);
    AppDriver.shot(detail, "pool-detail");
    // The chart's value axis stands beside its lines, not under them.
    assertTrue("the value axis beside the lines", AppDriver.beside(detail.findViewById(R.id.yaxis_left), detail.findViewById(R.id.bezier_line_chart)));
    // A touch on the chart asks its box to redraw (a device shows nothing new otherwise).
    View lines = detail.findViewById(R.id.bezier_line_chart);
    AppDriver.await("the chart's values", () -> ((YAxisView) detail.findViewById(R.id.yaxis_left)).getUnit() != null);
    ShadowView box = Shadows.shadowOf((View) detail.findViewById(R.id.highlight_view));
    box.clearWasInvalidated();
    int[] at = AppDriver.at(lines);
    AppDriver.touch(detail.getWindow().getDecorView(), at[0] + lines.getWidth() / 2f, at[1] + lines.getHeight() / 2f);
    assertTrue("the chart's box redrawn on a touch", box.wasInvalidated());
    AppDriver.shot(detail, "pool-detail-chart-touched");
    // The chart switch: the selected half is filled under all its words, which read on the fill;
    // the other half is bare; a tap moves the mark.
    View net = detail.findViewById(R.id.ll_hashrate_whole_net), pool = detail.findViewById(R.id.ll_hashrate_pool);
    assertMarked(net, R.id.tx_hashrate_whole_net_title, R.id.tx_hashrate_whole_net);
    assertNull(pool.getBackground());
    AppDriver.tap(pool);
    assertMarked(pool, R.id.tx_hashrate_pool_title, R.id.tx_hashrate_pool);
    assertNull(net.getBackground());
    // The title's coin opens the coin picker: its names read on its own panel, not on the dimmed detail.
    AppDriver.tap(detail.findViewById(R.id.llayoutCoinContainer));
    TextView coin = AppDriver.find(R.id.tv_coin);
    AppDriver.shot(detail, "pool-detail-coin-picker");
    AppDriver.assertReadsOnItsWindow(coin);
    AppDriver.touch(coin.getRootView(), 1, coin.getRootView().getHeight() + 50);   // outside closes it
    assertFalse(detail.getCoinSelectorPopupWindow().isShowing());

    AppDriver.tap(blockRecord);
    BlockRecordActivity blocks = AppDriver.next(detail, BlockRecordActivity.class);
    AppDriver.awaitText("3.125");   // BTC's block reward
    AppDriver.awaitText("100%");
    assertFalse(AppDriver.shows("10000%"));
    AppDriver.shot(blocks, "block-record");
    assertTrue("label beside its value", AppDriver.beside(blocks.findViewById(R.id.tv_block_profit_str), blocks.findViewById(R.id.tv_block_profit)));
  }

  /** The half's background is opaque at the corners and middle of each text's content, and the text has 4.5:1 contrast on it. */
  private static void assertMarked(View half, int... texts) {
    Drawable background = half.getBackground();
    assertNotNull("the selected half is marked", background);
    Bitmap fill = Bitmap.createBitmap(half.getWidth(), half.getHeight(), Bitmap.Config.ARGB_8888);
    background.setBounds(0, 0, half.getWidth(), half.getHeight());
    background.draw(new Canvas(fill));
    for (int id : texts) {
      TextView t = half.findViewById(id);
      int[][] points = {{t.getLeft() + t.getPaddingLeft(), t.getTop() + t.getPaddingTop()},
          {t.getRight() - t.getPaddingRight() - 1, t.getBottom() - t.getPaddingBottom() - 1},
          {(t.getLeft() + t.getRight()) / 2, (t.getTop() + t.getBottom()) / 2}};
      for (int[] p : points) {
        int c = fill.getPixel(p[0], p[1]);
        assertEquals("fill under \"" + t.getText() + "\" at " + p[0] + "," + p[1], 0xFF, Color.alpha(c));
        double contrast = AppDriver.contrast(c, t.getCurrentTextColor());
        assertTrue("\"" + t.getText() + "\" reads on its fill: " + contrast, contrast >= 4.5);
      }
    }
  }
}
