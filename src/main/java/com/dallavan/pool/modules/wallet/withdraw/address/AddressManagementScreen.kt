/*
 * Shows one coin's withdrawal address book and lets the user add or delete entries. The view model
 * is built from coin and the initial list, and it exposes the list and a loading flag as flows
 * that the screen collects. Adding takes three steps: AddAddressDialog collects an address and a
 * remark, AddAddressVerifyActivity is launched with them, and only a successful result calls
 * addAddressToBookList. Deleting first stores the tapped item in deletingItem;
 * DeleteAddressDialog's confirm then passes that item's address and the localized success text to
 * deleteWithdrawAddressBook.
 */
package com.dallavan.pool.modules.wallet.withdraw.address

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.ViaEmptyPage
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.model.withdraw.AddressBookItem
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.ui.composable.ViaTopBar

/**
 * 地址管理：展示币种的提现地址簿，可添加（经安全验证）与删除地址。
 */
@Composable
fun AddressManagementScreen(
    coin: String,
    addressList: List<AddressBookItem>
) {
    val context = LocalContext.current
    // The factory's coin and list are used only when the view model is first created; on later
    // recompositions viewModel returns the existing instance, so a changed addressList argument
    // does not reach it.
    val viewModel = viewModel<AddressManagementViewModel>(
        factory = AddressManagementViewModelFactory(coin, addressList)
    )
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED; list changes
    // made in that time appear when it resumes.
    val addressBookList by viewModel.addressBookListFlow.collectAsStateWithLifecycle()
    val operateLoading by viewModel.operateLoadingStatusFlow.collectAsStateWithLifecycle()

    // These flags and the pending item use remember, not rememberSaveable, so a configuration
    // change resets them and closes any open dialog.
    val showAddDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val deletingItem = remember { mutableStateOf<AddressBookItem?>(null) }

    // 添加地址需先通过安全验证，验证成功后才把地址加入列表
    val verifyLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        // Both RESULT_OK and a true "success" extra are required; a cancelled or failed
        // verification adds nothing. Missing address or remark extras become empty strings through
        // orEmpty.
        if (result.resultCode == Activity.RESULT_OK && data?.getBooleanExtra("success", false) == true) {
            viewModel.addAddressToBookList(
                data.getStringExtra("address").orEmpty(),
                data.getStringExtra("remark").orEmpty()
            )
        }
    }

    // The back icon casts LocalContext to Activity, so this screen must be hosted directly by an
    // activity.
    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(R.string.address_management),
                onIconClick = {
                    (context as Activity).finish()
                }
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.gray09)
                .padding(paddingValues)
                .padding(horizontal = 16.dp)
        ) {
            // weight(1f) gives the list all the height left above the add button, so the button
            // stays at the bottom however long the list gets.
            Box(modifier = Modifier.weight(1f)) {
                if (addressBookList.isEmpty()) {
                    ViaEmptyPage()
                } else {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // Each row's lambda captures its own item, so a tap records that entry as
                        // the one to delete before the confirm dialog opens.
                        itemsIndexed(addressBookList) { index, item ->
                            AddressItemRow(item, onDelete = {
                                deletingItem.value = item
                                showDeleteDialog.value = true
                            })
                            // Dividers go only between rows. With 3 items, indexes 0 and 1 get one
                            // and index 2 (size - 1) does not.
                            if (index < addressBookList.size - 1) {
                                ViaThinDivider()
                            }
                        }
                    }
                }
            }
            ViaFillButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                text = stringResource(R.string.add_address),
                onClick = { showAddDialog.value = true }
            )
        }
    }

    // The add dialog hides itself before verification launches, so returning from
    // AddAddressVerifyActivity shows the plain list.
    AddAddressDialog(
        visibleState = showAddDialog,
        coin = coin,
        onConfirmClick = { address, remark ->
            showAddDialog.value = false
            val intent = Intent(context, AddAddressVerifyActivity::class.java).apply {
                // The keys AddAddressVerifyActivity.dealIntent reads.
                putExtra("coin", coin)
                putExtra("withdrawAddress", address)
                putExtra("remark", remark)
            }
            verifyLauncher.launch(intent)
        },
        onCloseClick = { showAddDialog.value = false },
    )

    // The text is resolved here, during composition, because stringResource can't be called inside
    // the onConfirmClick lambda; the view model receives the finished string.
    val deleteSuccess = stringResource(R.string.delete_success)
    // Confirm reads deletingItem and then clears it, and nothing is deleted when it is null.
    // Cancel clears it as well, so a later confirm can't act on an item the user backed out of.
    DeleteAddressDialog(
        visibleState = showDeleteDialog,
        onConfirmClick = {
            showDeleteDialog.value = false
            deletingItem.value?.let { viewModel.deleteWithdrawAddressBook(it.address, deleteSuccess) }
            deletingItem.value = null
        },
        onCloseClick = {
            showDeleteDialog.value = false
            deletingItem.value = null
        },
    )

    // The loading overlay is drawn after the screen content, so it covers the screen while the
    // view model reports an operation in progress.
    if (operateLoading) {
        ViaLoading()
    }
}

/**
 * 地址簿条目：备注、地址，右侧删除。
 */
@Composable
private fun AddressItemRow(
    item: AddressBookItem,
    onDelete: () -> Unit,
) {
    // Each address book row shows the remark above the address, with the delete icon at the right
    // end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) plus 12dp end padding keeps a long address wrapping inside this column
        // instead of pushing the delete icon out of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 12.dp)
        ) {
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
                lineHeight = 17.sp
            )
        }
        // Only the 20dp icon is clickable; tapping elsewhere in the row does nothing.
        Image(
            painter = painterResource(id = R.drawable.ic_close_circle),
            contentDescription = stringResource(R.string.del_address),
            modifier = Modifier
                .size(20.dp)
                .clickable { onDelete() }
        )
    }
}

/**
 * Renders a single AddressItemRow, not the whole screen.
 */
@Preview(showBackground = true)
@Composable
fun AddressManagementScreenPreview() {
    val address = AddressBookItem(
        address = "12FT7tpSukPsbmSN1kshTBNKtXGM5ExpAA",
        remark = "合伙人A地址"
    )
    // Fixed sample row; the empty onDelete makes delete taps do nothing here.
    AddressItemRow(address, onDelete = {})
}
