/*
 * Places a two-line "pledged assets" label on the left and the borrow limit's
 * `pledgeValueAmountLimit` with a " USDT" suffix on the right, inside a Row that the caller
 * supplies. Both texts use `alignByBaseline`, so their baselines line up despite different weights
 * and fonts. The row's width is shared by weight. For example, with 230dp free, the label may take
 * at most 100dp and the amount gets 130dp. Because the label uses `fill = false`, it can be
 * narrower than its share.
 */
package com.dallavan.pool.modules.home.pledge.loan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.AutoResizedText
import com.dallavan.pool.core.ui.composable.largeFontLineHeight
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.modules.home.pledge.model.BorrowLimitBean

class PledgedAssetsSectionRowContent(private val borrowLimit: BorrowLimitBean) {
    @Composable operator fun RowScope.invoke() {
        // `maxLines = 2` lets a long label wrap onto a second line instead of growing past its
        // weighted share.
        Text(stringResource(R.string.pledged_assets),
            modifier = Modifier.alignByBaseline().weight(1f, fill = false),
            color = MaterialTheme.colorScheme.gray03,
            fontSize = 14.sp,
            lineHeight = largeFontLineHeight(TextUnit.Unspecified),
            maxLines = 2,
        )
        // The padding comes after `weight`, so the 8dp gap lies inside the amount's weighted
        // width. `TextAlign.End` pins the amount to the right edge.
        AutoResizedText(
            modifier = Modifier.alignByBaseline().weight(1.3f).padding(start = 8.dp),
            text = "${borrowLimit.pledgeValueAmountLimit} USDT",
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.W700,
                fontFamily = dallaVanAmountFamily,
                lineHeight = largeFontLineHeight(TextUnit.Unspecified),

                ),
            color = MaterialTheme.colorScheme.gray01,
            align = TextAlign.End,
        )
    }
}
