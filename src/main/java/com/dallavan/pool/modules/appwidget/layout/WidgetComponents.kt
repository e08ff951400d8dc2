/*
 * Glance composables that build a pool widget's pieces: its background, a title row with a refresh
 * button, a hashrate card and a bar of worker counts. Every piece takes its colours from the
 * palette behind `wc`, so each must run inside a composition that provides
 * `LocalPoolWidgetColors`. On Android 12 (S) and later, backgrounds are a colour plus a corner
 * radius; on older versions a drawable chosen by the night flag is used instead. `HashrateCard`
 * measures text with an Android `Paint` to pick a value font size, then decides whether value and
 * unit share one centred line or split across a full-width row.
 */
package com.dallavan.pool.modules.appwidget.layout

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.Image
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalState
import androidx.glance.background
import androidx.glance.action.Action
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.dallavan.pool.R
import com.dallavan.pool.modules.appwidget.WidgetClickActivity
import com.dallavan.pool.modules.appwidget.WidgetRefreshAction
import com.dallavan.pool.modules.appwidget.WidgetUpdater
import com.dallavan.pool.modules.appwidget.model.WidgetData
import com.dallavan.pool.modules.appwidget.model.WidgetDisplayState
import com.dallavan.pool.modules.appwidget.ui.LocalPoolWidgetColors
import com.dallavan.pool.modules.appwidget.ui.PoolWidgetColors
import com.dallavan.pool.modules.appwidget.utils.stringResource
import com.dallavan.pool.utils.ResourceUtil

/**
 * Unit text size in sp, used both to draw the unit and to measure its width in
 * `hashrateSingleLineFits`, so the fit check matches what is rendered.
 */
private const val HASHRATE_UNIT_FONT_SP = 10

internal val wc: PoolWidgetColors
    @Composable get() = LocalPoolWidgetColors.current

@Composable
fun GlanceModifier.widgetBackground(): GlanceModifier {
    // On S and later the colour and corner radius are applied directly; below S the rounded look
    // comes only from the drawable.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        background(wc.bgWidget).cornerRadius(21.dp)
    } else {
        background(
            ImageProvider(
                if (wc.night) R.drawable.widget_bg else R.drawable.widget_bg_light,
            ),
        )
    }
}

@Composable
fun widgetClickAction(): Action {
    // The context comes from the composition, so this must be called while composing; the returned
    // action starts `WidgetClickActivity` with the "open_app" intent it builds.
    val context = LocalContext.current
    return actionStartActivity(WidgetClickActivity.createIntent(context, "open_app"))
}

@Composable
fun WidgetTitleBar(
    data: WidgetData,
    iconSize: Int = 24,
    textSize: Int = 20,
    gap: Int = 8,
    refreshHitSize: Int = 32,
) {
    // Shows the coin's icon when `showCoinIcon()` is true, otherwise the launcher icon.
    val iconRes = if (data.showCoinIcon()) {
        ResourceUtil.getResourceId(data.coin)
    } else {
        R.mipmap.ic_launcher_round
    }

    // INVALID and ERROR states show status text in place of the account; any other state shows
    // `data.account`.
    val title = when (data.displayState) {
        WidgetDisplayState.INVALID -> stringResource(R.string.widget_status_invalid)
        WidgetDisplayState.ERROR -> stringResource(R.string.widget_status_error)
        else -> data.account
    }

    Row(
        modifier = GlanceModifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            provider = ImageProvider(iconRes),
            contentDescription = null,
            modifier = GlanceModifier.size(iconSize.dp),
        )
        Spacer(modifier = GlanceModifier.width(gap.dp))
        // `defaultWeight` makes the title take the width left between the icon and the refresh
        // button, so a long title wraps to at most two lines instead of pushing the button off the
        // row.
        Text(
            text = title,
            modifier = GlanceModifier.defaultWeight(),
            style = TextStyle(
                color = wc.gray01,
                fontSize = textSize.sp,
                fontWeight = FontWeight.Medium,
            ),
            maxLines = 2,
        )
        WidgetRefreshButton(
            iconSize = iconSize,
            hitSize = refreshHitSize,
        )
    }
}

