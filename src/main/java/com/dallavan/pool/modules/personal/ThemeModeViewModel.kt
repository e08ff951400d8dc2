/*
 * Exposes the saved theme mode as a read-only StateFlow, loaded once from ThemeHelper at creation.
 * It applies a chosen mode by passing it to ThemeHelper and then relaunching the main and mine
 * screens.
 */
package com.dallavan.pool.modules.personal

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.mine.MineActivity
import com.dallavan.pool.utils.ThemeHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ThemeModeViewModel : ViewModel() {

    private val _currentModeFlow = MutableStateFlow("")
    val currentModeFlow: StateFlow<String> = _currentModeFlow.asStateFlow()

    init {

        _currentModeFlow.value = ThemeHelper.getThemeMode()
    }

    /**
     * 通知App更新主题
     */
    fun updateTheme(context: Context, currentMode: String) {
        //正式更新主题
        ThemeHelper.applyTheme(currentMode)

        //重启MainActivity和MineActivity
        val intent1 = Intent(context, MainActivity::class.java)
        intent1.putExtra("tabChecked", 0)
        // Clearing the task discards the existing screens, so none keep the old theme.
        intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        val intent2 = Intent(context, MineActivity::class.java)
        // The last intent ends up on top, leaving MainActivity beneath MineActivity.
        context.startActivities(arrayOf(intent1, intent2))
    }

}
