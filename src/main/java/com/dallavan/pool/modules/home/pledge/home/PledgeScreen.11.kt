package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.ViaTabItem
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean

/**
 * Two-tab header with a trailing icon. selectedIndex 0 or 1 highlights a tab; any other value
 * leaves both unselected.
 */
@Composable
private fun PledgeTabBar(
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    onFirstTabClick: () -> Unit = {},
    onSecondTabClick: () -> Unit = {},
    onIconClick: () -> Unit = {}
) {
    Column(modifier = modifier) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopEnd
        ) {
            // The scroll state is read during composition, so the fade overlays below appear and
            // disappear as the row scrolls.
            val scrollState = rememberScrollState()
            val canScrollBackward = scrollState.canScrollBackward
            val canScrollForward = scrollState.canScrollForward
            // The 52dp end padding keeps the tabs from scrolling under the icon that is overlaid
            // at the top end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 52.dp)
                    .horizontalScroll(scrollState),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ViaTabItem(
                    selected = selectedIndex == 0,
                    text = stringResource(2131886281),
                    onClick = onFirstTabClick
                )
                Spacer(modifier = Modifier.width(24.dp))
                ViaTabItem(
                    selected = selectedIndex == 1,
                    text = stringResource(2131887496),
                    onClick = onSecondTabClick
                )
            }
            // Fading edges hint that more tabs can be scrolled into view
            if (canScrollBackward) {
                // Gradient stops are in pixels, not dp: the colour is opaque at x=0 and
                // transparent from x=100 onward. At 3x density the 48dp box is 144px wide, so its
                // last 44px stay transparent.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .width(48.dp)
                        .height(33.dp)
                        .background(
                            Brush.horizontalGradient(
                                colors = listOf(Color.Transparent, MaterialTheme.colorScheme.gray09),
                                startX = 100f,
                                endX = 0f
                            )
                        )
                )
            }
            if (canScrollForward) {
                // The same 52dp end padding as the row places this fade just left of the icon
                // rather than under it.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 52.dp)
                        .width(48.dp)
                        .height(33.dp)
                        .background(
                            Brush.horizontalGradient(
                                colors = listOf(Color.Transparent, MaterialTheme.colorScheme.gray09),
                                startX = 0f,
                                endX = 100f
                            )
                        )
                )
            }
            // Box draws children in order, so the icon, declared last, sits above the tabs and
            // fades and receives their overlapping taps.
            Image(
                painter = painterResource(2131231150),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 3.dp, end = 16.dp)
                    .clickableNoRipple { onIconClick() },
                alignment = Alignment.CenterEnd,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray01)
            )
        }
        // The divider spans the whole bar, below the tabs and the icon.
        ViaThinDivider()
    }
}

@Preview(
    showBackground = true
)
/**
 * Preview with fixed sample values and a no-op callback.
 */
@Composable
private fun PledgeSummaryCardPreview() {
    val stringResource1 = stringResource(
        R.string.pledge_mortgage_info, "10000", "96%", "10000", "50000", "95%", "50000", "94%"
    )
    val myLoanPosition = LoanPositionBean("6000.00000000", "10000.00", "2000", true, false, "1")
    val loanConfig = LoanConfig()
    PledgeSummaryCard(
        stringResource1,
        myLoanPosition,
        loanConfig,
        { _, _ ->

        },
        true,
    )
}
