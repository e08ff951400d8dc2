/*
 * Defines the pledge intro header composable and a private preview that renders PledgeIntroContent
 * over a stretched background image with a sample LoanConfig. The header uses a ConstraintLayout
 * where the title and subtitle share the space left of an icon pinned to the end, so the text
 * wraps instead of running under the image.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.modules.home.pledge.model.LoanConfig

@Composable
@Preview(showBackground = true)
private fun PledgeIntroContentPreview() {
    // Every number in the sample is a string. The liquidatePledgeRate ranges adjoin at 10000 and
    // 50000, and the last range has null as its second element.
    val config =
        LoanConfig(
            borrowCoins = listOf("BTC", "BCH", "LTC", "DOGE"),
            pledgeCoins = listOf("USDT", "BTC"),
            minBorrowAmount = "50",
            tradingFeeRate = "0.02",
            interestRate =
                mapOf(
                    "USDT" to "0.1523",
                    "BTC" to "0.1523",
                ),
            discountRate =
                mapOf(
                    "BTC" to "0.95",
                    "BCH" to "0.95",
                    "LTC" to "0.95",
                    "DOGE" to "0.95",
                ),
            coinValueMax =
                mapOf(
                    "BTC" to "10000",
                    "BCH" to "10000",
                    "LTC" to "10000",
                    "DOGE" to "10000",
                ),
            addPledgeRate = "0.6",
            liquidateFeeRate = "0.8",
            liquidatePledgeRate =
                mapOf(
                    "0.96" to listOf("0", "10000"),
                    "0.95" to listOf("10000", "50000"),
                    "0.94" to listOf("50000", null),
                ),
        )
    // FillBounds stretches the background to the exact layout size, ignoring the image's aspect
    // ratio.
    PledgeIntroContent(
        modifier =
            Modifier
                .fillMaxSize()
                .paint(
                    painterResource(R.mipmap.dallavan_bg),
                    contentScale = ContentScale.FillBounds,
                ),
        config = config,
    )
}

/**
 * The header takes no parameters, so its title, subtitle and icon all come from fixed resources.
 */
@Composable
@Preview(showBackground = true)
fun PledgeIntroTop() {
    // The 72dp minimum keeps the header from collapsing when the text is short; it still grows if
    // the text wraps to more lines.
    ConstraintLayout(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .heightIn(min = 72.dp),
    ) {
        val (title, subtitle, image) = createRefs()
        Text(
            text = stringResource(R.string.pledge_intro_title),
            modifier =
                Modifier.constrainAs(title) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    // Ending at the image's start, combined with fillToConstraints, limits the
                    // title width to the space before the icon.
                    end.linkTo(image.start)
                    width = Dimension.fillToConstraints
                },
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 24.sp,
            fontWeight = FontWeight.W600,
        )
        Text(
            text = stringResource(R.string.pledge_intro_subtitle),
            modifier =
                Modifier.constrainAs(subtitle) {
                    // The subtitle sits directly under the title and shares its start edge, so
                    // both lines stay aligned.
                    top.linkTo(title.bottom)
                    start.linkTo(title.start)
                    end.linkTo(image.start)
                    width = Dimension.fillToConstraints
                },
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp,
        )
        Image(
            painter = painterResource(R.drawable.pledge_intro_top_icon),
            contentDescription = null,
            modifier =
                Modifier.constrainAs(image) {
                    // Linking both top and bottom to the parent centres the icon vertically in the
                    // header's height, which is at least 72dp.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                },
        )
    }
}
