package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.Image
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.h

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.gray01

import kotlinx.coroutines.channels.Channel

/**
 * Body of a ConstraintLayout that sets a title and subtitle to the left of an icon. It holds the
 * state shared with the layout's measurement.
 */
internal class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Dp>,
    private val end: MutableState<Dp>,
) {
    @Composable
    operator fun invoke() {
        // Reassigned on every composition so that readers of the tracker recompose with the content
        contentTracker.value = Unit
        // Content is recorded as the constraint source only while none is set yet. An already set
        // source is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the refs and constraints of the previous composition, so createRefs hands out
        // refs in the same order every time.
        scope.reset()
        val (title, subtitle, rightIcon) = scope.createRefs()
        // The lambda is remembered per rightIcon ref, so the same block instance is passed across
        // recompositions.
        val titleBaseModifier = scope.constrainAs(Modifier, title, remember<ConstrainScope.() -> Unit>(rightIcon) {
            {
                e_2.b(top, parent.top, margin = 12.dp)
                h.a(start, parent.start)
                // Keeps the text 30dp clear of the icon. fillToConstraints sizes the width to the
                // gap between parent start and that margin.
                h.a(end, rightIcon.start, margin = 30.dp)
                width = Dimension.fillToConstraints
            }
        })
        val subtitleBaseModifier = scope.constrainAs(Modifier, subtitle, remember<ConstrainScope.() -> Unit>(title, rightIcon) {
            {
                e_2.b(bottom, parent.bottom)
                h.a(start, parent.start)
                // Sits 8dp under the title while also being pinned to the parent bottom.
                e_2.b(top, title.bottom, margin = 8.dp)
                h.a(end, rightIcon.start, margin = 30.dp)
                width = Dimension.fillToConstraints
            }
        })

        Text(
            stringResource(R.string.smart_pledge),
            modifier = titleBaseModifier,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 24.sp,
            fontWeight = FontWeight.W600
        )

        Text(
            stringResource(R.string.pledge_home_subtitle),
            modifier = subtitleBaseModifier,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp,
        )

        val rightIconBaseModifier = scope.constrainAs(Modifier, rightIcon) {
            e_2.b(top, parent.top)
            h.a(end, parent.end)
            e_2.b(bottom, parent.bottom)
        }
        Image(
            painter = painterResource(id = R.drawable.trans),
            contentDescription = null,
            modifier = rightIconBaseModifier
        )

        // Recreated only when scope or channel changes. start and end are passed as state holders,
        // so their later values are read without recreating.
        val sideEffectObj =
            remember(scope, channel) {
                ConstraintLayoutSideEffect(
                    scope,
                    start,
                    end,
                    channel,
                )
            }
        SideEffect(sideEffectObj)
    }
}
