/*
 * Lays out the intro header as a title, a subtitle and an icon image inside a
 * ConstraintLayoutScope that the caller supplies. Each piece is tied to a reference created from
 * that scope. The title's constraints are built from the icon reference, and the subtitle's from
 * both the title and icon references. The icon uses a fixed constraint object, so the three pieces
 * are positioned relative to one another.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.Image
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.gray01

class PledgeIntroTopContent(
    private val scope: ConstraintLayoutScope,
) {
    @Composable
    operator fun invoke() {
        // The references come from the same scope that the modifiers below apply them in, which
        // lets the constraints refer to each other.
        val (titleRef, subtitleRef, iconRef) = scope.createRefs()

        // The constraint object is rebuilt only when iconRef changes, so recomposition keeps
        // reusing the same instance.
        val titleConstraint = remember(iconRef) { PledgeIntroTopIconConstraints(iconRef) }
        val titleModifier = with(scope) { Modifier.constrainAs(titleRef, titleConstraint) }
        Text(
            text = stringResource(R.string.pledge_intro_title),
            modifier = titleModifier,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 24.sp,
            fontWeight = FontWeight.W600,
        )
        // Keyed on both references, because this constraint depends on the title and the icon
        // positions.
        val subtitleConstraint = remember(titleRef, iconRef) {
            PledgeIntroTopTitleConstraints(titleRef, iconRef)
        }
        val subtitleModifier = with(scope) { Modifier.constrainAs(subtitleRef, subtitleConstraint) }
        Text(
            text = stringResource(R.string.pledge_intro_subtitle),
            modifier = subtitleModifier,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp
        )
        val iconPainter = painterResource(id = R.mipmap.lever_trans_tag)
        // Without keys, the same constraint object is kept for as long as this call stays in the
        // composition.
        val iconConstraint = remember { PledgeIntroTopEndConstraints }
        Image(
            painter = iconPainter,
            contentDescription = null,
            modifier = with(scope) {
                Modifier
                    .constrainAs(iconRef, iconConstraint)
            }
        )
    }
}
