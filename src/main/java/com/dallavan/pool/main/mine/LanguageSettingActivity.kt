/*
 * Shows a selectable list of app languages and applies the one the user taps. Each row is a
 * single-entry map from a name in the language_values array to whether it matches the stored
 * language description, and the adapter draws a check mark for the true entry. A tap passes the
 * row position to updateLanguage, which maps it to a language key. updateSystemData then stores
 * that key, sends an update request if the user is logged in, passes the current configuration to
 * the application, and re-reports the push id. Finally it rebuilds the task with MainActivity and
 * then MineActivity.
 */
package com.dallavan.pool.main.mine

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.base.push.fcm.FCMUtils
import com.dallavan.pool.databinding.ActivitySettingLanguageBinding
import com.dallavan.pool.databinding.ItemLanguageBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.account.UserInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.dallavan.pool.router.RouteBuilder

@Router(path = LanguageSettingActivity.PAGE)
class LanguageSettingActivity : BaseBindingActivity<ActivitySettingLanguageBinding>() {
    companion object {
        const val PAGE = "/pool/main/setting/LanguageSettingActivity"
        fun jump() {
            RouteBuilder.with(PAGE).start()
        }
    }

    /**
     * Only a placeholder until initViews replaces it with the stored description.
     */
    private var currentLanguage: String = "default"
    private lateinit var adapter: LanguageAdapter

    override fun getTitleId(): Int = R.string.text_language
    override fun initViews() {
        adapter = LanguageAdapter()
        binding.recyclerViewLanguage.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewLanguage.adapter = adapter
        val languageNames = this.resources.getStringArray(R.array.language_values)
        currentLanguage = LanguageUtil.getLanguageDes(this)
        val dataList = mutableListOf<MutableMap<String, Boolean>>()
        for (name in languageNames) {
            // If the stored description equals the second array name, only the second map holds
            // true.
            dataList.add(mutableMapOf(name to (name == currentLanguage)))
        }
        adapter.setList(dataList)
    }

    override fun initDatas() {
        // The position is used as-is, so the order of language_values has to match the fixed index
        // table in updateLanguage.
        adapter.setOnItemClickListener { _, _, i ->
            updateLanguage(i)
        }
    }

    inner class LanguageAdapter :
        BaseBindingQuickAdapter<MutableMap<String, Boolean>, ItemLanguageBinding>() {
        override fun convert(
            holder: BaseBindingHolder,
            item: MutableMap<String, Boolean>
        ) {
            with(holder.viewBinding as ItemLanguageBinding) {
                // Each map has one entry, so this loop sets the text and check mark once.
                for ((language, currentFlag) in item) {
                    itemTvLanguage.text = language
                    itemImgSelected.visibility = if (currentFlag) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun launchMainActivity() {
        val mainActivity = Intent(this@LanguageSettingActivity, MainActivity::class.java).apply {
            putExtra("tabChecked", 0)
            // CLEAR_TASK finishes every activity in the task, this one included, so the screens
            // are rebuilt under the new language.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val userCenterIntent =
            Intent(this@LanguageSettingActivity, MineActivity::class.java)
        // MineActivity opens on top, with MainActivity beneath it on the first tab.
        startActivities(arrayOf(mainActivity, userCenterIntent))
    }

    //言語を変えた後にPUSHも更新する
    private fun updateFCMPush() {
        FCMUtils.pushReport(FCMUtils.getPushId())
    }

    private fun updateLanguage(languageIndex: Int) {
        // Any index outside 0 to 4 falls back to "english".
        val language = when (languageIndex) {
            0 -> "simple_chinese"
            1 -> "traditional_chinese"
            2 -> "english"
            3 -> "russia"
            4 -> "spanish"
            else -> {
                "english"
            }
        }
        updateSystemData(language)
    }

    private fun updateSystemData(language: String) {
        // Stored first, so the request, the configuration change and the restarted screens all run
        // after the new value is saved.
        LanguageUtil.setCurrentAppLanguage(this, language)
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
            // GlobalScope is not tied to this activity, so the request keeps running after
            // launchMainActivity clears the task.
            GlobalScope.launch(Dispatchers.Main) {
                val rsp = withContext(Dispatchers.IO) {
                    NetRequestManager.getService(IPoolApi::class.java).updateLanguage()
                }
                try {
                    rsp.getOrThrow()
                } catch (e: BizException) {
                    toast(e.message)
                }
            }
        }
        AppModule.provideApplication()
            .onConfigurationChanged(AppModule.provideContext().resources.configuration)
        updateFCMPush()
        launchMainActivity()
    }
}
