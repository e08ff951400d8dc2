/*
 * Shows the in-app language picker. Each row is a single-entry map from a display name in the
 * setting_language_array resource to whether it equals the current language description. Tapping a
 * row turns its position into a language key. That key is applied to the app, widgets and push
 * reporting, and is synced through the ViewModel when the user is logged in. The task is then
 * rebuilt with MainActivity on its home tab and MineActivity on top. The ViewModel is created
 * lazily, so it exists only once a logged-in language change first touches it.
 */
package com.dallavan.pool.modules.mine

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.databinding.ActivitySettingLanguageBinding
import com.dallavan.pool.databinding.ItemLanguageBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.MainTabLayout
import com.dallavan.pool.modules.appwidget.WidgetUpdater
import com.dallavan.pool.modules.push.FCMUtils
import com.dallavan.pool.utils.LanguageUtil
import dagger.hilt.android.AndroidEntryPoint
import com.dallavan.pool.router.RouteBuilder

@Router(path = LanguageSettingActivity.PAGE)
@AndroidEntryPoint
class LanguageSettingActivity : Hilt_LanguageSettingActivity<ActivitySettingLanguageBinding>() {

    private lateinit var adapter: LanguageAdapter

    private var currentLanguage: String = "default"

    /**
     * On first access this registers the ViewModel's observers and adds it to mViewModelStore,
     * creating that list if it is null. The only access is the logged-in branch of
     * updateSystemData.
     */
    private val viewModel: LanguageSettingViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val lazyViewModel = viewModels<LanguageSettingViewModel>()
        registerObs(lazyViewModel.value)
        mViewModelStore?.add(lazyViewModel.value)
        lazyViewModel.value
    }

    override fun getTitleId(): Int = R.string.person_menu_language

    override fun initViews() {
        adapter = LanguageAdapter()
        val mLinearLayoutManager = LinearLayoutManager(this)
        binding.recyclerViewLanguage.layoutManager = mLinearLayoutManager
        binding.recyclerViewLanguage.adapter = adapter
        val supportLanguageList =
            resources.getStringArray(R.array.setting_language_array)
        currentLanguage = LanguageUtil.getLanguageDes(this)
        val languageList = arrayListOf<Map<String, Boolean>>()
        supportLanguageList.forEach {
            // Selection is an exact string match with getLanguageDes. If no entry matches, no row
            // shows the check mark.
            val selected = it == currentLanguage
            languageList.add(hashMapOf(it to selected))
        }
        adapter.setList(languageList)
    }

    override fun initDatas() {
        adapter.setOnItemClickListener { _, _, position -> updateLanguage(position) }
    }

    inner class LanguageAdapter :
        BaseBindingQuickAdapter<Map<String, Boolean>, ItemLanguageBinding>() {


        override fun convert(
            holder: BaseBindingHolder,
            item: Map<String, Boolean>,
        ) {
            val binding = holder.getViewBinding<ItemLanguageBinding>()
            // Each item holds one entry, so this loop runs once. With more entries, the last entry
            // would overwrite the row.
            for (entry in item) {
                val language = entry.key
                val selected = entry.value
                binding.itemTvLanguage.text = language
                binding.itemImgSelected.visibility = if (selected) View.VISIBLE else View.GONE
            }
        }
    }


    private fun updateLanguage(position: Int) {
        // The positions are hard-coded, so they must follow the order of setting_language_array.
        // Reordering that array maps rows to the wrong language. Any position past 4 falls back to
        // english.
        val language = when (position) {
            0 -> "simple_chinese"
            1 -> "traditional_chinese"
            2 -> "english"
            3 -> "russia"
            4 -> "spanish"
            else -> "english"
        }

        updateSystemData(language)
    }

    /**
     * 更新app内部配置
     */
    private fun updateSystemData(language: String) {
        // The new language is stored before the widgets, the application configuration and the
        // push report are updated.
        LanguageUtil.setCurrentAppLanguage(this, language)
        //更新widget语言
        WidgetUpdater.applyLanguageChange(applicationContext)
        if (UserInfoManager.isLogin) {
            viewModel.syncLanguage()
        }
        // This passes the application context's current configuration to the Application, so its
        // configuration handling runs without a system change.
        AppModule.provideApplication()
            .onConfigurationChanged(AppModule.provideContext().resources.configuration)
        // The existing push id is reported again after the language change.
        updateFCMPush()
        launchMainActivity()

    }

    private fun updateFCMPush() {
        FCMUtils.pushReport(FCMUtils.getPushId())
    }

    private fun launchMainActivity() {
        val nextIntent = Intent(this, MainActivity::class.java).apply {
            putExtra("tabChecked", MainTabLayout.POSITION_HOME)
            // NEW_TASK together with CLEAR_TASK discards the whole back stack, including this
            // screen. The tabChecked extra opens the home tab.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val mineIntent = Intent(this, MineActivity::class.java)
        // With startActivities, MineActivity ends up on top of the new MainActivity, so the user
        // stays on the Mine screen and Back leads to the home tab.
        startActivities(
            arrayOf(
                nextIntent,
                mineIntent
            )
        )
    }

    companion object {
        const val PAGE = "/pool/main/setting/LanguageSettingActivity"

        fun jump() {
            RouteBuilder.create(PAGE).navigate()
        }
    }
}
