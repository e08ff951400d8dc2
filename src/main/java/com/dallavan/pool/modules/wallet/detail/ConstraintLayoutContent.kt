/*
 * Lays out one account row inside a ConstraintLayout scope. The account text sits at the top
 * start, and the optional remark and the same-setting warning stack below it, sharing its start
 * edge. The checkbox sits at the end and is disabled whenever isSameConfig is true. Refs are
 * created from the scope first, and the texts are then linked to each other through them, so the
 * vertical order comes from these links rather than from the order of the calls.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.checkbox.ViaChooseCheckbox
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray03

class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val isSameConfig: Boolean,
    private val isChecked: Boolean,
    private val onCheckedChange: () -> Unit,
    private val account: String,
    private val remark: String
) {
    @Composable
    operator fun invoke() {
        // Create references
        val (accountRef, remarkRef, warnRef, checkboxRef) = scope.createRefs()

        // Checkbox at the end
        ViaChooseCheckbox(
            modifier = with(scope) {
                // Linking both top and bottom to the parent centres the checkbox vertically in the
                // row, whatever the height of the text column.
                Modifier.constrainAs(checkboxRef) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            },
            checked = isChecked,
            enabled = !isSameConfig,
            onClick = onCheckedChange
        )

        // Account Text at Start
        Text(
            text = account,
            modifier = with(scope) {
                Modifier.constrainAs(accountRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                }
            },
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )

        // Remark Text
        if (remark.isNotEmpty()) {
            // An empty remark is never composed, so remarkRef then has no element behind it, and
            // the warning below must not anchor to it.
            Text(
                text = remark,
                modifier = with(scope) {
                    Modifier.constrainAs(remarkRef) {
                        start.linkTo(accountRef.start)
                        // The remark's top follows the account text's bottom.
                        top.linkTo(accountRef.bottom)
                    }
                },
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 12.sp,
                lineHeight = 17.sp
            )
        }

        // Warning Text, placed below the remark if there is one, otherwise below the account
        if (isSameConfig) {
            // With remark "A" the warning goes under the remark; with an empty remark it goes
            // directly under the account text.
            val anchorRef = if (remark.isNotEmpty()) remarkRef else accountRef
            Text(
                text = stringResource(R.string.bitcoin_ewallet_same_setting_account_warning),
                modifier = with(scope) {
                    Modifier.constrainAs(warnRef) {
                        // Linking start to the anchor's start keeps the warning aligned with the
                        // text above it rather than with the parent edge.
                        start.linkTo(anchorRef.start)
                        top.linkTo(anchorRef.bottom)
                    }
                },
                color = MaterialTheme.colorScheme.colorWarning,
                fontSize = 12.sp,
                lineHeight = 17.sp
            )
        }
    }
}
