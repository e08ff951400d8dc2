/*
 * Screen for creating an observer: the user picks global or partial access, a mining account
 * (partial only), a required remark and permission checkboxes, then confirming hands everything to
 * ObserverVerifyActivity. Mining accounts come from the view model's accountsFlow and fill two
 * parallel lists: one of names for the picker dialog and one of beans whose id becomes mUserId.
 * The isGlobal flag drives both which fields updateAuthorityUI shows and which validation
 * clickConfirmBtn applies. When an AddObserverSuccessEvent arrives over EventBus, the screen
 * broadcasts ObserverUpdateEvent, opens the new observer's detail page and finishes.
 */
package com.dallavan.pool.main.mine.observer.add

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityAddObserverBinding
import com.dallavan.pool.main.mine.observer.ObserverUpdateEvent
import com.dallavan.pool.main.mine.observer.ObserverViewModel
import com.dallavan.pool.main.mine.observer.detail.ObserverDetailActivity
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.dallavan.pool.router.RouteBuilder
import com.dallavan.pool.event.AddObserverSuccessEvent

@Router(path = AddObserverActivity.PAGE)
class AddObserverActivity : BaseBindingActivity<ActivityAddObserverBinding>() {
    override val titleId: Int
        get() = R.string.add_observer

    /**
     * Account names shown in the picker; a position picked here is used to index mAccounts.
     */
    var mAccountArray = mutableListOf<String>()  
    var mAccounts = listOf<ChangeUserBean>()