@Composable
private fun WidgetRefreshButton(
    iconSize: Int,
    hitSize: Int,
) {
    // The widget state is only trusted as `Preferences`; any other state type, or none, counts as
    // not refreshing.
    val prefs = LocalState.current as? Preferences
    val refreshing = prefs != null && WidgetUpdater.isRefreshing(prefs)

    // The tappable box is `hitSize`, which can be larger than the icon, and runs
    // `WidgetRefreshAction` with no parameters.
    Box(
        modifier = GlanceModifier
            .size(hitSize.dp)
            .clickable(
                actionRunCallback<WidgetRefreshAction>(actionParametersOf()),
                rippleOverride = com.dallavan.pool.R.drawable.widget_ripple,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // While refreshing, a spinner of the same size replaces the tinted sync icon, so the row
        // does not shift.
        if (refreshing) {
            CircularProgressIndicator(
                modifier = GlanceModifier.size(iconSize.dp),
                color = wc.gray01,
            )
        } else {
            Image(
                provider = ImageProvider(R.drawable.ic_synchroniz),
                contentDescription = stringResource(R.string.widget_refresh_action),
                modifier = GlanceModifier.size(iconSize.dp),
                colorFilter = ColorFilter.tint(wc.gray01),
            )
        }
    }
}

@Composable
fun HashrateCard(
    modifier: GlanceModifier = GlanceModifier,
    value: String,
    unit: String,
    label: String,
    /** 值区域可用宽度。 */
    availableWidth: Dp = Dp.Unspecified,
    maxValueFontSize: Int = 20,
    minValueFontSize: Int = 14,
    labelFontSize: Int = 12,
    cornerRadius: Int = 12,
    labelMaxLines: Int = 3,
    gapBelowValue: Int = 4,
) {
    val context = LocalContext.current
    // The font size is fitted first; `singleLine` is then checked at that chosen size, and it can
    // still be false when even the minimum size is too wide.
    val valueFontSize = fitValueFontSize(
        context = context,
        value = value,
        unit = unit,
        maxFontSize = maxValueFontSize,
        minFontSize = minValueFontSize,
        availableWidth = availableWidth,
    )
    // With no unit nothing is measured and the one-line layout is used.
    val singleLine = unit.isEmpty() || hashrateSingleLineFits(
        context, value, unit, valueFontSize, availableWidth,
    )

    Column(
        modifier = modifier
            .fillMaxHeight()
            .cardBackground(cornerRadius),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Split layout: the value is cut at its last space, for example "12.34 T" into "12.34" and
        // "T". The number is right-aligned in a weighted Text, so the level and unit stay at the
        // right edge. With no space, `num` is the whole value and `level` is empty.
        if (unit.isNotEmpty() && !singleLine) {
            val num = value.substringBeforeLast(' ')
            val level = value.substringAfterLast(' ', "")
            Row(
                modifier = GlanceModifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    text = num,
                    modifier = GlanceModifier.defaultWeight(),
                    style = TextStyle(
                        color = wc.gray01,
                        fontSize = valueFontSize.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.End,
                    ),
                    maxLines = 1,
                )
                // The level Text and its spacer appear only when the value contained a space.
                if (level.isNotEmpty()) {
                    Spacer(modifier = GlanceModifier.width(4.dp))
                    Text(
                        text = level,
                        style = TextStyle(
                            color = wc.gray01,
                            fontSize = valueFontSize.sp,
                            fontWeight = FontWeight.Bold,
                        ),
                        maxLines = 1,
                    )
                }
                Spacer(modifier = GlanceModifier.width(2.dp))
                // The 2dp bottom padding lifts the small unit text above the row's bottom edge,
                // next to the larger bold value.
                Text(
                    text = unit,
                    modifier = GlanceModifier.padding(bottom = 2.dp),
                    style = TextStyle(
                        color = wc.gray01,
                        fontSize = HASHRATE_UNIT_FONT_SP.sp,
                    ),
                    maxLines = 1,
                )
            }
        } else if (unit.isNotEmpty()) {
            // Value and unit fit together, so they are centred as one group.
            Row(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    text = value,
                    style = TextStyle(
                        color = wc.gray01,
                        fontSize = valueFontSize.sp,
                        fontWeight = FontWeight.Bold,
                    ),
                    maxLines = 1,
                )
                Spacer(modifier = GlanceModifier.width(2.dp))
                Text(
                    text = unit,
                    modifier = GlanceModifier.padding(bottom = 2.dp),
                    style = TextStyle(
                        color = wc.gray01,
                        fontSize = HASHRATE_UNIT_FONT_SP.sp,
                    ),
                    maxLines = 1,
                )
            }
        } else {
            // With no unit the value stands alone, centred, with no line limit.
            Text(
                text = value,
                style = TextStyle(
                    color = wc.gray01,
                    fontSize = valueFontSize.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                ),
            )
        }
        Spacer(modifier = GlanceModifier.height(gapBelowValue.dp))
        Text(
            text = label,
            style = TextStyle(
                color = wc.gray03,
                fontSize = labelFontSize.sp,
                textAlign = TextAlign.Center,
            ),
            maxLines = labelMaxLines,
        )
    }
}

/** 按可用宽度收缩算力数值字号。 */
private fun fitValueFontSize(
    context: Context,
    value: String,
    unit: String,
    maxFontSize: Int,
    minFontSize: Int,
    availableWidth: Dp,
): Int {
    // `Dp.Unspecified` has a NaN value; with an unknown or non-positive width nothing is measured
    // and the largest size is used.
    if (availableWidth.value.isNaN() || availableWidth.value <= 0f) {
        return maxFontSize
    }
    // If the bounds are reversed, the minimum is returned unchanged.
    if (minFontSize > maxFontSize) {
        return minFontSize
    }
    // Steps down 1 sp at a time until the text fits or the minimum is reached. With max 20 and min
    // 14: if it first fits at 17, the result is 17; if it never fits, the result is 14, even
    // though it still overflows.
    var fontSize = maxFontSize
    while (fontSize > minFontSize &&
        !hashrateSingleLineFits(context, value, unit, fontSize, availableWidth)
    ) {
        fontSize--
    }
    return fontSize
}

