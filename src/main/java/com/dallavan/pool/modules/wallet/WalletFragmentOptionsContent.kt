/*
 * Renders a bottom sheet of asset-record options whose visibility is bound to the fragment's
 * showRecordsDialog state. Choosing an entry hides the sheet and opens the records screen for BTC,
 * passing the entry's position in the list.
 */
package com.dallavan.pool.modules.wallet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dallavan.pool.R
import com.dallavan.pool.modules.wallet.assetrecord.RecordsActivity
import com.dallavan.pool.ui.composable.OptionsBottomSheet
import com.dallavan.pool.utils.CoinUtil

class WalletFragmentOptionsContent(
    private val fragment: WalletFragment,
) {

    @Composable
    fun Content() {

        val showDialog = fragment.showRecordsDialog
        // The string array is read once and remembered across recompositions, so the list and the
        // positions computed from it stay stable.
        val items = remember {
            fragment.resources.getStringArray(R.array.assets).toList()
        }
        OptionsBottomSheet(
            visibleState = showDialog,
            titleList = items,
            onItemClick = {
                fragment.showRecordsDialog.value = false
                val index = items.indexOf(it)
                RecordsActivity.forward2Records(fragment.requireContext(), CoinUtil.COIN_BTC, index)
            },
            onCancelClick = {
                fragment.showRecordsDialog.value = false
            },
        )
    }
}
