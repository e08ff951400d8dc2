/*
 * Runs the screen for adding an observer: the user chooses a global or individual type, a mining
 * account for the individual type, permission checkboxes and a required remark. The account list
 * comes from the view model's change-user LiveData, which fills the parallel `accountNames` and
 * `changeUsers` lists that the account picker indexes together. The type picker flips `isGlobal`
 * and re-runs `refreshViews`, and `submitObserver` validates the form and then hands everything to
 * the verify screen. When an `AddObserverSuccessEvent` arrives over EventBus, the screen
 * broadcasts an update, opens the observer detail and closes itself.
 */
package com.dallavan.pool.account.observer

import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dallavan.pool.R
import com.dallavan.pool.event.AddObserverSuccessEvent
import com.dallavan.pool.account.observer.viewmodel.ObserverViewModel
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.main.mine.observer.ObserverUpdateEvent
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.KeyboardUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.databinding.ActivityAddObserverBinding
import com.dallavan.pool.main.home.lever.CommonMoreDialog
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.widget.SimpleTextWatcher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/pool/account/observer/addobserveractivity")
class AddObserverActivity : BaseBindingActivity<ActivityAddObserverBinding>() {
    /**
     * Dialog labels, in the same order as `changeUsers`, so a picked index also picks the matching
     * entry's id.
     */
    private val accountNames: MutableList<String> = ArrayList()
    private var isGlobal = false
    /**
     * Set only by the account picker; stays null until an account is chosen.
     */
    private var selectedAccountId: String? = null
    private var changeUsers: List<ChangeUserBean> = ArrayList()
    private val viewModel by lazy {
        ViewModelProvider(this).get(ObserverViewModel::class.java)
    }

    override fun getTitleId(): Int {
        return R.string.add_observer
    }

    override fun initData() {
        // Registration comes before anything else so that `onCloseAddDelegate` can receive the
        // success event sent after verification.
        EventBus.getDefault().register(this)
        loadAccounts()

        // Each emission appends that emission's account names and replaces `changeUsers` with the
        // new list.
        viewModel.getChangeUsers().observe(this, Observer { changeUsers ->
            for (i in changeUsers.indices) {
                accountNames.add(changeUsers[i].account)
            }
            this.changeUsers = changeUsers
        })
    }

