/*
 * Draws one full-width selectable row that shows a centered title and calls a callback when
 * tapped, with a check icon only on the selected row. The preview stacks a selected and an
 * unselected row with a divider between them so both states can be compared.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray09

@Preview(showBackground = true)
@Composable
private fun PreviewSelectItem() {
    Column(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background)) {
        // Selected sample: shows the icon to the left of the title.
        SelectItem("DOGE", true, onItemClick = {})
        HorizontalDivider()
        SelectItem("PPLS", false, onItemClick = {})
    }
}

@Composable
fun SelectItem(
    title: String,
    isSelected: Boolean,
    fontWeight: FontWeight? = FontWeight.W500,
    onItemClick: () -> Unit
) {
    // The clickable modifier is on the whole 52dp row, so a tap anywhere in it fires onItemClick.
    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.gray09)
            .height(52.dp)
            .fillMaxWidth()
            .clickable { onItemClick.invoke() }
    ) {
        val (text, icon) = createRefs()
        Text(
            text = title,
            modifier = Modifier.constrainAs(text) {
                // The title is centered on the parent and not on the icon, so it stays in the same
                // place whether or not the icon is shown.
                centerHorizontallyTo(parent)
                centerVerticallyTo(parent)
            },
            fontSize = 16.sp,
            color = MaterialTheme.colorScheme.gray01,
            fontWeight = fontWeight
        )
        // Unselected rows add no icon at all.
        if (isSelected) {
            Image(
                painterResource(id = R.drawable.ic_select), null, modifier = Modifier.constrainAs(
                    icon
                ) {
                    centerVerticallyTo(parent)
                    // The icon's end edge is linked to the title's start with an 8dp gap, so the
                    // icon sits just left of the centered text.
                    end.linkTo(text.start, 8.dp)
                })
        }
    }
}
