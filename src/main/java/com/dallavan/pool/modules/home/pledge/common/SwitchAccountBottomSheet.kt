/*
 * Shows a bottom sheet that lists accounts as title and subtitle pairs and reports the title of
 * the tapped row. SwitchAccountBottomSheet passes its visibility state, sheet title and close
 * callback to InfoBottomSheet, and supplies SwitchAccountContent as the sheet's body.
 * SwitchAccountContent turns each pair into an AccountItem row inside a scrolling list whose
 * height is capped, with dividers between rows. The preview renders only the content, on a rounded
 * dark background, without the sheet.
 */
package com.dallavan.pool.modules.home.pledge.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.ui.composable.InfoBottomSheet

@Preview
@Composable
private fun SwitchAccountContentPreview() {
    val list = listOf("Mining01" to "备注1", "Mining02" to "xxxxxx")
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(MaterialTheme.colorScheme.gray09),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SwitchAccountContent(accounts = list, onItemClick = {})
    }
}

/**
 * The sheet is shown or hidden through visibleState, which the caller shares with InfoBottomSheet.
 * Only the first element of each pair is passed to onItemClick, so callers must be able to
 * identify an account by its title alone.
 */
@Composable
fun SwitchAccountBottomSheet(
    visibleState: MutableState<Boolean>,
    title: String = stringResource(id = R.string.str_mine_switch_account_title),
    accounts: List<Pair<String, String>>,
    onClose: () -> Unit = {},
    onItemClick: ((String) -> Unit) = {},
) {
    InfoBottomSheet(
        visibleState,
        title,
        onClose,
    ) { SwitchAccountContent(accounts, onItemClick) }
}

@Composable
private fun SwitchAccountContent(accounts: List<Pair<String, String>>, onItemClick: ((String) -> Unit)) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Cap the list height so long account lists scroll
        LazyColumn(modifier = Modifier.heightIn(max = 600.dp)) {
            itemsIndexed(accounts) { index, item ->
                val (title, subtitle) = item
                AccountItem(title = title, subtitle = subtitle, onItemClick)
                // A divider goes only between rows. With three accounts, dividers follow rows 0
                // and 1 but not row 2. An empty list renders no rows and no dividers.
                if (index < accounts.size - 1) {
                    ViaThinDivider()
                }
            }
        }
    }
}

@Composable
private fun AccountItem(title: String, subtitle: String = "", onClick: ((String) -> Unit)) {
    Column(
        modifier =
            Modifier.fillMaxWidth()
                .clickable { onClick(title) }
                .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            title,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 22.sp
        )
        // When the subtitle is empty, the second Text is left out along with its 4dp top gap, so
        // rows without a subtitle are shorter.
        if (subtitle.isNotEmpty()) Text(
            subtitle,
            Modifier.padding(top = 4.dp),
            color = MaterialTheme.colorScheme.gray03,
            fontSize = 12.sp,
            lineHeight = 17.sp
        )
    }
}
