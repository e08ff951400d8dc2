/*
 * Draws one tab of a horizontal lazy tab row, styling it by comparing its index with a selected
 * index that is fixed when the object is built. The caller invokes the object once per item index.
 * A tap only reports that index through the callback, so the highlight moves only after the caller
 * supplies a new selectedIndex on a later composition.
 */
package com.dallavan.pool.modules.home.observer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.primaryBlue
import com.dallavan.pool.ui.theme.transparent

// One coin tab: its label and an underline that is only colored when selected.
class CoinTabRowItem(
    private val items: List<String>,
    private val onTabSelected: (Int) -> Unit,
    private val selectedIndex: Int
) {
    /**
     * As an operator, the instance can be called like a function with a lazy item scope and an
     * index, which must lie within items.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside 0 until items.size throws IndexOutOfBoundsException here.
        val item = items[index];
        Column(
            modifier = Modifier
                .clickable(onClick = { onTabSelected(index) }),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With selectedIndex 1, the tab at index 1 gets gray01, 16sp and weight 600, while the
            // tab at index 0 gets gray02, 14sp and weight 400.
            val textColor = if (index == selectedIndex) MaterialTheme.colorScheme.gray01 else
                MaterialTheme.colorScheme.gray02
            val textSize = if (index == selectedIndex) 16.sp else 14.sp
            val textWeight = if (index == selectedIndex) FontWeight.W600 else FontWeight.W400
            // Line height stays 16sp for both font sizes.
            Text(
                text = item,
                color = textColor,
                fontSize = textSize,
                fontWeight = textWeight,
                lineHeight = 16.sp
            )
            Spacer(modifier = Modifier.height(6.dp))
            // The underline is drawn in transparent when the tab is not selected, so every tab
            // keeps the 6dp spacer and 3dp bar below its label. This keeps labels level when the
            // selection changes.
            val colorBox = if (index == selectedIndex) MaterialTheme.colorScheme.primaryBlue else
                MaterialTheme.colorScheme.transparent
            Box(
                modifier = Modifier
                    .height(3.dp)
                    .width(30.dp)
                    .background(
                        color = colorBox,
                        shape = RoundedCornerShape(2.dp)
                    )
            )
        }
    }
}
