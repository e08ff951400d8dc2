/*
 * Base class for Glance app widgets that draws each widget from the Preferences held in its Glance
 * state and wraps the subclass UI in shared theming. provideGlance looks up the native widget id
 * once. Its provideContent block then reads the state, decodes WidgetData and passes it through
 * ThemedContent to the abstract WidgetContent. ThemedContent works out night mode, the app-locale
 * Context and both colour sets, and supplies them as composition locals. providePreview follows
 * the same path with fixed sample data and id 0.
 */
package com.dallavan.pool.modules.appwidget

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.LocalContext
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.modules.appwidget.model.WidgetData
import com.dallavan.pool.modules.appwidget.model.WidgetDisplayState
import com.dallavan.pool.modules.appwidget.ui.PoolWidgetTheme
import com.dallavan.pool.modules.appwidget.ui.LocalPoolWidgetColors
import com.dallavan.pool.modules.appwidget.utils.LocalAppLocaleContext
import com.dallavan.pool.modules.appwidget.utils.withAppLocale

/**
 * Glance Widget 基类
 *
 * 架构设计:
 * - provideGlance() 的 provideContent 块每次读取 LocalState 中的 Preferences,
 *   作为 widget 数据的统一来源
 *
 * 环境模型:
 * - 每个 ThemedContent 块独立捕获 Context,合成对应的 AppLocaleContext +
 *   PoolWidgetColors + ColorProviders,通过 CompositionLocalProvider 注入到子树
 *
 * 系统深色模式:
 * - 只认 UiModeManager.getNightMode() / Configuration.uiMode 的系统值
 */
@Keep
abstract class BaseGlanceWidget : GlanceAppWidget() {

    /**
     * 使用 Exact 模式：Widget 填满 launcher 分配给它的整个单元格区域
     */
    override val sizeMode: SizeMode = SizeMode.Exact

    /**
     * 按系统深色模式与应用语言准备配色和 Context,注入到 content:
     *   - locale 仅作为重新生成 AppLocaleContext 的 key
     */
    @Composable
    fun ThemedContent(
        locale: String? = null,
        content: @Composable () -> Unit,
    ) {
        val context = LocalContext.current
        // Night mode is read again on every composition rather than remembered, so a system change
        // reaches widgetColors through its remember key.
        val isNightMode = isSystemNightMode(context)
        val appLocaleContext = remember(locale, context) { context.withAppLocale() }

        val widgetColors = remember(context, isNightMode) {
            PoolWidgetTheme.widgetColors(context, isNightMode)
        }
        // Keyed only by context, so a night-mode change alone does not rebuild these GlanceTheme
        // colours; only widgetColors follows isNightMode.
        val colors = remember(context) {
            PoolWidgetTheme.colors(context)
        }

        CompositionLocalProvider(
            LocalPoolWidgetColors provides widgetColors,
            LocalAppLocaleContext provides appLocaleContext,
        ) {
            GlanceTheme(colors = colors) {
                content()
            }
        }
    }

    /**
     * An explicit UiModeManager setting decides first, and anything else falls back to the
     * configuration. MODE_NIGHT_YES gives true and MODE_NIGHT_NO gives false. MODE_NIGHT_AUTO, any
     * other mode, or a missing service (null) uses the UI_MODE_NIGHT bits of uiMode.
     */
    private fun isSystemNightMode(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        val uiModeNightMode = uiModeManager?.nightMode
        return uiModeNightMode == UiModeManager.MODE_NIGHT_YES ||
                (uiModeNightMode != UiModeManager.MODE_NIGHT_NO &&
                        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                        Configuration.UI_MODE_NIGHT_YES)
    }

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        logD(TAG, "provideGlance: id=$id")
        // If the lookup throws, the id falls back to 0, the same value previews pass, so
        // WidgetContent must accept 0.
        val appWidgetId = try {
            GlanceAppWidgetManager(context).getAppWidgetId(id)
        } catch (_: Exception) {
            0
        }
        // appWidgetId is captured outside the block, so it stays fixed while this block recomposes
        // with each new state.
        provideContent {
            val prefs = currentState<Preferences>()
            val data = readDataFromPreferences(prefs)
            // The stored locale is passed only so that ThemedContent rebuilds the locale Context
            // when the locale preference changes.
            ThemedContent(locale = prefs[WidgetUpdater.KEY_LOCALE]) {
                WidgetContent(
                    data = data ?: WidgetData(),
                    appWidgetId = appWidgetId,
                )
            }
        }
    }

    override suspend fun providePreview(context: Context, widgetCategory: Int) {
        provideContent {
            // No state is read here, so locale is null and the picker preview uses the current
            // Context.
            ThemedContent {
                WidgetContent(
                    data = PREVIEW_DATA,
                    appWidgetId = 0,
                )
            }
        }
    }

    private fun readDataFromPreferences(prefs: Preferences): WidgetData? {
        val jsonStr = prefs[WidgetUpdater.KEY_WIDGET_DATA]
        val data = WidgetUpdater.deserializeData(jsonStr)
        // A null result is only logged here; the caller supplies the placeholder.
        if (data == null) {
            logD(TAG, "no data in Preferences, showing blank placeholder")
        }
        return data
    }

    /**
     * 子类实现: 实际的 Widget UI 渲染
     *
     * 可使用的 CompositionLocals (全部由 BaseGlanceWidget 提供):
     * - localAppLocaleContext: 应用 locale 的 Context
     * - localPoolWidgetColors: widget 配色
     * 子类无需重新调用 ThemedContent
     *
     * @param data Widget 业务数据
     * @param appWidgetId 原生 Android appWidgetId，预览或获取失败时为 0
     */
    @Composable
    abstract fun WidgetContent(data: WidgetData, appWidgetId: Int)

    companion object {
        const val TAG = "PoolGlanceWidget"

        // Widget Picker 预览用的示例数据
        val PREVIEW_DATA = WidgetData(
            "SampleMiner1",
            "BTC",
            "12.35 T",
            "H/s",
            "12.35 T",
            "H/s",
            "20.24%",
            "10.12345678",
            "10.12345678",
            "199",
            "68",
            "32",
            WidgetDisplayState.NORMAL,
        )
    }
}
