/*
 * Builds the auto-exchange settings block of an asset detail screen: a titled header, an on/off
 * row, and three label/value rows for currency, schedule and limit. AutoExchangeSettingSection
 * keeps none of the settings itself. The switch position, the currency and limit texts, and the
 * warning flag all come from the caller, and every tap goes back through the three lambdas. The
 * only local state is whether the explanation sheet is shown; tapping the title turns it on, and
 * the flag is handed to ViaBottomExplainDialog. Each row is drawn by the private
 * ExchangeSettingItem, and only the currency row has an edit icon.
 */
package com.dallavan.pool.modules.assets.detail

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.clickableNoRipple
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.composable.ViaDashedUnderlineText
import com.dallavan.pool.ui.composable.ViaSwitch
import com.dallavan.pool.ui.composable.ViaThickDivider
import com.dallavan.pool.ui.composable.dialog.ViaBottomExplainDialog
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.primaryBlue

/**
 * 自动折算设置 Section
 * 包含标题、开关、折算币种、折算时间、折算限额设置
 *
 * @param isSwitchChecked 开关是否开启
 * @param value 折算币种值（如 "BTC"）
 * @param rangeValue 折算限额值
 * @param showWarningIcon 是否显示警告图标
 * @param onSwitchChange 开关状态变化回调
 * @param onMoreClick 查看更多点击回调
 * @param onEditClick 编辑按钮点击回调
 */
@Composable
fun AutoExchangeSettingSection(
    isSwitchChecked: Boolean = false,
    value: String = stringResource(R.string.BTC),
    rangeValue: String = "0.005-2 BTC",
    showWarningIcon: Boolean = false,
    onSwitchChange: () -> Unit = {},
    onMoreClick: () -> Unit = {},
    onEditClick: () -> Unit = {}
) {

    // 为说明文字的显示隐藏
    val showExplainBottomSheet = remember {
        // remember keeps this flag across recompositions. It starts false, so the sheet is hidden
        // on first display, and it is false again if the section leaves composition and comes
        // back.
        mutableStateOf(false)
    }

    // Because of the Box, the explanation dialog can be placed after the column as a sibling, so
    // it is layered over the settings instead of being laid out inside them.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            ViaThickDivider()

            Spacer(modifier = Modifier.height(24.dp))

            // 自动折算设置标题
            BetweenRow(
                modifier = Modifier.padding(horizontal = 16.dp)
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Tapping the dashed-underlined title only sets the local flag to true; it
                    // calls none of the caller's lambdas.
                    ViaDashedUnderlineText(
                        text = stringResource(id = R.string.assets_auto_exchange_conversion_setting),
                        color = MaterialTheme.colorScheme.gray01,
                        onClick = { showExplainBottomSheet.value = true },
                        fontWeight = FontWeight.W600,
                    )

                    // When showWarningIcon is false, neither the icon nor its 8dp gap is emitted,
                    // so the title ends flush. The icon is decorative and has no content
                    // description.
                    if (showWarningIcon) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Image(
                            painter = painterResource(id = R.drawable.ic_warning_16),
                            contentDescription = null,
                            modifier = Modifier.size(14.dp)
                        )
                    }
                }

                // The view link sits at the right end of the header row and passes taps straight
                // to onMoreClick.
                Text(
                    text = stringResource(id = R.string.assets_view),
                    fontSize = 14.sp,
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .clickableNoRipple(onClick = onMoreClick),
                    color = MaterialTheme.colorScheme.primaryBlue,
                )
            }

            // 自动折算开关
            BetweenRow(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 22.dp)
            ) {
                // The label and the switch both call onSwitchChange, so a tap on either side
                // counts as one toggle request. The callback carries no new value, so the caller
                // must flip its own state and pass the result back as isSwitchChecked.
                Text(
                    text = stringResource(id = R.string.assets_auto_exchange_enable),
                    modifier = Modifier
                        .clickableNoRipple(onClick = onSwitchChange),
                    color = MaterialTheme.colorScheme.gray03,
                    fontSize = 14.sp,
                )

                // checked only shows the caller's value, so the switch keeps its old position
                // until the caller recomposes with a new isSwitchChecked.
                ViaSwitch(
                    checked = isSwitchChecked,
                    onCheckedChange = onSwitchChange,
                    width = 36.dp,
                    height = 20.dp
                )
            }

            // 折算币种
            ExchangeSettingItem(
                modifier = Modifier.padding(top = 20.dp),
                title = stringResource(id = R.string.assets_exchange_currency),
                value = value,
                showEditIcon = true,
                onEditClick = onEditClick
            )


            // 折算时间
            ExchangeSettingItem(
                modifier = Modifier.padding(top = 20.dp),
                title = stringResource(id = R.string.assets_exchange_time),
                value = stringResource(R.string.assets_monthly_run),
                showEditIcon = false,
            )


            // 折算限额
            ExchangeSettingItem(
                modifier = Modifier.padding(top = 20.dp),
                title = stringResource(id = R.string.assets_exchange_limit),
                value = rangeValue,
                showEditIcon = false
            )

            Spacer(modifier = Modifier.height(12.dp))

        }
        // The dialog gets the MutableState itself rather than a Boolean, so it reads the same flag
        // that the title sets.
        ViaBottomExplainDialog(
            show = showExplainBottomSheet,
            title = stringResource(id = R.string.assets_auto_exchange_conversion),
            content = stringResource(id = R.string.assets_explain_auto_exchange)
        )
    }


}

