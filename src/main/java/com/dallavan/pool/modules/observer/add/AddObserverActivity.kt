/*
 * Collects the settings for a new observer and hands them to ObserverVerifyActivity through an
 * activity-result launcher. The settings are a scope (global or one mining account), a required
 * remark and a set of permission checkboxes. Mining accounts come from ObserverViewModel's
 * accountsFlow in initDatas and fill two parallel lists: names for the picker dialog and beans
 * whose ids become mUserId. isGlobal drives both validation and layout, and updateAuthorityUI must
 * run whenever it changes. Only a successful verification result that carries an ObserverBean
 * closes this screen, after the detail page has been opened.
 */
package com.dallavan.pool.modules.observer.add

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityAddObserverBinding
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.modules.observer.ObserverRepository
import com.dallavan.pool.modules.observer.ObserverViewModel
import com.dallavan.pool.modules.observer.detail.ObserverDetailActivity
import com.dallavan.pool.modules.observer.model.ObserverBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.didi.drouter.api.DRouter
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import kotlinx.coroutines.launch

/**
 * 挖矿账号观察者->添加
 */
@Router(path = AddObserverActivity.PAGE)
@AndroidEntryPoint
class AddObserverActivity : Hilt_AddObserverActivity<ActivityAddObserverBinding>() {
    companion object {
        const val PAGE = "/pool/account/observer/AddObserverActivity"

        fun jump() {
            DRouter.build(PAGE).start()
        }
    }

