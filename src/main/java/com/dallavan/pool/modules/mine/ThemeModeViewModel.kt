/*
 * Holds the chosen theme mode as a state flow and applies a new mode by restarting the app's task.
 * The flow starts from ThemeHelper.themeMode, or "light" when that is empty. updateTheme hands the
 * mode to ThemeHelper.applyTheme in a viewModelScope coroutine, then relaunches MainActivity on
 * its home tab with MineActivity stacked on top.
 */
package com.dallavan.pool.modules.mine

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.MainTabLayout
import com.dallavan.pool.utils.ThemeHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ThemeModeViewModel : ViewModel() {
    private val _currentModeFlow = MutableStateFlow("")
    val currentModeFlow = _currentModeFlow.asStateFlow()

    init {
        val theme = ThemeHelper.themeMode
        _currentModeFlow.value = if (theme.isEmpty()) "light" else theme
    }

    fun updateTheme(context: Context, currentMode: String) {
        viewModelScope.launch {
            ThemeHelper.applyTheme(currentMode)
        }

        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("tabChecked", MainTabLayout.POSITION_HOME)
        // CLEAR_TASK with NEW_TASK removes the existing task so MainActivity becomes its new root;
        // startActivities then places MineActivity above it, so pressing back from MineActivity
        // lands on the home tab.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        val mineIntent = Intent(context, MineActivity::class.java)
        context.startActivities(arrayOf(intent, mineIntent))
    }
}
