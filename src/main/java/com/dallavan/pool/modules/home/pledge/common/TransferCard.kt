/*
 * Draws a bordered card that shows the two ends of a transfer as a "from" row and a "to" row, with
 * a dot rail on the left and a swap icon on the right. One row shows the caller's account name
 * through AccountText, and the other shows the fixed main-account label. `plainLabel` picks which
 * row gets which. Only the account text reacts to taps, and only when `selectable` is true.
 */
package com.dallavan.pool.modules.home.pledge.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.ViaCircleDot
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.theme.colorDotGray
import com.dallavan.pool.ui.theme.colorOrange
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.inputBorder
import com.dallavan.pool.ui.theme.primaryBlue

/**
 * With the defaults (`plainLabel` false, `selectable` true), `currentAccount` appears in the
 * "from" row with an arrow, and taps on it call `onClick`.
 */
@Composable
fun TransferCard(
    currentAccount: String,
    selectable: Boolean = true,
    plainLabel: Boolean = false,
    onClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, MaterialTheme.colorScheme.inputBorder, RoundedCornerShape(12.dp))
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 49dp height with SpaceBetween spreads the five dots evenly from top to bottom. The
        // large orange dot lines up with the "from" row and the large blue dot with the "to" row.
        // Changing this height or the row spacing below can put the end dots out of line with
        // their rows.
        Column(
            modifier = Modifier.height(49.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ViaCircleDot(size = 7.dp, color = MaterialTheme.colorScheme.colorOrange)

            ViaCircleDot(size = 2.dp, color = MaterialTheme.colorScheme.colorDotGray)
            ViaCircleDot(size = 2.dp, color = MaterialTheme.colorScheme.colorDotGray)
            ViaCircleDot(size = 2.dp, color = MaterialTheme.colorScheme.colorDotGray)

            ViaCircleDot(size = 7.dp, color = MaterialTheme.colorScheme.primaryBlue)
        }

        // weight(1f) gives the text column all the width the dot rail and swap icon don't use,
        // which keeps the icon at the right edge.
        Column(
            modifier = Modifier.weight(1f).padding(start = 16.dp, end = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    stringResource(id = R.string.transfer_from),
                    color = MaterialTheme.colorScheme.gray03,
                    fontSize = 12.sp,
                    lineHeight = 12.sp
                )
                Spacer(modifier = Modifier.width(12.dp))
                // When `plainLabel` is true, this row shows the fixed main-account label and
                // `currentAccount` moves to the "to" row. When it is false, the account goes here.
                // The branch at the "to" row is the mirror of this one, so exactly one row shows
                // the account and the other shows the label.
                if (plainLabel) {
                    Text(
                        stringResource(id = R.string.main_account),
                        color = MaterialTheme.colorScheme.gray01,
                        fontSize = 14.sp
                    )
                } else {
                    AccountText(currentAccount = currentAccount, selectable, onClick)
                }
            }

            // The 10dp vertical padding around the divider is part of the space between the two
            // rows, so it affects how the dots line up.
            ViaThinDivider(modifier = Modifier.padding(vertical = 10.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    stringResource(id = R.string.transfer_to),
                    color = MaterialTheme.colorScheme.gray03,
                    fontSize = 12.sp,
                    lineHeight = 12.sp
                )
                Spacer(modifier = Modifier.width(12.dp))
                // This is the mirror of the "from" row's branch. If either branch changes, change
                // both, or the account could show in both rows or in neither.
                if (plainLabel) {
                    AccountText(currentAccount = currentAccount, selectable, onClick)
                } else {
                    Text(
                        stringResource(id = R.string.main_account),
                        color = MaterialTheme.colorScheme.gray01,
                        fontSize = 14.sp
                    )
                }
            }
        }

        // The icon has no click handler here. A null contentDescription makes accessibility
        // services skip it.
        Image(
            painter = painterResource(id = R.drawable.ic_asset_transfer_change),
            contentDescription = null,
        )
    }
}

/**
 * The clickable modifier is always on the row, but `onClick` runs only when `selectable` is true.
 * So a non-selectable account ignores taps.
 */
@Composable
private fun AccountText(currentAccount: String, selectable: Boolean = true, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier.clickable {
            if (selectable) {
                onClick()
            }
        },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            currentAccount,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp
        )

        // The trailing arrow appears only when `selectable` is true, so it shows exactly when a
        // tap will call `onClick`.
        if (selectable) {
            Spacer(modifier = Modifier.width(2.dp))
            Image(
                painter = painterResource(id = R.drawable.ic_transfer_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(14.dp)
            )
        }
    }
}

/**
 * Renders the default layout, with the given string in the "from" row followed by an arrow.
 */
@Preview(showBackground = true)
@Composable
private fun TransferCardPreview() {
    Box(modifier = Modifier.padding(16.dp)) {
        TransferCard(currentAccount = "main_account")
    }
}

/**
 * Renders with `plainLabel` set, which moves the given string to the "to" row.
 */
@Preview(showBackground = true)
@Composable
private fun ExtractCardPreview() {
    Box(modifier = Modifier.padding(16.dp)) {
        TransferCard(currentAccount = "main_account", plainLabel = true)
    }
}