private fun hashrateSingleLineFits(
    context: Context,
    value: String,
    unit: String,
    valueFontSize: Int,
    availableWidth: Dp,
): Boolean {
    // Same guard as `fitValueFontSize`: an unknown width always counts as fitting.
    if (availableWidth.value.isNaN() || availableWidth.value <= 0f) return true
    val metrics = context.resources.displayMetrics
    // Reserves 6dp, plus 2dp when a unit is present, matching the 2dp spacer drawn between value
    // and unit. With a unit on a density-2 screen this is 8dp, which is 16px.
    val paddingPx = dpToPx(metrics, (if (unit.isNotEmpty()) 2f else 0f) + 6f)
    // The value is measured bold, the unit regular at the fixed unit size; an empty unit measures
    // 0px.
    val valueW = textWidth(metrics, value, valueFontSize, Typeface.DEFAULT_BOLD)
    val unitW = textWidth(metrics, unit, HASHRATE_UNIT_FONT_SP, Typeface.DEFAULT)
    // Both sides are in pixels, so the check holds at any screen density.
    return valueW + unitW + paddingPx <= dpToPx(metrics, availableWidth.value)
}

private fun dpToPx(metrics: DisplayMetrics, dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
}

private fun textWidth(metrics: DisplayMetrics, text: String, sp: Int, typeface: Typeface): Float {
    val paint = Paint()
    paint.typeface = typeface
    // The sp size goes through the display metrics, so the measured width follows the user's font
    // scale as rendered text does.
    paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), metrics)
    // A new Paint is made for each measurement; the fitting loop can call this twice per size
    // step.
    return paint.measureText(text)
}

@Composable
fun WorkerStatusBar(
    modifier: GlanceModifier = GlanceModifier,
    data: WidgetData,
    labelFontSize: Int = 12,
    valueFontSize: Int = 13,
    cornerRadius: Int = 12,
) {
    // When the placeholder is non-null it replaces all three counts at once.
    val placeholder = data.valuePlaceholder()

    Row(
        modifier = modifier
            .fillMaxWidth()
            .cardBackground(cornerRadius)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        WorkerStatusItem(
            label = stringResource(R.string.widget_worker_status_active),
            value = placeholder ?: data.activeWorkers,
            valueColor = wc.blue,
            labelFontSize = labelFontSize,
            valueFontSize = valueFontSize,
        )
        // The two weighted spacers share the free width equally, pushing the three items to the
        // left, centre and right.
        Spacer(modifier = GlanceModifier.defaultWeight())
        WorkerStatusItem(
            label = stringResource(R.string.widget_worker_status_offline),
            value = placeholder ?: data.offlineWorkers,
            valueColor = wc.red,
            labelFontSize = labelFontSize,
            valueFontSize = valueFontSize,
        )
        Spacer(modifier = GlanceModifier.defaultWeight())
        WorkerStatusItem(
            label = stringResource(R.string.widget_worker_status_invalid),
            value = placeholder ?: data.invalidWorkers,
            valueColor = wc.gray01,
            labelFontSize = labelFontSize,
            valueFontSize = valueFontSize,
        )
    }
}

@Composable
private fun WorkerStatusItem(
    label: String,
    value: String,
    valueColor: ColorProvider,
    labelFontSize: Int,
    valueFontSize: Int,
) {
    // Label and value sit side by side with no spacer, bottom-aligned so the smaller label lines
    // up with the bold value's bottom.
    Row(verticalAlignment = Alignment.Bottom) {
        Text(
            text = label,
            style = TextStyle(
                color = wc.gray02,
                fontSize = labelFontSize.sp,
            ),
            maxLines = 1,
        )
        Text(
            text = value,
            style = TextStyle(
                color = valueColor,
                fontSize = valueFontSize.sp,
                fontWeight = FontWeight.Bold,
            ),
            maxLines = 1,
        )
    }
}

@Composable
internal fun GlanceModifier.cardBackground(cornerRadius: Int): GlanceModifier {
    // The corner radius itself is only applied on S and later; below S it only chooses the
    // drawable.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        background(wc.bgCard).cornerRadius(cornerRadius.dp)
    } else {
        background(
            ImageProvider(
                when {
                    // Radii of 14 or more select the elevated drawables, so the default 12 uses
                    // `widget_card_bg` or `widget_card_bg_light`.
                    cornerRadius >= 14 -> if (wc.night) {
                        R.drawable.widget_card_elevated
                    } else {
                        R.drawable.widget_card_elevated_light
                    }
                    else -> {
                        if (wc.night) {
                            R.drawable.widget_card_bg
                        } else {
                            R.drawable.widget_card_bg_light
                        }
                    }
                },
            ),
        )
    }
}
