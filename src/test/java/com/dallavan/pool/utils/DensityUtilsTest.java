package com.dallavan.pool.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class DensityUtilsTest {
  @Test
  public void convertsDpAndSpAtTheScreenDensityRoundingToTheNearestPixel() {
    Context context = RuntimeEnvironment.getApplication();

    assertEquals(48, DensityUtils.dp2px(context, 16f));
    assertEquals(2, DensityUtils.dp2px(context, 0.5f));
    assertEquals(36, DensityUtils.sp2px(context, 12f));
    assertEquals(16, DensityUtils.px2dp(context, 48f));
  }

  @Test
  public void emptinessChecksTreatNullAsEmpty() {
    assertTrue(CollectionUtils.isEmpty(null));
    assertFalse(CollectionUtils.isNotEmpty(Collections.emptyList()));
    assertTrue(CollectionUtils.isNotEmpty(Collections.singletonList("BTC")));
  }
}