/**
 * 设置项
 * 显示标题、值，可选编辑图标
 *
 * @param title 标题
 * @param value 值
 * @param modifier Modifier
 * @param showEditIcon 是否显示编辑图标
 * @param onEditClick 编辑按钮点击回调
 */
@Composable
private fun ExchangeSettingItem(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    showEditIcon: Boolean = false,
    onEditClick: () -> Unit = {}
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
    ) {
        // editIconRef is always created, even when no icon is drawn, but it is only used in
        // constraints when showEditIcon is true.
        val (titleRef, valueRef, editIconRef) = createRefs()

        Text(
            text = title,
            modifier = Modifier.constrainAs(titleRef) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                bottom.linkTo(valueRef.top)
            },
            lineHeight = 14.sp,
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.gray03
        )

        Text(
            text = value,
            modifier = Modifier.constrainAs(valueRef) {
                start.linkTo(parent.start)
                // The value line sits 6dp under the title and starts at the same left edge.
                top.linkTo(titleRef.bottom, 6.dp)
                // The 16dp end margin keeps the text clear of the edit icon when there is one, and
                // otherwise leaves the same gap before the right edge.
                if (showEditIcon) {
                    end.linkTo(editIconRef.start, 16.dp)
                } else {
                    end.linkTo(parent.end, 16.dp)
                }
                // fillToConstraints makes the text exactly as wide as the space between its start
                // and end links. A long value, such as a wide limit range, therefore wraps before
                // it reaches the icon instead of running under it.
                width = Dimension.fillToConstraints
            },
            lineHeight = 20.sp,
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.gray01,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Start
        )

        if (showEditIcon) {
            Image(
                painter = painterResource(id = R.drawable.ic_yellow_edit_20),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(editIconRef) {
                        end.linkTo(parent.end)
                        // The 20dp icon is linked both to 6dp below the title and to the parent
                        // bottom, which centers it in the band where the value text sits.
                        top.linkTo(titleRef.bottom, 6.dp)
                        bottom.linkTo(parent.bottom)
                    }
                    .size(20.dp)
                    .clickableNoRipple(onClick = onEditClick)
            )
        }
    }
}

/**
 * Renders the section with the switch on and the warning icon shown, under two preview
 * configurations.
 */
@Preview(name = "AutoExchangeSettingSection - Light", showBackground = true)
@Preview(name = "AutoExchangeSettingSection - Dark", uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun AutoExchangeSettingSectionPreview() {
    PoolTheme(false) {
        AutoExchangeSettingSection(
            isSwitchChecked = true,
            value = "BTC",
            rangeValue = "0.005-2 BTC",
            showWarningIcon = true,
            onSwitchChange = {},
            onMoreClick = {},
            onEditClick = {}
        )
    }
}
