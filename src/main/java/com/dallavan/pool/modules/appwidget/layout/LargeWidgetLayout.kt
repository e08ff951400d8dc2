/*
 * Draws the large home-screen widget with Glance inside a padded, clickable background. It stacks
 * a title bar, a row of three cards (10-minute hashrate, 1-hour hashrate, reject rate), a row of
 * two profit cards, and a worker status bar. When valuePlaceholder returns a value, every card
 * shows that value in place of the real figure, and the hashrate units are blanked. Card widths
 * are computed from the current widget size and passed to each card. The two card rows split the
 * remaining height between them.
 */
package com.dallavan.pool.modules.appwidget.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.LocalSize
import androidx.glance.action.clickable
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import com.dallavan.pool.R
import com.dallavan.pool.modules.appwidget.model.WidgetData
import com.dallavan.pool.modules.appwidget.utils.WidgetFontScaler
import com.dallavan.pool.modules.appwidget.utils.stringResource

@Composable
fun LargeWidgetLayout(data: WidgetData) {
    val pad = 16.dp
    val cardGap = 8.dp
    val sectionGap = 16.dp
    val statusBarHeight = 52.dp

    // Label and status-value text sizes come from a scaler built for a reference height of 354.
    // One label size is then shared by every card and the status bar.
    val scaler = WidgetFontScaler.forFigmaHeight(354f)
    val labelSize = scaler.scale(10)
    val statusValueSize = scaler.scale(11)

    Column(
        modifier =
            GlanceModifier.fillMaxSize().widgetBackground()
                .clickable(widgetClickAction())
                .padding(pad),
    ) {
        WidgetTitleBar(
            data = data,
            iconSize = 20,
            textSize = 16,
            gap = 8,
            refreshHitSize = 44,
        )
        val placeholder = data.valuePlaceholder()
        // LocalSize gives the widget's current size, so the widths below follow the size the host
        // actually grants.
        val totalWidth = LocalSize.current.width
        // The width for each of three cards is what remains after both side paddings and two gaps.
        // For example, at 340dp wide: (340 - 32 - 16) / 3 ≈ 97.3dp.
        val threeColWidth = (totalWidth - pad * 2 - cardGap * 2) / 3
        // The width for each of two cards subtracts both paddings and one gap. At 340dp wide: (340
        // - 32 - 8) / 2 = 150dp.
        val twoColWidth = (totalWidth - pad * 2 - cardGap) / 2
        Spacer(GlanceModifier.height(sectionGap))

        // Row 1: 10min / 1hour / Reject
        Row(GlanceModifier.fillMaxWidth().defaultWeight()) {
            // When a placeholder is present, the unit is replaced by an empty string so that only
            // the placeholder text appears.
            HashrateCard(
                GlanceModifier.defaultWeight(),
                placeholder ?: data.hashrate10min,
                if (placeholder != null) "" else data.hashrate10minUnit,
                stringResource(R.string.widget_label_hashrate_10min),
                threeColWidth,
                18,
                labelFontSize = labelSize,
                cornerRadius = 12,
            )
            Spacer(GlanceModifier.width(cardGap))
            HashrateCard(
                GlanceModifier.defaultWeight(),
                placeholder ?: data.hashrate1hour,
                if (placeholder != null) "" else data.hashrate1hourUnit,
                stringResource(R.string.widget_label_hashrate_1hour),
                threeColWidth,
                18,
                labelFontSize = labelSize,
                cornerRadius = 12,
            )
            Spacer(GlanceModifier.width(cardGap))
            // The reject-rate card always gets an empty unit, whether or not a placeholder is
            // shown.
            HashrateCard(
                GlanceModifier.defaultWeight(),
                placeholder ?: data.rejectRate1hour,
                "",
                stringResource(R.string.widget_label_reject_rate),
                threeColWidth,
                18,
                labelFontSize = labelSize,
                cornerRadius = 12,
            )
        }

        Spacer(GlanceModifier.height(cardGap))

        // Row 2: 24h profit / Yesterday profit
        Row(GlanceModifier.fillMaxWidth().defaultWeight()) {
            HashrateCard(
                GlanceModifier.defaultWeight(),
                placeholder ?: data.profit24hour,
                "",
                stringResource(R.string.widget_label_profit_24h),
                twoColWidth,
                18,
                labelFontSize = labelSize,
                cornerRadius = 12,
            )
            Spacer(GlanceModifier.width(cardGap))
            HashrateCard(
                GlanceModifier.defaultWeight(),
                placeholder ?: data.yesterdayProfit,
                "",
                stringResource(R.string.widget_label_yesterday_profit),
                twoColWidth,
                18,
                labelFontSize = labelSize,
                cornerRadius = 12,
            )
        }

        Spacer(GlanceModifier.height(cardGap))

        // The status bar stays at a fixed 52dp tall, while the weighted card rows absorb any
        // change in widget height.
        WorkerStatusBar(
            modifier = GlanceModifier.height(statusBarHeight),
            data = data,
            labelFontSize = labelSize,
            valueFontSize = statusValueSize,
            cornerRadius = 12,
        )
    }
}
