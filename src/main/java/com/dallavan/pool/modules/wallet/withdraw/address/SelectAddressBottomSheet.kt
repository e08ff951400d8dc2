/*
 * Shows a bottom sheet that lists address book entries, each tappable, with a button for address
 * management below the list. SelectAddressBottomSheet hands the caller's visibility state and
 * callbacks to InfoBottomSheet and supplies SelectAddressContent as its body. SelectAddressContent
 * draws either an empty placeholder or one AddressItemRow per entry. The caller owns the
 * MutableState that controls visibility, and this code only passes it on. The previews render a
 * single row, a filled list and an empty list.
 */
package com.dallavan.pool.modules.wallet.withdraw.address

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.ViaEmptyPage
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.model.withdraw.AddressBookItem
import com.dallavan.pool.ui.composable.InfoBottomSheet

/**
 * 选择地址
 */
@Composable
fun SelectAddressBottomSheet(
    visibleState: MutableState<Boolean>,
    addressList: List<AddressBookItem>,
    onDismiss: () -> Unit = {},
    onItemClick: (item: AddressBookItem) -> Unit = {},
    onAddressManagementClick: () -> Unit = {},
) {
    // visibleState is passed through unchanged, so the caller decides when the sheet shows.
    // onDismiss is wired here only to the sheet's close action, and the sheet is built with
    // dismissible set to false.
    InfoBottomSheet(
        visibleState = visibleState,
        title = stringResource(id = R.string.select_address),
        onCloseClick = onDismiss,
        dismissible = false,
        customContent = {
            SelectAddressContent(
                addressList = addressList,
                onItemClick = onItemClick,
                onAddressManagementClick = { onAddressManagementClick() }
            )
        }
    )
}

@Composable
private fun SelectAddressContent(
    addressList: List<AddressBookItem>,
    onItemClick: (item: AddressBookItem) -> Unit,
    onAddressManagementClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // For an empty list, a box of fixed 160dp height holds the empty placeholder, and the 16dp
        // spacer used after a filled list is skipped.
        if (addressList.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp), contentAlignment = Alignment.TopStart
            ) {
                ViaEmptyPage()
            }
        } else {
            // Each row's click lambda captures its own item, so onItemClick receives the entry
            // that was tapped rather than an index.
            addressList.forEachIndexed { index, item ->
                AddressItemRow(
                    item = item,
                    onClick = { onItemClick(item) }
                )
                // Dividers go only between rows. With four items, indices 0 to 2 pass the check,
                // giving three dividers and none after the last row.
                if (index < addressList.size - 1) {
                    ViaThinDivider(modifier = Modifier.padding(horizontal = 16.dp))
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        // The management button sits outside the empty check, so it is shown whether or not there
        // are any addresses.
        ViaOutlinedTextButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.address_management)
        ) { onAddressManagementClick() }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
private fun AddressItemRow(
    item: AddressBookItem,
    onClick: () -> Unit,
) {
    // clickable is applied before padding, so the 16dp vertical padding is part of the row's tap
    // area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The remark is drawn on top in larger, heavier gray01 text, and the address sits below it
        // in smaller gray02 text.
        Text(
            text = item.remark,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 22.sp
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = item.address,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 12.sp,
            textAlign = TextAlign.Start,
            lineHeight = 17.sp
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun AddressItemRowPreview() {
    val item = AddressBookItem(
        address = "12FT7tpSukPsbmSN1kshTBNKtXGM5ExpAA",
        remark = "合伙人A地址"
    )
    AddressItemRow(item = item) { }
}

@Preview(showBackground = true)
@Composable
private fun SelectAddressContentPreview() {
    // The four sample entries share one address and differ only in remark, which is enough to show
    // the rows and the dividers between them.
    val addressItems = mutableListOf<AddressBookItem>()
    addressItems += AddressBookItem(
        address = "12FT7tpSukPsbmSN1kshTBNKtXGM5ExpAA",
        remark = "合伙人A地址"
    )
    addressItems += AddressBookItem(
        address = "12FT7tpSukPsbmSN1kshTBNKtXGM5ExpAA",
        remark = "合伙人B地址"
    )
    addressItems += AddressBookItem(
        address = "12FT7tpSukPsbmSN1kshTBNKtXGM5ExpAA",
        remark = "合伙人C地址"
    )
    addressItems += AddressBookItem(
        address = "12FT7tpSukPsbmSN1kshTBNKtXGM5ExpAA",
        remark = "合伙人D地址"
    )
    SelectAddressContent(
        addressList = addressItems,
        onItemClick = { },
        onAddressManagementClick = { }
    )
}

@Preview(showBackground = true)
@Composable
private fun SelectAddressEmptyContentPreview() {
    // An empty list makes SelectAddressContent take the placeholder branch.
    val addressItems = mutableListOf<AddressBookItem>()
    SelectAddressContent(
        addressList = addressItems,
        onItemClick = { },
        onAddressManagementClick = { }
    )
}
