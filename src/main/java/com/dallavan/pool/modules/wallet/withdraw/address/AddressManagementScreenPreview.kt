package com.dallavan.pool.modules.wallet.withdraw.address

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.dallavan.pool.model.withdraw.AddressBookItem

@Preview(showBackground = true)
@Composable
fun AddressManagementScreenPreview() {
    val address = AddressBookItem(
        address = "12FT7tpSukPsbmSN1kshTBNKtXGM5ExpAA",
        label = "合伙人A地址"
    )
    // Fixed sample row; the empty onDelete makes delete taps do nothing here.
    AddressItemRow(address, onDelete = {})
}
