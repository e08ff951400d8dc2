package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.dallavan.pool.modules.home.pledge.bean.PledgeHistoryItem
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.TimeUtil
import kotlinx.coroutines.channels.Channel

/**
 * Content of the ConstraintLayout of a pledge history row: business name and time on the
 * left, amount change and balance after on the right.
 */
class PledgeHistoryItemConstraintLayout1(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Any>,
    private val end: MutableState<Any>,
    private val item: PledgeHistoryItem,
    private val time: Long
): Function2<Composer, Int, Unit> {
    /**
     * Emits the four row texts, then registers the effect that hands the scope, start, end and
     * channel to PledgeHistoryItemEffect.
     */
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Low bits equal to 0x2 mean nothing changed, so a skipping composer reuses the previous
        // output.
        if ((changed and 0x3) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -74958949,
                    changed,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
                )
            }
            // Writes the tracker state on every composition of this content.
            this@PledgeHistoryItemConstraintLayout1.contentTracker.value = Unit
            // Only the first source is recorded; a value already set is kept.
            if (this@PledgeHistoryItemConstraintLayout1.compositionSource.value == CompositionSource.Unknown) {
                this@PledgeHistoryItemConstraintLayout1.compositionSource.value = CompositionSource.Content
            }
            // Clears the constraints from the last pass so the refs and chains below are not added
            // twice.
            this@PledgeHistoryItemConstraintLayout1.scope.reset()
            val scope = this@PledgeHistoryItemConstraintLayout1.scope
            composer.startReplaceGroup(-1786620191)
            // Refs: 1 is the business name, 3 the time, 2 the change amount, 4 the balance after.
            val createRefs = scope.createRefs()
            val component1 = createRefs.component1()
            val component2 = createRefs.component2()
            val component3 = createRefs.component3()
            val component4 = createRefs.component4()
            // Packed chains stack name over time on the left and change over balance on the right,
            // each pair kept together.
            scope.createVerticalChain(component1, component3, chainStyle = ChainStyle.Packed)
            scope.createVerticalChain(component2, component4, chainStyle = ChainStyle.Packed)
            composer.startReplaceGroup(-611814736)
            // Each constraint block is cached and rebuilt only when a ref it captures changes.
            val invalid = composer.changed(component3) or composer.changed(component2)
            var constrainBlock = composer.rememberedValue()
            if (invalid || constrainBlock == Composer.Companion.Empty) {
                constrainBlock = { constrainAs: ConstrainScope ->
                    constrainAs.top.linkTo(
                        anchor = component3.top,
                        margin = 0.dp,
                        goneMargin = Dp.Companion.Unspecified
                    )
                    constrainAs.bottom.linkTo(
                        anchor = component2.bottom,
                        margin = 0.dp,
                        goneMargin = Dp.Companion.Unspecified
                    )
                    constrainAs.width = Dimension.fillToConstraints
                }
                composer.updateRememberedValue(constrainBlock)
            }
            composer.endReplaceGroup()
            @Suppress("UNCHECKED_CAST")
            val modifierConstrainAs = with(scope) {
                Modifier.constrainAs(component1, constrainBlock as ConstrainScope.() -> Unit)
            }
            val start = TextAlign.Start
            val text = item.businessName
            val materialTheme = MaterialTheme
            val gray01 = materialTheme.colorScheme.gray01
            val fontSize = 14.sp
            val fontWeight = FontWeight.W500
            Text(
                text = text,
                modifier = modifierConstrainAs,
                color = gray01,
                fontSize = fontSize,
                textAlign = start,
                fontWeight = fontWeight
            )
            composer.startReplaceGroup(-611795904)
            val invalid2 = composer.changed(component1)
            var constrainBlock2 = composer.rememberedValue()
            if (invalid2 || constrainBlock2 == Composer.Companion.Empty) {
                // Time sits 4dp below the name and shares its start edge.
                constrainBlock2 = { constrainAs: ConstrainScope ->
                    constrainAs.top.linkTo(
                        anchor = component1.bottom,
                        margin = 4.dp,
                        goneMargin = Dp.Companion.Unspecified
                    )
                    constrainAs.start.linkTo(
                        anchor = component1.start,
                        margin = 0.dp,
                        goneMargin = Dp.Companion.Unspecified
                    )
                    constrainAs.width = Dimension.fillToConstraints
                }
                composer.updateRememberedValue(constrainBlock2)
            }
            composer.endReplaceGroup()
            @Suppress("UNCHECKED_CAST")
            val modifierConstrainAs2 = with(scope) {
                Modifier.constrainAs(component3, constrainBlock2 as ConstrainScope.() -> Unit)
            }
            Text(
                text = TimeUtil.formatLong2Time(
                    time,
                    "MM-dd HH:mm:ss"
                ),
                modifier = modifierConstrainAs2,
                color = materialTheme.colorScheme.gray03,
                fontSize = 12.sp
            )
            composer.startReplaceGroup(-611781846)
            val invalid3 = composer.changed(component4)
            var constrainBlock3 = composer.rememberedValue()
            if (invalid3 || constrainBlock3 == Composer.Companion.Empty) {
                // The change amount is pinned to the parent's end, with its bottom on the
                // balance's top.
                constrainBlock3 = { constrainAs: ConstrainScope ->
                    constrainAs.end.linkTo(
                        anchor = constrainAs.parent.end,
                        margin = 0.dp,
                        goneMargin = Dp.Companion.Unspecified
                    )
                    constrainAs.bottom.linkTo(
                        anchor = component4.top,
                        margin = 0.dp,
                        goneMargin = Dp.Companion.Unspecified
                    )
                }
                composer.updateRememberedValue(constrainBlock3)
            }
            composer.endReplaceGroup()
            @Suppress("UNCHECKED_CAST")
            val modifierConstrainAs3 = with(scope) {
                Modifier.constrainAs(component2, constrainBlock3 as ConstrainScope.() -> Unit)
            }
            // A positive change gets an explicit "+" prefix; zero and other values are shown as
            // they are.
            val text2 = if (BigDecimalUtil.compareWithZero(item.change) > 0) {
                "+" +
                        "${item.change} ${item.coin}"
            } else {
                "${item.change} ${item.coin}"
            }
            val gray012 = materialTheme.colorScheme.gray01
            val fontSize2 = 16.sp
            val fontWeight2 = FontWeight.W700
            // One line keeps the amount from wrapping under the right column.
            Text(
                text = text2,
                modifier = modifierConstrainAs3,
                color = gray012,
                fontSize = fontSize2,
                fontWeight = fontWeight2,
                fontFamily = dallaVanAmountFamily,
                maxLines = 1
            )
            composer.startReplaceGroup(-611762754)
            val invalid4 = composer.changed(component2)
            var constrainBlock4 = composer.rememberedValue()
            if (invalid4 || constrainBlock4 == Composer.Companion.Empty) {
                // Balance sits 4dp below the change amount and shares its end edge.
                constrainBlock4 = { constrainAs: ConstrainScope ->
                    constrainAs.top.linkTo(
                        anchor = component2.bottom,
                        margin = 4.dp,
                        goneMargin = Dp.Companion.Unspecified
                    )
                    constrainAs.end.linkTo(
                        anchor = component2.end,
                        margin = 0.dp,
                        goneMargin = Dp.Companion.Unspecified
                    )
                }
                composer.updateRememberedValue(constrainBlock4)
            }
            composer.endReplaceGroup()
            @Suppress("UNCHECKED_CAST")
            val modifierConstrainAs4 = with(scope) {
                Modifier.constrainAs(component4, constrainBlock4 as ConstrainScope.() -> Unit)
            }
            Text(
                text = "${item.after} ${item.coin}",
                modifier = modifierConstrainAs4,
                color = materialTheme.colorScheme.gray03,
                fontSize = 12.sp
            )
            composer.endReplaceGroup()
            // The effect is rebuilt only when the scope or channel instance changes; start and end
            // are captured but are not keys.
            val changedInstance = composer.changedInstance(scope) or
                    composer.changedInstance(this@PledgeHistoryItemConstraintLayout1.channel)
            val mutableState = this@PledgeHistoryItemConstraintLayout1.start
            val mutableState2 = this@PledgeHistoryItemConstraintLayout1.end
            val channel = this@PledgeHistoryItemConstraintLayout1.channel
            var effect = composer.rememberedValue()
            if (changedInstance || effect == Composer.Companion.Empty) {
                val newEffect = PledgeHistoryItemEffect(
                    scope,
                    mutableState,
                    mutableState2,
                    channel
                )
                composer.updateRememberedValue(newEffect)
                effect = newEffect
            }
            @Suppress("UNCHECKED_CAST")
            SideEffect(effect as () -> Unit)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