    /**
     * Stays null until an item is picked in the account dialog, and clickConfirmBtn refuses a
     * non-global submit while it is null.
     */
    private var mUserId: String? = null
    /**
     * Changed only by the type dialog, where position 0 means global and any other position means
     * per-account scope.
     */
    private var isGlobal = false
    private val observerVerifyLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val data: Intent? = result.data
            val observerBean = data?.let {
                IntentCompat.getParcelableExtra(it, "observerBean", ObserverBean::class.java)
            }
            // A cancelled result, or one without the "observerBean" extra, does nothing, so the
            // user stays on the filled form.
            if (result.resultCode == RESULT_OK && observerBean != null) {
                onObserverAdded(observerBean)
            }
        }

    /**
     * Holds names in the same order as mAccounts, so a dialog position indexes both lists.
     */
    private var mAccountArray: MutableList<String> = ArrayList() // 挖矿账号列表
    private var mAccounts: List<ChangeUserBean> = ArrayList()

    // The view model is kept in the activity's store and registered for observation
    private val mViewModel: ObserverViewModel by lazy {
        // The store list is created on first access, which happens when initDatas calls
        // fetchMiningAccount.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModelLazy = viewModels<ObserverViewModel>()
        registerObs(viewModelLazy.value)
        mViewModelStore?.add(viewModelLazy.value)
        viewModelLazy.value
    }

    override fun getTitleId(): Int {
        return R.string.authority_add
    }

    override fun initViews() {
        // Worker permission starts checked, so an untouched form submits ["dashboard", "worker"].
        binding.cboxWorker.isChecked = true
        // Lays out the default per-account scope, because isGlobal starts false.
        updateAuthorityUI()
        binding.tvAuthorityType.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            // Hides the keyboard before the dialog opens so it does not cover the picker.
            KeyBoardUtils.closeKeyBoard(binding.editObserverRemark, this)
            showTypeDialog()
        }
        binding.tvMiningAccount.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            KeyBoardUtils.closeKeyBoard(binding.editObserverRemark, this)
            showAccountDialog()
        }
        binding.tvConfirm.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            clickConfirmBtn()
        }
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only clears the red error state; emptying the field again does not restore it,
                // since the red state is set only in clickConfirmBtn.
                if (s.toString().isNotEmpty()) {
                    binding.editObserverRemark.background =
                        ContextCompat.getDrawable(this@AddObserverActivity, R.drawable.padding16_bg_white)
                    binding.tvObserverRemarkTip.visibility = View.GONE
                }
            }
        }
        binding.editObserverRemark.addTextChangedListener(textWatcher)
        // Registers the watcher under the remark field's id as a string, the same key onBackClick
        // uses to fetch it from textWatcherMap.
        textWatcher.add(binding.editObserverRemark.id.toString())
    }

    override fun onBackClick() {
        KeyBoardUtils.closeKeyBoard(binding.editObserverRemark, this)
        // Detaches the remark watcher before the base class handles the back navigation.
        binding.editObserverRemark.removeTextChangedListener(textWatcherMap?.get(binding.editObserverRemark.id.toString()))
        super.onBackClick()
    }

    private fun clickConfirmBtn() {
        // The account check is skipped in global scope, where the account row is hidden.
        if (!isGlobal && TextUtils.isEmpty(binding.tvMiningAccount.text.toString())) {
            binding.tvMiningAccount.background =
                ContextCompat.getDrawable(this, R.drawable.padding16_bg_red)
            binding.tvObserverMiningAccountTip.visibility = View.VISIBLE
            return //挖矿账号必填
        }
        val remark: String = binding.editObserverRemark.text.toString() //备注
        if (TextUtils.isEmpty(remark)) {
            binding.editObserverRemark.background =
                ContextCompat.getDrawable(this, R.drawable.padding16_bg_red)
            binding.tvObserverRemarkTip.visibility = View.VISIBLE
            return
        }
        //权限，默认必须有"dashboard" 权限
        val open_auth: ArrayList<String> = ArrayList()
        // Permissions are appended in checkbox order, e.g. profit and asset checked with worker
        // cleared gives ["dashboard", "profit", "asset"].
        open_auth.add("dashboard")
        if (binding.cboxWorker.isChecked) {
            open_auth.add("worker")
        }
        if (binding.cboxProfit.isChecked) {
            open_auth.add("profit")
        }
        if (binding.cboxAsset.isChecked) {
            open_auth.add("asset")
        }
        if (binding.cboxShareProfit.isChecked) {
            open_auth.add("share_profit")
        }
        // Global scope goes through the overload that sends an empty userId.
        if (isGlobal) {
            addObserver(remark, open_auth)
        } else {
            if (mUserId == null) {
                toast(getString(R.string.pls_select_mining_account))
                return
            }
            addObserver(mUserId!!, remark, open_auth)
        }
    }

    /**
     * 添加
     */
    private fun addObserver(remark: String, open_auth: ArrayList<String>) {
        // Delegates with an empty userId, since a global observer is not tied to one mining
        // account.
        addObserver("", remark, open_auth)
    }

    private fun addObserver(userId: String, remark: String, open_auth: ArrayList<String>) {
        // The result comes back to observerVerifyLauncher, which calls onObserverAdded on success.
        observerVerifyLauncher.launch(ObserverVerifyActivity.createIntent(this, remark, userId, isGlobal, open_auth))
    }

    private fun fetchMiningAccount() {
        mViewModel.fetchMiningAccount()
    }

    private fun onObserverAdded(observerBean: ObserverBean) {
        // Tells the repository that the "shared" list changed, so screens reading it can reload.
        ObserverRepository.get().notifyObserversChanged("shared")
        toast(R.string.add_success)
        ObserverDetailActivity.jump(observerBean)
        // Finishing after starting the detail page means back from the detail page does not return
        // to this form.
        finish()
    }

    private fun showAccountDialog() {
        // Does nothing until accountsFlow has delivered at least one account.
        if (mAccountArray.isNotEmpty()) {
            // Preselects the current selection, or the first account when nothing is chosen yet.
            val dialogFragment = CommonMoreDialogFragment.newInstance(
                mAccountArray.toTypedArray(),
                if (TextUtils.isEmpty(binding.tvMiningAccount.text.toString())) mAccountArray[0] else binding.tvMiningAccount.text.toString()
            )
            dialogFragment.setOnItemClickListener { position, item ->
                if (mAccounts.isNotEmpty()) {
                    // Relies on mAccountArray and mAccounts sharing order; e.g. picking position 2
                    // takes the id of the third bean.
                    mUserId = mAccounts[position].id
                }
                binding.tvMiningAccount.text = item
                binding.tvMiningAccount.background =
                    ContextCompat.getDrawable(this, R.drawable.padding16_bg_white)
                binding.tvObserverMiningAccountTip.visibility = View.GONE
            }
            dialogFragment.show(supportFragmentManager)
        }
    }

    override fun initDatas() {
        fetchMiningAccount()
        lifecycleScope.launch {
            // Appends names for each emitted list and replaces mAccounts with it.
            mViewModel.accountsFlow.collect {
                for (i in 0 until it.size) {
                    mAccountArray.add(it[i].account)
                }
                mAccounts = it
            }
        }
    }

    private fun showTypeDialog() {
        val authorityArray = resources.getStringArray(R.array.observer_authority_array)
        // Highlights index 0 for global scope and index 1 for account scope, matching the mapping
        // used in the click listener below.
        val type = if (isGlobal) authorityArray[0] else authorityArray[1]
        val dialogFragment = CommonMoreDialogFragment.newInstance(authorityArray, type)
        // Picking position 0 sets isGlobal to true, and updateAuthorityUI then hides the account
        // row.
        dialogFragment.setOnItemClickListener { position, item ->
            isGlobal = position == 0
            updateAuthorityUI()
        }
        dialogFragment.show(supportFragmentManager)
    }

    private fun updateAuthorityUI() {
        // Clears any red error on the account field when switching to global, since it no longer
        // needs a value.
        if (isGlobal) {
            binding.tvMiningAccount.background =
                ContextCompat.getDrawable(this, R.drawable.padding16_bg_white)
            binding.tvObserverMiningAccountTip.visibility = View.GONE
        }
        binding.tvAuthorityType.text =
            getString(if (isGlobal) R.string.global_authority else R.string.mining_account_authority)
        // The account title and field are shown only in account scope, and the global remark only
        // in global scope.
        binding.tvMiningAccountTitle.visibility = if (isGlobal) View.GONE else View.VISIBLE
        binding.tvMiningAccount.visibility = if (isGlobal) View.GONE else View.VISIBLE
        binding.tvGlobalObserverRemark.visibility = if (isGlobal) View.VISIBLE else View.GONE
    }

}
