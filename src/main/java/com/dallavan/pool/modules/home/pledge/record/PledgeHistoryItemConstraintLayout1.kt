/*
 * Fills a caller's ConstraintLayout with one pledge history row: business name over time on the
 * left, signed amount change over resulting balance on the right. It creates four references and
 * joins each side's pair into a packed vertical chain. Each Text then gets a remembered constraint
 * block that links it to its neighbours or to the parent edges.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.dallavan.pool.modules.home.pledge.model.PledgeHistoryItem
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.TimeUtil

/**
 * Content of the ConstraintLayout of a pledge history row: business name and time on the
 * left, amount change and balance after on the right.
 */
class PledgeHistoryItemConstraintLayout1(
    private val scope: ConstraintLayoutScope,
    private val item: PledgeHistoryItem,
    private val time: Long
) {
    /**
     * Emits the four row texts inside the layout's scope.
     */
    @Composable
    operator fun invoke() {
        val scope = this@PledgeHistoryItemConstraintLayout1.scope
        // component1 is the business name, component3 the time, component2 the amount change and
        // component4 the balance after.
        val (component1, component2, component3, component4) = scope.createRefs()
        // Packed chains keep each pair of lines together and centre the pair vertically in the row
        // instead of spreading them apart.
        scope.createVerticalChain(component1, component3, chainStyle = ChainStyle.Packed)
        scope.createVerticalChain(component2, component4, chainStyle = ChainStyle.Packed)
        // The name spans from the parent start to the start of the change text, so a long name is
        // narrowed by the amount instead of running under it.
        val constrainBlock = remember<ConstrainScope.() -> Unit>(component3, component2) {
            {
                start.linkTo(anchor = parent.start, margin = 0.dp, goneMargin = Dp.Unspecified)
                end.linkTo(anchor = component2.start, margin = 0.dp, goneMargin = Dp.Unspecified)
                width = Dimension.fillToConstraints
            }
        }
        val modifierConstrainAs = with(scope) { Modifier.constrainAs(component1, constrainBlock) }
        val materialTheme = MaterialTheme
        Text(
            text = item.businessName,
            modifier = modifierConstrainAs,
            color = materialTheme.colorScheme.gray01,
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
            fontWeight = FontWeight.W500
        )
        val constrainBlock2 = remember<ConstrainScope.() -> Unit>(component1) {
            {
                // The time sits 4dp below the name and shares its start edge.
                top.linkTo(anchor = component1.bottom, margin = 4.dp, goneMargin = Dp.Unspecified)
                start.linkTo(anchor = component1.start, margin = 0.dp, goneMargin = Dp.Unspecified)
                width = Dimension.fillToConstraints
            }
        }
        val modifierConstrainAs2 = with(scope) { Modifier.constrainAs(component3, constrainBlock2) }
        // The pattern shows month, day and clock time without a year, e.g. 03-07 14:05:09.
        Text(
            text = TimeUtil.formatLong2Time(
                time,
                "MM-dd HH:mm:ss"
            ),
            modifier = modifierConstrainAs2,
            color = materialTheme.colorScheme.gray03,
            fontSize = 12.sp
        )
        // The change is pinned to the parent end, and its bottom is linked to the balance so the
        // chain can stack the two right-hand lines.
        val constrainBlock3 = remember<ConstrainScope.() -> Unit>(component4) {
            {
                end.linkTo(anchor = parent.end, margin = 0.dp, goneMargin = Dp.Unspecified)
                bottom.linkTo(anchor = component4.top, margin = 0.dp, goneMargin = Dp.Unspecified)
            }
        }
        val modifierConstrainAs3 = with(scope) { Modifier.constrainAs(component2, constrainBlock3) }
        // Only a value above zero gets a plus sign. A change of 1.5 in coin ABC shows "+1.5 ABC",
        // while -2 shows "-2 ABC" with its own sign and zero shows no sign.
        val text2 = if (BigDecimalUtil.compareWithZero(item.change) > 0) {
            "+" +
                    "${item.change} ${item.coin}"
        } else {
            "${item.change} ${item.coin}"
        }
        Text(
            text = text2,
            modifier = modifierConstrainAs3,
            color = materialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W700,
            fontFamily = dallaVanAmountFamily,
            maxLines = 1
        )
        // The balance sits 4dp below the change, with its end edge aligned to the change's end.
        val constrainBlock4 = remember<ConstrainScope.() -> Unit>(component2) {
            {
                top.linkTo(anchor = component2.bottom, margin = 4.dp, goneMargin = Dp.Unspecified)
                end.linkTo(anchor = component2.end, margin = 0.dp, goneMargin = Dp.Unspecified)
            }
        }
        val modifierConstrainAs4 = with(scope) { Modifier.constrainAs(component4, constrainBlock4) }
        Text(
            text = "${item.after} ${item.coin}",
            modifier = modifierConstrainAs4,
            color = materialTheme.colorScheme.gray03,
            fontSize = 12.sp
        )
    }
}
