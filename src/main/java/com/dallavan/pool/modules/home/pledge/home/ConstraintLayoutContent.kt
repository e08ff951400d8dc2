/*
 * Places a title, a subtitle and an image inside a ConstraintLayoutScope supplied by the caller.
 * The three references come from one createRefs call, and both text blocks link their end edge to
 * the image's start, so the text column gets only the width the image leaves.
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.gray01

/**
 * Body of a ConstraintLayout that sets a title and subtitle to the left of an icon. Invoked from
 * the layout's content, where ConstraintLayout itself tracks the content and its constraints.
 */
internal class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
) {
    @Composable
    operator fun invoke() {
        val (title, subtitle, rightIcon) = scope.createRefs()
        val titleBaseModifier = with(scope) {
            // The constrain block is remembered with rightIcon as key, so recomposition reuses the
            // same lambda until that reference changes.
            Modifier.constrainAs(title, remember<ConstrainScope.() -> Unit>(rightIcon) {
                {
                    top.linkTo(parent.top, margin = 12.dp)
                    start.linkTo(parent.start)
                    end.linkTo(rightIcon.start, margin = 30.dp)
                    // With fillToConstraints the title spans from the parent's start to 30.dp
                    // before the image, not just its own text width.
                    width = Dimension.fillToConstraints
                }
            })
        }
        val subtitleBaseModifier = with(scope) {
            // Keyed on both title and rightIcon because the block below links to each of them.
            Modifier.constrainAs(subtitle, remember<ConstrainScope.() -> Unit>(title, rightIcon) {
                {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    // The top is tied to the title and the bottom to the parent, so the subtitle
                    // sits 8.dp under the title and ends the column at the parent's bottom.
                    top.linkTo(title.bottom, margin = 8.dp)
                    end.linkTo(rightIcon.start, margin = 30.dp)
                    width = Dimension.fillToConstraints
                }
            })
        }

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

        val rightIconBaseModifier = with(scope) {
            // Linking both top and bottom to the parent centers the image vertically, and end pins
            // it to the parent's end edge.
            Modifier.constrainAs(rightIcon) {
                top.linkTo(parent.top)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            }
        }
        // A null contentDescription leaves the image out of accessibility announcements.
        Image(
            painter = painterResource(id = R.drawable.trans),
            contentDescription = null,
            modifier = rightIconBaseModifier
        )
    }
}