    override fun initListeners() {
        // The screen opens in individual mode, because `isGlobal` starts false, with worker access
        // pre-ticked.
        mBinding.cboxWorker.isChecked = true
        refreshViews()

        mBinding.tvAuthorityType.let { ClickUtils.setClickListener(it) { showTypePicker() } }
        mBinding.tvMiningAccount.let { ClickUtils.setClickListener(it) { showAccountPicker() } }
        mBinding.tvConfirm.let { ClickUtils.setClickListener(it) { submitObserver() } }

        mBinding.editObserverRemark.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // The error styling is cleared only once text is present; it is set in
                // `submitObserver`.
                if (s.toString().isNotEmpty()) {
                    mBinding.editObserverRemark.background = ContextCompat.getDrawable(this@AddObserverActivity, R.drawable.shape_frame_style)
                    mBinding.tvObserverRemarkTip.visibility = View.GONE
                }
            }
        })
    }

    private fun submitObserver() {

        // The mining account is required only in individual mode, where its field is visible.
        if (!isGlobal) {
            if (TextUtils.isEmpty(mBinding.tvMiningAccount.text.toString())) {
                mBinding.tvMiningAccount.background = ContextCompat.getDrawable(this, R.drawable.shape_frame_style_empty)
                mBinding.tvObserverMiningAccountTip.visibility = View.VISIBLE
                return
            }
        }

        val remark = mBinding.editObserverRemark.text.toString()
        if (TextUtils.isEmpty(remark)) {
            mBinding.editObserverRemark.background = ContextCompat.getDrawable(this, R.drawable.shape_frame_style_empty)
            mBinding.tvObserverRemarkTip.visibility = View.VISIBLE
            return
        }

        // dashboard access is always granted
        val openDelegate = ArrayList<String>()
        // For example, with worker and asset ticked the list becomes ["dashboard", "worker",
        // "asset"].
        openDelegate.add("dashboard")
        if (mBinding.cboxWorker.isChecked) {
            openDelegate.add("worker")
        }

        if (mBinding.cboxProfit.isChecked) {
            openDelegate.add("profit")
        }

        if (mBinding.cboxAsset.isChecked) {
            openDelegate.add("asset")
        }

        if (mBinding.cboxShareProfit.isChecked) {
            openDelegate.add("share_profit")
        }


        if (isGlobal) {
            onRemarkSubmit(remark, openDelegate)
        } else {
            val accountId = selectedAccountId
            // If text was shown but no id was recorded, a toast is shown and submission stops; the
            // empty `let` only turns the toast call into the returned Unit.
            accountId ?: return ToastUtils.showToast(getString(R.string.please_select_account)).let {
            }
            goToVerify(accountId, remark, openDelegate)
        }
    }

    private fun loadAccounts() {
        viewModel.let { it.fetchChangeUsers() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseAddDelegate(addObserverSuccessEvent: AddObserverSuccessEvent) {
        // add success: open the observer detail and close current page
        EventBus.getDefault().post(ObserverUpdateEvent("shared"))
        showToast(R.string.add_success)
        ObserverDetailActivity.navigateToShared(addObserverSuccessEvent.observerBean)
        finish()
    }


    private fun showAccountPicker() {
        // Until the change-user list has loaded, tapping the field does nothing.
        if (accountNames.isNotEmpty()) {
            // The dialog preselects the shown account, or the first name when nothing has been
            // chosen yet.
            val accountDialog = CommonMoreDialog.newInstance(accountNames.toTypedArray(), if (TextUtils.isEmpty(mBinding.tvMiningAccount.text.toString())) accountNames[0] else mBinding.tvMiningAccount.text.toString())
            accountDialog.setOnItemClickListener { i, title ->
                if (changeUsers.isNotEmpty()) selectedAccountId = changeUsers[i].id
                mBinding.tvMiningAccount.text = title
                mBinding.tvMiningAccount.background = ContextCompat.getDrawable(this@AddObserverActivity, R.drawable.shape_frame_style)
                mBinding.tvObserverMiningAccountTip.visibility = View.GONE
            }
            accountDialog.show(supportFragmentManager)
        }

    }

    private fun showTypePicker() {
        // index 0 is the global observer type
        val titles = resources.getStringArray(R.array.observer_type)
        // Maps the current mode to its label; for example, the individual type preselects index 1.
        val selectedText = titles[if (isGlobal) 0 else 1]
        val typeDialog = CommonMoreDialog.newInstance(titles, selectedText)
        typeDialog.setOnItemClickListener { index, _ ->
            isGlobal = index == 0
            refreshViews()
        }
        typeDialog.show(supportFragmentManager)
    }

    private fun refreshViews() {
        // Leaving individual mode clears any pending account error so that it cannot linger
        // hidden.
        if (isGlobal) {
            mBinding.tvMiningAccount.background = ContextCompat.getDrawable(this, R.drawable.shape_frame_style)
            mBinding.tvObserverMiningAccountTip.visibility = View.GONE
        }
        mBinding.tvAuthorityType.text = getString(if (isGlobal) R.string.observer_global else R.string.observer_individual)
        mBinding.tvMiningAccountTitle.visibility = if (isGlobal) View.GONE else View.VISIBLE
        mBinding.tvMiningAccount.visibility = if (isGlobal) View.GONE else View.VISIBLE
        mBinding.tvGlobalObserverRemark.visibility = if (isGlobal) View.VISIBLE else View.GONE
    }

    fun onRemarkSubmit(remark: String, open_auth: ArrayList<String>) {
        // The global type is not tied to an account, so an empty account id is passed on.
        goToVerify("", remark, open_auth)
    }

    private fun goToVerify(accountId: String, remark: String, type: ArrayList<String>) {
        // Both the global and the individual path arrive here, and `isGlobal` is read at call time
        // to tell the verify screen which one it is.
        ObserverVerifyActivity.navigate(remark, accountId, isGlobal, type)
    }

    override fun hideKeyboard() {
        // The remark field is the only text input, so its soft keyboard is dismissed before the
        // base behaviour runs.
        KeyboardUtils.hideSoftInput(mBinding.editObserverRemark, this@AddObserverActivity)
        super.hideKeyboard()
    }

    companion object {
        fun navigate() {
            // The path must match this class's `@Route` annotation for ARouter to resolve it.
            ARouter.getInstance().build("/pool/account/observer/addobserveractivity").navigation()
        }
    }


}
