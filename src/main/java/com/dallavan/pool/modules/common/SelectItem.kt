/*
 * Draws one row for a selection list: a full-width, 52 dp clickable strip with a centered title,
 * plus a check icon left of the title only when the row is selected. The caller owns the selection
 * state and passes it in with a click callback, and the row keeps no state of its own.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray09

@Composable
fun SelectItem(title: String, isSelected: Boolean, onItemClick: () -> Unit) {
    // A click anywhere on the row calls onItemClick but never flips isSelected, so the caller must
    // recompose with the new value.
    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.gray09)
            .height(52.dp)
            .fillMaxWidth()
            .clickable { onItemClick() },
    ) {
        val (titleText, checkIcon) = createRefs()

        // Centering on both axes keeps the title in the same place whether or not the icon shows.
        Text(text = title, color = MaterialTheme.colorScheme.gray01, fontSize = 16.sp, fontWeight = FontWeight.W500, modifier = Modifier.constrainAs(titleText) {
            centerHorizontallyTo(parent)
            centerVerticallyTo(parent)
        })

        if (isSelected) {
            Image(painterResource(id = R.drawable.icon_check_24), null, modifier = Modifier.constrainAs(checkIcon) {
                centerVerticallyTo(parent)
                // The icon ends 8 dp before the title's start, so it follows the title as its
                // width changes.
                end.linkTo(titleText.start, 8.dp)
            })
        }

    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewSelectItem() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The preview shows a selected and an unselected row with empty click handlers.
        SelectItem("DOGE", true) {

        }
        HorizontalDivider()
        SelectItem("PPLS", false) {

        }

    }
}
