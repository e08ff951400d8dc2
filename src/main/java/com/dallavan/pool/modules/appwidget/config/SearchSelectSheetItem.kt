/*
 * Draws one tappable row of a selection sheet's lazy list. It reads the element at the given index
 * from items, then shows its title, an optional subtitle and a check icon when selected reports
 * true, and passes taps to onSelect. Dividers are placed by index against filtered while the row
 * data comes from items, so the two lists must line up index for index.
 */
package com.dallavan.pool.modules.appwidget.config

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray03

/** One row in the sheet list — internal helper */
internal class SearchSelectSheetItem(
    private val items: List<Any?>,
    private val onSelect: (Any?) -> Unit,
    private val filtered: List<Any?>,
    private val selected: (Any?) -> Boolean,
    private val title: (Any?) -> String,
    private val subtitle: (@Composable (Any?) -> String?)
) {

    /**
     * Runs once per visible row with that row's index, and the index must be valid for items or
     * the list lookup throws.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]

        // Because clickable comes before padding, the 16 dp of vertical padding is also part of
        // the tap area.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = {
                onSelect(item)
            })
                .padding(vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text column all the width the optional icon leaves free, so a
            // long title ends in an ellipsis instead of pushing the icon aside.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = title(item),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    color = MaterialTheme.colorScheme.gray01,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // A null subtitle and an empty one are handled the same way: both skip the spacer
                // and the second line, so the row shows only its title.
                val sub = subtitle(item)?.takeIf { it.isNotEmpty() }
                if (sub != null) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = sub,
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.gray03,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // The 8 dp gap and the 20 dp icon appear only for selected items, and the null
            // contentDescription means accessibility services skip the icon.
            if (selected(item)) {
                Spacer(modifier = Modifier.width(8.dp))
                Image(painter = painterResource(id = R.drawable.icon_selected), contentDescription = null, modifier = Modifier.size(20.dp))
            }
        }
        // Divider between rows, not after the last one
        if (index < filtered.lastIndex) {
            // With three filtered rows lastIndex is 2, so rows 0 and 1 get a divider and row 2
            // does not; an empty filtered list gives -1, so no row gets one.
            ViaThinDivider()
        }
    }
}
