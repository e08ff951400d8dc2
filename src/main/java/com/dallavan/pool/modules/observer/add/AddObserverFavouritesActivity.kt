/*
 * Lets the user add a link with a remark to the observer list named by "currentType", either by
 * typing the link or by scanning it with the camera. The two text watchers keep the confirm button
 * enabled only while the link is non-empty and the remark is 1 to 32 characters long. Confirming
 * checks the input and calls the ViewModel; when liveObserverFavouritesBean emits, the page tells
 * ObserverRepository that the list changed, opens the detail page and closes itself. Scanning asks
 * for the camera permission first, then opens CaptureActivity and copies its result into the link
 * field.
 */
package com.dallavan.pool.modules.observer.add

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.didi.drouter.annotation.Router
import com.didi.drouter.api.DRouter
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityAddObserverFavouritesBinding
import com.dallavan.pool.modules.observer.ObserverRepository
import com.dallavan.pool.modules.observer.ObserverViewModel
import com.dallavan.pool.modules.observer.detail.ObserverDetailActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.KeyBoardUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Router(path = AddObserverFavouritesActivity.PAGE)
class AddObserverFavouritesActivity : Hilt_AddObserverFavouritesActivity<ActivityAddObserverFavouritesBinding>() {
    // 创建 ViewModel 并登记到页面的 ViewModel 列表
    private val viewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val model by viewModels<ObserverViewModel>()
        registerObs(model)
        mViewModelStore?.add(model)
        model
    }
    /**
     * Set from the intent in dealIntent; it picks the ViewModel call in addFavourites and is
     * passed on to the repository and the detail page.
     */
    private var currentType = "shared"

    /**
     * Handles CaptureActivity's result. Only RESULT_OK is looked at; result_type 1 is a successful
     * scan and 2 a failed one, and any other value shows nothing.
     */
    private val requestDataLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            val extras = it.data?.extras
            if (extras != null && extras.getInt("result_type") == 1) {
                val result = extras.getString("result_string")
                // An empty scan result leaves the field as it is, but the success toast below
                // still shows.
                if (!TextUtils.isEmpty(result)) {
                    binding.edtObserverLink.setText(result)
                    // Puts the cursor after the scanned text so further typing appends to it.
                    binding.edtObserverLink.setSelection(binding.edtObserverLink.text.length)
                }
                toast(R.string.success)
            } else if (extras != null && extras.getInt("result_type") == 2) {
                toast(R.string.fail)
            }
        }
    }

    override fun dealIntent() {
        // A missing extra falls back to "shared", the same default as the field.
        currentType = intent.getStringExtra("currentType") ?: "shared"
    }

    override fun getTitleId(): Int {
        return R.string.add_observer_favourites_link
    }

    override fun initDatas() {
        // Fires once per added item: it refreshes the repository's lists for this type, then hands
        // the bean to the detail page and closes this screen.
        viewModel.liveObserverFavouritesBean.observe(this) {
            toast(R.string.add_success)
            ObserverRepository.get().notifyObserversChanged(currentType)
            if (null == it.coin) {
                // A null coin is replaced with an empty string before the bean goes to the detail
                // page.
                it.coin = ""
            }
            ObserverDetailActivity.jump(currentType, it)
            finish()
        }

        binding.imgScan.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            sdk6AboveCamScanner()
        }

        binding.btnConfirm.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            addFavourites()
        }

        val linkWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: Editable?) {
                // The remark length is checked here as well, so typing in the link field cannot
                // re-enable the button while the remark is over 32 characters.
                binding.btnConfirm.isEnabled = (text?.isNotEmpty() == true && binding.edtObserverRemark.text.isNotEmpty() && binding.edtObserverRemark.text.toString().length <= 32)
            }
        }
        binding.edtObserverLink.addTextChangedListener(linkWatcher)
        // Keyed by the view id as a string, the same key onBackClick uses to look the watcher up
        // in textWatcherMap.
        linkWatcher.add(binding.edtObserverLink.id.toString())
        val remarkWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: Editable?) {
                // This only checks that both fields are non-empty; the length check below can then
                // turn the button off again.
                binding.btnConfirm.isEnabled = (text?.isNotEmpty() == true && binding.edtObserverLink.text.isNotEmpty())
                binding.edtObserverRemark.setTextSize(if (text?.isNotEmpty() == true) 16f else 14f)
                val length = text?.toString()?.length!!
                // For example, a 33-character remark turns the box red, shows the tip and disables
                // confirm; deleting one character brings back the normal box and leaves the button
                // as set on the line before.
                if (length > 32) {
                    binding.edtObserverRemark.background = ContextCompat.getDrawable(this@AddObserverFavouritesActivity, R.drawable.bg_add_worker_input_red)
                    binding.tvObserverRemarkTip.visibility = View.VISIBLE
                    binding.btnConfirm.isEnabled = false
                } else {
                    binding.edtObserverRemark.background = ContextCompat.getDrawable(this@AddObserverFavouritesActivity, R.drawable.bg_add_worker_input)
                    binding.tvObserverRemarkTip.visibility = View.GONE
                }
            }
        }
        binding.edtObserverRemark.addTextChangedListener(remarkWatcher)
        remarkWatcher.add(binding.edtObserverRemark.id.toString())
    }

    override fun initViews() {
        binding.edtObserverLink.isFocusableInTouchMode = true
        binding.edtObserverLink.isFocusable = true
        binding.edtObserverLink.requestFocus()
        // Waits 500 ms before opening the keyboard, so the focus requested above has time to
        // settle.
        binding.edtObserverLink.postDelayed(Runnable { KeyBoardUtils.showSoftInput(binding.edtObserverLink) }, 500)
    }

    private fun addFavourites() {
        val link = binding.edtObserverLink.text.toString()
        val remark = binding.edtObserverRemark.text.toString()

        if (TextUtils.isEmpty(link)) {
            toast(getString(R.string.observer_link_empty))
            return
        }
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            toast(getString(R.string.illegal_link))
            return
        }
        if (TextUtils.isEmpty(remark)) {
            toast(getString(R.string.remark_cant_empty))
            return
        }
        // Only "favourite" and "external_favourite" send a request; for any other type, including
        // the default "shared", the checks pass and nothing is sent.
        if (currentType == "favourite") {
            viewModel.addObserverFavourites(link, remark)
        } else if (currentType == "external_favourite") {
            viewModel.addExternalObsFavourites(link, remark)
        }
    }

    /**
     * 尝试打开相机，成功则进入扫码界面，否则弹出打开权限的弹框
     */
    private fun forward2CamScanner() {
        var canOpenCam = false
        var camera: Camera? = null

        try {
            camera = Camera.open()
            val mParameters = camera.getParameters()
            camera.setParameters(mParameters)
            canOpenCam = true
        } catch (e: Exception) {
            canOpenCam = false;
        }

        camera?.let {
            try {
                it.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (canOpenCam) {
            scanAddress()
        } else {
            showOpenPermissionDialog()
        }
    }

    /**
     * If the permission is already granted, the scan opens at once. Otherwise the system asks the
     * user, and onRequestPermissionsResult carries the flow on with the same request code.
     */
    private fun requireCameraPermission(activity: Activity) {
        try {
            //android6.0之后需要动态获取权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA),
                    REQUEST_CAMERA_PERMISSIONS)
            } else {
                scanAddress()
            }
        } catch (e: Exception) {
            // Any exception while checking or requesting the permission ends in the permission
            // dialog instead of the scanner.
            showOpenPermissionDialog()
        }
    }

    private fun scanAddress() {
        val intent = Intent(this@AddObserverFavouritesActivity, CaptureActivity::class.java)
        // The result comes back through requestDataLauncher.
        requestDataLauncher.launch(intent)
    }

    /**
     * The scan icon's click handler calls this; it only starts the permission check.
     */
    private fun sdk6AboveCamScanner() {
        requireCameraPermission(this)
    }

    private fun showOpenPermissionDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setMessage(
            getResources().getString(
                R.string.ask_permission
            )
        )
            .setPositiveButton(getResources().getString(R.string.ensure)) { dialog, which -> }
        val dialog: AlertDialog = builder.create()
        dialog.show()

        // getButton returns the button only after show() has been called, which is why it is
        // styled here and not on the builder.
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton?.let {
            it.setAllCaps(false)
            it.setTextColor(ContextCompat.getColor(this, R.color.buttonBlueBg))
        }
    }

    override fun onBackClick() {
        KeyBoardUtils.closeKeyBoard(binding.edtObserverLink, this)
        KeyBoardUtils.closeKeyBoard(binding.edtObserverRemark, this)
        // Removes the watchers saved under each field's id key before the base class handles going
        // back.
        binding.edtObserverLink.removeTextChangedListener(textWatcherMap?.get(binding.edtObserverLink.id.toString()))
        binding.edtObserverRemark.removeTextChangedListener(textWatcherMap?.get(binding.edtObserverRemark.id.toString()))
        super.onBackClick()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CAMERA_PERMISSIONS -> {
                // An empty result array means the request was cancelled; in that case nothing
                // happens.
                if (grantResults.isEmpty()) {
                    return
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanAddress()
                } else {
                    val shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this@AddObserverFavouritesActivity, Manifest.permission.CAMERA)
                    // When access is denied and no rationale should be shown, the system will not
                    // ask again, so the dialog asks the user to allow the camera themselves.
                    if (!shouldShowRequestPermissionRationale) { // 用户选择了不再提示
                        showOpenPermissionDialog()
                    }
                }
            }

            else -> {}
        }
    }

    companion object {
        const val PAGE = "/pool/account/observer/AddObserverFavouritesActivity"

        private const val REQUEST_CAMERA_PERMISSIONS = 1

        /**
         * Starts this page through DRouter; the type is read back in dealIntent as "currentType".
         */
        fun jump(type: String) {
            DRouter.build(PAGE)
                .putExtra("currentType", type)
                .start()
        }
    }
}
