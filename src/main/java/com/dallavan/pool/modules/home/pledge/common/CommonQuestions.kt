/*
 * Renders a pledge FAQ section: a heading, ten collapsible question-and-answer rows, and a "view
 * more" link. CommonQuestions adds the heading and hands its LoanConfig and callback to
 * QuestionsContent. QuestionsContent turns config fields into text and fills the answers to
 * questions 1, 4 and 9 with it. Each QuestionItem holds its own expanded flag, so opening one row
 * leaves the others as they are. The callback passed in at the top is only invoked from the
 * ViewMoreButton at the end of the list.
 */
package com.dallavan.pool.modules.home.pledge.common

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.util.formatCoinValueMax
import com.dallavan.pool.modules.home.pledge.util.toPercent

/**
 * The call lambda defaults to doing nothing, so the view-more link is inert unless a caller
 * supplies one.
 */
@Composable
fun CommonQuestions(loanConfig: LoanConfig, call: () -> Unit = {}) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.pledge_common_questions),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 18.sp,
            fontWeight = FontWeight.W600
        )
        // The heading gets its own 16dp horizontal padding; QuestionsContent pads its own column
        // the same way, so both line up.
        QuestionsContent(loanConfig = loanConfig, call = call)
    }
}

/**
 * Builds a sample LoanConfig inline so the section renders in the IDE preview; call keeps its
 * empty default.
 */
@Preview(showBackground = true)
@Composable
private fun CommonQuestionsPreview() {
    CommonQuestions(
        loanConfig = LoanConfig(
            borrowCoins = listOf("BTC", "BCH", "LTC", "DOGE"),
            pledgeCoins = listOf("USDT", "BTC"),
            tradingFeeRate = "50",
            minBorrowAmount = "0.02",
            interestRate = mapOf("USDT" to "0.1523", "BTC" to "0.1523"),
            discountRate = mapOf(
                "BTC" to "0.95",
                "BCH" to "0.95",
                "LTC" to "0.95",
                "DOGE" to "0.95"
            ),
            coinValueMax = mapOf(
                "BTC" to "10000",
                "BCH" to "10000",
                "LTC" to "10000",
                "DOGE" to "10000"
            ),
            addPledgeRate = "0.6",
            liquidateFeeRate = "0.8",
            liquidatePledgeRate = mapOf(
                "0.96" to listOf("0", "10000"),
                "0.95" to listOf("10000", "50000"),
                "0.94" to listOf("50000", null)
            )
        )
    )
}

/**
 * A tappable row that shows the title and an arrow, with the answer text shown below while the row
 * is expanded.
 */
@Composable
private fun QuestionItem(
    title: String,
    content: String,
    isExpand: Boolean = false
) {
    // isExpand is read only when the state is first created, because remember has no key. Later
    // changes to the argument are ignored. The flag resets if the item leaves composition, since
    // plain remember does not survive that.
    var expanded by remember {
        mutableStateOf(isExpand)
    }

    // Drives the arrow angle from 0 to 180 degrees over 300ms at constant speed, flipping it to
    // point the other way while expanded.
    val rotate by animateFloatAsState(
        targetValue = if (expanded) 180F else 0F,
        label = "",
        animationSpec = tween(
            durationMillis = 300,
            easing = LinearEasing
        )
    )
    // animateContentSize on the whole column animates the height change when the answer block
    // appears or disappears.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 20.dp)
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole title row toggles the expanded flag, not just the arrow.
        BetweenRow(
            modifier = Modifier.clickableNoRipple {
                expanded = !expanded
            }
        ) {
            // weight(1F) lets the title take the width left over after the arrow, so long titles
            // wrap instead of pushing the arrow off the row.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1F)
                    .padding(end = 12.dp),
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Start,
                lineHeight = 14.sp
            )

            Image(
                painter = painterResource(R.drawable.ic_pledge_question_arrow),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .rotate(rotate)
            )
        }
        // The 8dp spacer and the answer are both emitted only while expanded, so a collapsed row
        // shows only the title, the 20dp gap and the divider.
        if (expanded) {
            Spacer(Modifier.height(8.dp))
            // The answer has its own non-bouncy spring size animation on top of the parent
            // column's animation.
            Text(
                text = content,
                modifier = Modifier.animateContentSize(
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioNoBouncy,
                        stiffness = Spring.StiffnessMedium,
                    )
                ),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 12.sp,
                lineHeight = 18.sp
            )
        }
        Spacer(Modifier.height(20.dp))
        ViaThinDivider()
    }
}

