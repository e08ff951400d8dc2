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
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.gray01
import kotlinx.coroutines.channels.Channel

class PledgeIntroTopContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Only an unset source is marked as Content; a source set elsewhere is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Clear old constraints before creating refs, so each composition builds its constraints
        // anew instead of adding to the previous ones.
        scope.reset()

        // The title and subtitle constraints below are built from these refs, so all three must
        // exist first.
        val (titleRef, subtitleRef, iconRef) = scope.createRefs()

        // Keyed on the ref, so the constraint object is reused while the ref is unchanged.
        val titleConstraint = remember(iconRef) { PledgeIntroTopTitleConstraint(iconRef) }
        val titleModifier = with(scope) { Modifier.constrainAs(titleRef, titleConstraint) }
        Text(
            text = stringResource(R.string.pledge_intro_title),
            modifier = titleModifier,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 24.sp,
            fontWeight = FontWeight.W600,
        )
        val subtitleConstraint = remember(titleRef, iconRef) {
            PledgeIntroTopSubtitleConstraint(titleRef, iconRef)
        }
        val subtitleModifier = with(scope) { Modifier.constrainAs(subtitleRef, subtitleConstraint) }
        Text(
            text = stringResource(R.string.pledge_intro_subtitle),
            modifier = subtitleModifier,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp
        )
        val iconPainter = painterResource(id = R.mipmap.lever_trans_tag)
        // The icon constraint takes no inputs, so it is remembered without keys.
        val iconConstraint = remember { PledgeIntroTopIconConstraint }
        Image(
            painter = iconPainter,
            contentDescription = null,
            modifier = with(scope) {
                Modifier
                    .constrainAs(iconRef, iconConstraint)
            }
        )

        // Keyed on scope and channel only; start and end are captured on creation and are not
        // refreshed if those arguments change.
        val onCommit = remember(scope, channel) { PledgeIntroTopConstraintSync(scope, start, end, channel) }
        // SideEffect runs after each successful composition, so the snapshot is taken once all
        // three children are constrained.
        SideEffect(onCommit)
    }
}
