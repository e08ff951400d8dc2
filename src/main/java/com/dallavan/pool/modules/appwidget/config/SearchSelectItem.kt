/*
 * Builds the composable row for each entry of a lazy search-and-select list, drawing items[idx]
 * for a given index. Callers supply how to title, subtitle and mark an item as selected, plus a
 * callback that SearchSelectItemClick binds to the row's click. The filtered list only decides
 * whether a divider follows the row.
 */
package com.dallavan.pool.modules.appwidget.config

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import com.dallavan.pool.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03

/**
 * Returns per-index content for a lazy list rather than drawing directly; idx must be a valid
 * index into items.
 */
internal fun <T : Any> SearchSelectItem(
    items: List<T>,
    filtered: List<T>,
    onSelect: (T) -> Unit,
    selected: (T) -> Boolean,
    title: (T) -> String,
    subtitle: @Composable (T) -> String?,
): @Composable LazyItemScope.(Int) -> Unit = { idx ->
    val item = items[idx]
    val onItemClick = SearchSelectItemClick(onSelect, item)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onItemClick)
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the texts all width left beside the pin, so long titles ellipsize
        // instead of pushing the pin out.
        Column(modifier = Modifier.weight(1f)) {
            val itemTitle = title(item)
            Text(
                text = itemTitle,
                fontSize = 16.sp,
                color = MaterialTheme.colorScheme.gray01,
                fontWeight = FontWeight.W500,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            val itemSubtitle = subtitle(item)
            // A null or empty subtitle drops both the second line and its 4dp spacer.
            if (!itemSubtitle.isNullOrEmpty()) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = itemSubtitle,
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.gray03,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // Selected rows end with the blue pin after an 8dp gap; it has no content description.
        if (selected(item)) {
            Spacer(Modifier.width(8.dp))
            Image(
                painter = painterResource(R.drawable.blue_pin),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
        }
    }

    if (idx < filtered.lastIndex) {
        // Dividers go only between rows: with filtered of size 3 (lastIndex 2), rows 0 and 1 get
        // one, row 2 does not.
        ViaThinDivider()
    }
}