/**
 * Prepares display strings from loanConfig once per composition and passes them as format
 * arguments to the string resources.
 */
@Composable
fun QuestionsContent(
    modifier: Modifier = Modifier,
    loanConfig: LoanConfig,
    call: () -> Unit = {}
) {
    // Used as-is with a fixed unit appended, e.g. "0.02" becomes the argument "0.02 USDT".
    val minBorrow = loanConfig.minBorrowAmount
    // Drops blank entries and duplicates, keeping first-seen order, then joins with "、". For
    // example, ["USDT", "BTC", "USDT", " "] becomes "USDT、BTC".
    val settleCoins = loanConfig.pledgeCoins
        .filter {
            it.isNotBlank()
        }
        .distinct()
        .joinToString(separator = "、")
    // Passed to formatCoinValueMax, whose result fills the second placeholder of answer 4.
    val initValue = formatCoinValueMax(loanConfig.coinValueMax)
    // Converted with toPercent, whose result fills the placeholder of answer 9.
    val liquidateFeeRate = loanConfig.liquidateFeeRate.toPercent()
    Column(
        modifier
            .fillMaxWidth()
            .wrapContentSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This is the only question that starts expanded.
        QuestionItem(
            title = stringResource(R.string.pledge_common_questions_1),
            content = stringResource(
                R.string.pledge_common_questions_answer_1,
                "$minBorrow USDT"
            ),
            isExpand = true
        )

        QuestionItem(
            title = stringResource(R.string.pledge_common_questions_2),
            content = stringResource(R.string.pledge_common_questions_answer_2)
        )

        QuestionItem(
            title = stringResource(R.string.pledge_common_questions_3),
            content = stringResource(R.string.pledge_common_questions_answer_3)
        )

        // Argument order matters: the joined coin list fills the first placeholder and initValue
        // fills the second.
        QuestionItem(
            title = stringResource(R.string.pledge_common_questions_4),
            content = stringResource(
                R.string.pledge_common_questions_answer_4,
                settleCoins,
                initValue
            )
        )

        QuestionItem(
            title = stringResource(R.string.pledge_common_questions_5),
            content = stringResource(R.string.pledge_common_questions_answer_5)
        )

        QuestionItem(
            title = stringResource(R.string.pledge_common_questions_6),
            content = stringResource(R.string.pledge_common_questions_answer_6)
        )

        QuestionItem(
            title = stringResource(R.string.pledge_common_questions_7),
            content = stringResource(R.string.pledge_common_questions_answer_7)
        )
        QuestionItem(
            title = stringResource(R.string.pledge_common_questions_8),
            content = stringResource(R.string.pledge_common_questions_answer_8)
        )
        QuestionItem(
            title = stringResource(R.string.pledge_common_questions_9),
            content = stringResource(
                R.string.pledge_common_questions_answer_9,
                liquidateFeeRate
            )
        )
        QuestionItem(
            title = stringResource(R.string.pledge_common_questions_10),
            content = stringResource(R.string.pledge_common_questions_answer_10)
        )
        // The caller's call lambda reaches this button unchanged, so tapping the link is the only
        // thing that invokes it.
        ViewMoreButton(
            Modifier.padding(top = 12.dp),
            onClick = call
        )
    }
}

/**
 * Every parameter has a default, so the same function can serve as its own preview.
 */
@Preview(showBackground = true)
@Composable
fun ViewMoreButton(
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.pledge_view_more),
    onClick: () -> Unit = {}
) {
    // Shadows the parameter with a wrapper that is rebuilt only when onClick changes identity.
    // clickableNoRipple therefore receives the same lambda across recompositions.
    val onClick = remember(onClick) {
        {
            onClick()
        }
    }
    Row(
        modifier = modifier.clickableNoRipple(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.primaryBlue,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500
        )

        // The arrow is tinted with the same primaryBlue as the text, so both share one colour
        // whatever the drawable's own colour is.
        Image(
            painter = painterResource(R.drawable.ic_pledge_arrow_right),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primaryBlue)
        )
    }
}
