/*
 * Builds the composable lambdas for the widget configuration screen's previews: a top bar, the
 * screen content in several states, and two selection sheets. Content states come from
 * previewState, either as is or through copy, with changed fields such as accountId, an empty
 * account list and null coin modes and observers. Every callback passed is an empty lambda, so
 * taps and selections change nothing. Each sheet preview fills the screen with the theme's scrim
 * color, pads 8dp on each side and pins the sheet to the bottom center. No state is shared between
 * lambdas beyond the preview values they read.
 */
package com.dallavan.pool.modules.appwidget.config

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.ViaTopBar

/**
 * 小部件配置页的预览内容合集。
 *
 * 选择弹窗以其内容 `SearchSelectSheetContent` 的形式，叠放在 scrim 背景上进行预览。
 */
internal object `ComposableSingletons$WidgetConfigScreenKt` {

    /**
     * 配置页顶部标题栏。
     */
    internal val `lambda$-445415279`: @Composable () -> Unit = {
        ViaTopBar(stringResource(R.string.app_widget_config_title))
    }

    /**
     * 配置页内容：默认预览状态。
     */
    internal val `lambda$-674545225`: @Composable () -> Unit = {
        WidgetConfigContent(
            previewState,
            {},
            {},
            {},
            {},
            {},
        )
    }

    /**
     * 配置页内容：accountId 为 1 的预览状态。
     */
    internal val `lambda$-713122079`: @Composable () -> Unit = {
        WidgetConfigContent(
            previewState.copy(
                accountId = 1,
            ),
            {},
            {},
            {},
            {},
            {},
        )
    }

    /**
     * 配置页内容：暂无矿池账号。
     */
    internal val `lambda$-636412058`: @Composable () -> Unit = {
        WidgetConfigContent(
            previewState.copy(
                accounts = emptyList(),
                accountId = 1,
                poolCoinModes = null,
                observers = null,
                accountName = "",
            ),
            {},
            {},
            {},
            {},
            {},
        )
    }

    /**
     * 选择弹窗内容：账号列表。
     */
    internal val `lambda$1356866949`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.scrim)
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The third lambda returns true only for the entry whose userId is 2. The two-argument
            // lambda returns true for every pair, whatever its inputs. The fourth and sixth
            // lambdas read each entry's account and remark fields.
            SearchSelectSheetContent(
                previewAccounts,
                {},
                { account -> account.userId == 2 },
                { account -> account.account },
                { _, _ -> true },
                { account -> account.remark },
                {},
            )
        }
    }

    /**
     * 选择弹窗内容：观察员列表。
     */
    internal val `lambda$1276901012`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.scrim)
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The list holds exactly two observers. The predicate matches by observerId, so
            // previewGlobalObserver also passes only if its id equals previewObserver's. Labels
            // come from displayName() and subtitleText().
            SearchSelectSheetContent(
                listOf(previewObserver, previewGlobalObserver),
                {},
                { observer -> observer.observerId == previewObserver.observerId },
                { observer -> observer.displayName() },
                { _, _ -> true },
                { observer -> observer.subtitleText() },
                {},
            )
        }
    }
}
