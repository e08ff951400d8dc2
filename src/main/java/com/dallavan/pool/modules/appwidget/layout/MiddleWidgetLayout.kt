/*
 * Builds the medium-size Glance widget body as one column: a title bar, a row of three stat cards
 * (10-minute hashrate, 1-hour hashrate and 1-hour reject rate), and a fixed-height worker status
 * bar. The whole surface gets the widget background and one click action. Card widths come from
 * the current widget size, and the card row takes the height left over.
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
fun MiddleWidgetLayout(data: WidgetData) {
    val outerPadding = 12.dp
    val hashrateGap = 8.dp
    val statusGap = 6.dp
    val statusHeight = 38.dp

    // Only the card title and status info sizes go through this scaler; the value and widget title
    // sizes stay fixed.
    val scaler = WidgetFontScaler.forFigmaHeight(158f)

    val hashrateTitleSize = scaler.scale(10)
    val hashrateValueSize = 18
    val hashrateUnitSize = 0
    val titleSize = 20
    val infoFontSize = scaler.scale(11)

    Column(
        modifier = GlanceModifier.fillMaxSize().widgetBackground()
            .clickable(widgetClickAction())
            .padding(outerPadding)
    ) {
        WidgetTitleBar(data, titleSize, 16, 4)

        // When this is non-null it replaces all three card values and their units are left empty,
        // so every card shows the same text.
        val items = data.valuePlaceholder()
        // For a 300dp-wide widget this gives 300 − 24 = 276dp, then (276 − 12) / 3 = 88dp per
        // card.
        val availableWidth = LocalSize.current.width - outerPadding * 2
        val cardGap = 6.dp
        // Three cards share the remaining width, separated by two gaps
        val cardWidth = (availableWidth - cardGap * 2) / 3

        Spacer(modifier = GlanceModifier.height(hashrateGap))

        // defaultWeight lets the card row take the height left after the title bar, both spacers
        // and the 38dp status bar.
        Row(modifier = GlanceModifier.fillMaxWidth().defaultWeight()) {
            HashrateCard(
                GlanceModifier.defaultWeight(),
                items ?: data.hashrate10min, if (items != null) "" else data.hashrate10minUnit,
                stringResource(R.string.main_page_hashrate_10min),
                cardWidth,
                hashrateValueSize, hashrateUnitSize, hashrateTitleSize,
                14, 2, 2
            )
            Spacer(modifier = GlanceModifier.width(cardGap))
            HashrateCard(
                GlanceModifier.defaultWeight(),
                items ?: data.hashrate1hour, if (items != null) "" else data.hashrate1hourUnit,
                stringResource(R.string.main_page_hashrate_1hour),
                cardWidth,
                hashrateValueSize, hashrateUnitSize, hashrateTitleSize,
                14, 2, 2
            )
            Spacer(modifier = GlanceModifier.width(cardGap))
            // The reject rate has no unit field, so its unit is always blank.
            HashrateCard(
                GlanceModifier.defaultWeight(),
                items ?: data.rejectRate1hour, "",
                stringResource(R.string.main_page_sub_rejection_rate),
                cardWidth,
                hashrateValueSize, hashrateUnitSize, hashrateTitleSize,
                14, 2, 2
            )
        }

        Spacer(modifier = GlanceModifier.height(statusGap))

        WorkerStatusBar(GlanceModifier.height(statusHeight), data, hashrateTitleSize, infoFontSize, 14)
    }
}