    // View model is registered with the base activity's store and observers
    private val mViewModel: ObserverViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel: ObserverViewModel by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }
    private var isGlobal = false
    /**
     * Id of the chosen mining account; it stays null until an account is picked from a non-empty
     * mAccounts.
     */
    private var mUserId: String? = null  

    override fun initViews() {
        // Worker permission starts checked, and isGlobal starts false, so the first render shows
        // the partial-access layout.
        binding.cboxWorker.isChecked = true
        updateAuthorityUI()
        binding.tvAuthorityType.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            KeyBoardUtils.closeKeyBoard(binding.editObserverRemark, this@AddObserverActivity)
            showTypeDialog()
        }
        binding.tvMiningAccount.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            KeyBoardUtils.closeKeyBoard(binding.editObserverRemark, this@AddObserverActivity)
            showAccountDialog()
        }
        binding.tvConfirm.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            clickConfirmBtn()
        }

        val textWatcher : TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // This only clears the red error style once text exists; emptying the field again does
            // not bring the error back until confirm is pressed.
            override fun afterTextChanged(s: Editable?) {
                if(s.toString().isNotEmpty()) {
                    binding.editObserverRemark.background =
                        ContextCompat.getDrawable(
                            this@AddObserverActivity,
                            R.drawable.bg_corner_14_blue_e5f2ff
                        )
                    binding.tvObserverRemarkTip.visibility = View.GONE
                }
            }
        }

        binding.editObserverRemark.addTextChangedListener(textWatcher)
        // The watcher is stored under the view id so onBackClick can look it up in textWatcherMap
        // and detach it.
        add(textWatcher, binding.editObserverRemark.id.toString()) 
    }

    override fun onBackClick() {
        KeyBoardUtils.closeKeyBoard(binding.editObserverRemark, this)
        binding.editObserverRemark.removeTextChangedListener(textWatcherMap?.get(binding.editObserverRemark.id.toString()))
        super.onBackClick()
    }

    
    override fun initDatas() {
        // This registration is what lets onCloseAddDelegate receive the success event sent after
        // verification.
        EventBus.getDefault().register(this)
        fetchMiningAccount()

        lifecycleScope.launch { 
            // For each emission, every account name is appended to mAccountArray, and mAccounts is
            // replaced with the emitted list.
            mViewModel.accountsFlow.collect { 
                val temp = it
                for (i in temp.indices) {
                    mAccountArray.add(temp[i].account)
                }
                mAccounts = it
            }
        }
    }

    private fun fetchMiningAccount() {
        mViewModel.fetchMiningAccount()
    }

    /**
     * This runs on the main thread because it shows a toast, starts an activity and finishes this
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseAddDelegate(addObserverSuccessEvent: AddObserverSuccessEvent) {
        // The "shared" tag is carried by the ObserverUpdateEvent so that subscribers know which
        // list to refresh.
        EventBus.getDefault().post(ObserverUpdateEvent("shared"))
        toast(R.string.save_success)
        ObserverDetailActivity.jump(addObserverSuccessEvent.getObserverBean())
        finish()
    }

    private fun clickConfirmBtn() {
        // The account is only required for partial access. Global access skips this check because
        // the account field is hidden.
        if(!isGlobal && binding.tvMiningAccount.text.toString().isEmpty()) {
            binding.tvMiningAccount.background = ContextCompat.getDrawable(this, R.drawable.bg_corner_14_red_ffe5ef)
            binding.tvObserverMiningAccountTip.visibility = View.VISIBLE
            return
        }
        
        val remark = binding.editObserverRemark.text.toString()
        if(remark.isEmpty()) {
            binding.editObserverRemark.background = ContextCompat.getDrawable(this, R.drawable.bg_corner_14_red_ffe5ef)
            binding.tvObserverRemarkTip.visibility = View.VISIBLE
            return
        }
        
        // The dashboard permission is always granted
        val list = arrayListOf<String>()
        list.add("dashboard")
        // Checked boxes are added after "dashboard" in a fixed order. For example, with worker and
        // asset checked, the list is [dashboard, worker, asset].
        if(binding.cboxWorker.isChecked) {
            list.add("worker")
        }
        if(binding.cboxProfit.isChecked) {
            list.add("profit")
        }
        if(binding.cboxAsset.isChecked) {
            list.add("asset")
        }
        if(binding.cboxShareProfit.isChecked) {
            list.add("share_profit")
        }

        if(isGlobal) {
            addObserver(remark, list)
        }else {
            val userId = mUserId
            // This guards the case where the account text is set but no bean id was recorded.
            if (userId == null) {
                toast(getString(R.string.select_mining_account_tip))
                return
            }
            addObserver(userId, remark, list)
        }
    }

    private fun addObserver(remark: String, open_auth: ArrayList<String>) {
        // Global observers are not tied to an account, so an empty user id is passed.
        addObserver("", remark, open_auth)
    }

    private fun addObserver(
        userId: String, remark: String, open_auth: ArrayList<String>
    ) {
        // Creation is finished by the verification screen. The result returns here as
        // AddObserverSuccessEvent.
        ObserverVerifyActivity.jump(remark, userId, isGlobal, open_auth)
    }

    private fun showAccountDialog() {
        val accountArray = mAccountArray
        // If no accounts have loaded yet, the dialog is not shown.
        if(accountArray.isEmpty()) return
        val dialog = CommonMoreDialogFragment.newInstance(
            accountArray.toTypedArray(),
            if(binding.tvMiningAccount.text.toString().isEmpty()) accountArray[0] else binding.tvMiningAccount.text.toString()
        )
        dialog.setOnItemClickListener { position, value -> 
            if(mAccounts.isNotEmpty()){
                // The dialog position doubles as an index into mAccounts, which keeps the two
                // lists aligned.
                mUserId = mAccounts[position].id
            }
            binding.tvMiningAccount.text = value
            binding.tvMiningAccount.background = ContextCompat.getDrawable(this, R.drawable.bg_corner_14_blue_e5f2ff)
            binding.tvObserverMiningAccountTip.visibility = View.GONE
        }
        dialog.show(supportFragmentManager)
    }

    private fun showTypeDialog() {
        val typeArray = resources.getStringArray(R.array.observer_auth_type_array)
        val dialog = CommonMoreDialogFragment.newInstance(
            typeArray,
            typeArray[if(isGlobal) 0 else 1]
        )
        dialog.setOnItemClickListener { position, value -> 
            isGlobal = position == 0
            updateAuthorityUI()
        }
        dialog.show(supportFragmentManager)
    }

    private fun updateAuthorityUI() {
        // Switching to global clears any account error style, since that field becomes hidden.
        if(isGlobal) {
            binding.tvMiningAccount.background = ContextCompat.getDrawable(this, R.drawable.bg_corner_14_blue_e5f2ff)
            binding.tvObserverMiningAccountTip.visibility = View.GONE
        }
        binding.tvAuthorityType.text = getString(if(isGlobal) R.string.global else R.string.partial)
        binding.tvMiningAccountTitle.visibility = if(isGlobal) View.GONE else View.VISIBLE
        binding.tvMiningAccount.visibility = if(isGlobal) View.GONE else View.VISIBLE
        binding.tvGlobalObserverRemark.visibility = if(isGlobal) View.VISIBLE else View.GONE
    }

    companion object {
        const val PAGE = "/pool/account/observer/AddObserverActivity"

        fun jump() {
            RouteBuilder
                .create(PAGE)
                .navigate()
        }
    }
}
