/*
 * Collects a link and a remark, validates them, and asks ObserverViewModel to save them as an
 * observer favourite of the type passed in through the intent. The link can be typed or filled in
 * by a QR scan. Tapping the scan icon checks camera access, launches CaptureActivity through
 * requestDataLauncher, and writes the returned text into the link field. Two text watchers set the
 * confirm button after every edit. When the view model publishes the saved bean, the screen posts
 * an ObserverUpdateEvent, opens the detail page and finishes.
 */
package com.dallavan.pool.main.mine.observer.add

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.didi.drouter.annotation.Router
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityAddObserverFavouritesBinding
import com.dallavan.pool.main.mine.observer.ObserverUpdateEvent
import com.dallavan.pool.main.mine.observer.ObserverViewModel
import com.dallavan.pool.main.mine.observer.detail.ObserverDetailActivity
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.KeyBoardUtils
import org.greenrobot.eventbus.EventBus
import com.dallavan.pool.router.RouteBuilder

@Router(path = AddObserverFavouritesActivity.PAGE)
@Suppress("DEPRECATION")
class AddObserverFavouritesActivity : BaseBindingActivity<ActivityAddObserverFavouritesBinding>() {

    companion object {
        const val PAGE = "/pool/account/observer/AddObserverFavouritesActivity"
        private const val REQUEST_CAMERA_PERMISSIONS = 0x01
        /**
         * Puts the type under the "currentType" extra, which dealIntent reads back and
         * addFavourites later switches on.
         */
        fun jump(type: String) {
            RouteBuilder.build(PAGE)
                .putString("currentType", type)
                .start()
        }
    }

    /**
     * "shared" is the fallback when no extra is given; it matches neither branch in addFavourites,
     * so confirm then sends no request.
     */
    private var currentType = "shared"

    /**
     * Built on first use, which is the observe call in initDatas. It is also passed to registerObs
     * and appended to mViewModelStore, and that list is created here if it is still null.
     */
    private val viewModel: ObserverViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val lazyViewModel = viewModels<ObserverViewModel>()
        registerObs(lazyViewModel.value)
        mViewModelStore?.add(lazyViewModel.value)
        lazyViewModel.value
    }

    override fun dealIntent() {
        currentType = intent.getStringExtra("currentType") ?: "shared"
    }

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires; scanAddress launches it.
     */
    private val requestDataLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val bundle = data?.extras
                // result_type: 1 = scan succeeded, 2 = scan failed
                if (bundle != null && bundle.getInt("result_type") == 1) {
                    val uri = bundle.getString("result_string")
                    if (!TextUtils.isEmpty(uri)) {
                        binding.edtObserverLink.setText(uri)
                        // Moves the cursor to the end of the scanned text so further typing
                        // appends to it.
                        binding.edtObserverLink.setSelection(binding.edtObserverLink.text.length)
                    }
                    // The success toast shows even when the returned string is empty and the field
                    // is left unchanged.
                    toast(this, R.string.scan_succeeded)
                } else if (bundle != null && bundle.getInt("result_type") == 2) {
                    toast(this, R.string.scan_failed)
                }
            }
        }

    override fun getTitleId(): Int = R.string.add_observer_favourites
    override fun initViews() {
        binding.edtObserverLink.apply {
            isFocusableInTouchMode = true
            isFocusable = true
            requestFocus()
            // Focus is taken at once, but the soft keyboard is requested 500 ms later rather than
            // immediately.
            postDelayed({
                KeyBoardUtils.showSoftInput(binding.edtObserverLink)
            }, 500)
        }
    }

    override fun initDatas() {

        // Runs on every bean the view model posts. A null coin is replaced with an empty string
        // before the bean is handed to ObserverDetailActivity.jump, and the screen then closes.
        viewModel.liveObserverFavouritesBean.observe(this) {
            toast(this, R.string.save_success)
            EventBus.getDefault().post(ObserverUpdateEvent(currentType))
            if (it.coin == null) {
                it.coin = ""
            }
            ObserverDetailActivity.jump(currentType, it)
            finish()
        }

        binding.imgScan.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Below API 23, camera access is granted at install time, so it is probed by opening
            // the camera; from API 23 on, the runtime permission path is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                forward2CamScanner()
            } else {
                sdk6AboveCamScanner()
            }
        }

        binding.btnConfirm.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            addFavourites()
        }

        binding.edtObserverLink.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                binding.btnConfirm.isEnabled =
                    if (s != null && s.isNotEmpty()) binding.edtObserverRemark.text.isNotEmpty() && binding.edtObserverRemark.text.toString().length<=32 else false
            }
        }.also {
            // Stores the watcher under the view id as a string so onBackClick can fetch it from
            // getTextWatcherMap and detach it.
            add(it, binding.edtObserverLink.id.toString())
        })

        binding.edtObserverRemark.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                binding.btnConfirm.isEnabled =
                    if (s != null && s.isNotEmpty()) binding.edtObserverLink.text.isNotEmpty() else false
                // Text size is 16 while the remark has content and 14 when it is empty.
                binding.edtObserverRemark.textSize = if (s != null && s.isNotEmpty()) 16f else 14f
                // Remarks longer than 32 characters are rejected
                if (s!!.toString().length > 32) {
                    ContextCompat.getDrawable(this@AddObserverFavouritesActivity, R.drawable.bg_edt_observer_favourites_error).let {
                        binding.edtObserverRemark.background = it
                    }
                    binding.tvObserverRemarkTip.visibility = View.VISIBLE
                    binding.btnConfirm.isEnabled = false
                } else {
                    ContextCompat.getDrawable(this@AddObserverFavouritesActivity, R.drawable.bg_edt_observer_favourites).let {
                        binding.edtObserverRemark.background = it
                    }
                    binding.tvObserverRemarkTip.visibility = View.GONE
                }

            }
        }.also {
            add(it, binding.edtObserverRemark.id.toString())
        })

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is read because only CAMERA is requested. A grant starts the scan.
        // A denial opens the dialog only when the system will no longer show a rationale, and
        // otherwise does nothing.
        if (requestCode == REQUEST_CAMERA_PERMISSIONS) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanAddress()
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        showOpenPermissionDialog()
                    }
                }
            }
        }
    }

    // Before runtime permissions, probe the camera by opening it
    private fun forward2CamScanner() {
        var canUseCamera: Boolean
        var camera: Camera? = null
        try {
            // Opening the camera and writing its parameters back throws when the camera cannot be
            // used, and that exception is the failure signal.
            camera = Camera.open()
            val camPara = camera.parameters
            camera.parameters = camPara
            canUseCamera = true
        } catch (e: Exception) {
            canUseCamera = false
        }
        // The camera is released whether or not the probe succeeded, so the scanner can open it
        // next.
        try {
            if (camera != null) {
                camera.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (canUseCamera) {
            scanAddress()
        } else {
            showOpenPermissionDialog()
        }
    }

    private fun requireCameraPermission(activity: Activity) {
        try {
            // If permission is already held, scanning starts directly; otherwise the answer
            // arrives in onRequestPermissionsResult under REQUEST_CAMERA_PERMISSIONS.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA),
                    REQUEST_CAMERA_PERMISSIONS
                )
            } else {
                scanAddress()
            }
        } catch (e: Exception) {
            showOpenPermissionDialog()
        }
    }

    private fun scanAddress() {
        val intent = Intent(this, CaptureActivity::class.java)
        requestDataLauncher.launch(intent)
    }

    private fun sdk6AboveCamScanner() {
        requireCameraPermission(this)
    }

    private fun showOpenPermissionDialog() {
        val message = resources.getString(R.string.manual_open_camera_permission)
        val positiveButtonText = resources.getString(R.string.common_yes)
        val builder = AlertDialog.Builder(this)
        // The dialog only informs the user; its positive button just dismisses it.
        builder.setMessage(message).setPositiveButton(positiveButtonText) { _, _ -> }
        val dialog = builder.create()
        dialog.show()
        // getButton is called after show(), once the dialog's buttons exist; the safe call skips
        // styling if none is returned.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
            it.isAllCaps = false
            it.setTextColor(ContextCompat.getColor(this, R.color.color_6876FF))
        }
    }

    private fun addFavourites() {
        val inputAddress = binding.edtObserverLink.text.toString()
        val remark = binding.edtObserverRemark.text.toString()
        if (TextUtils.isEmpty(inputAddress)) {
            toast(this, getString(R.string.input_url_address))
            return
        }
        if (!inputAddress.startsWith("http://") && !inputAddress.startsWith("https://")) {
            toast(this, getString(R.string.url_format_error))
            return
        }
        if (TextUtils.isEmpty(remark)) {
            toast(this, getString(R.string.create_remark_favourites_tips))
            return
        }
        when (currentType) {
            "favourite" -> {
                viewModel.addObserverFavourites(inputAddress, remark)
            }
            "external_favourite" -> {
                viewModel.addExternalObsFavourites(inputAddress, remark)
            }
        }
    }

    override fun onBackClick() {
        KeyBoardUtils.closeKeyBoard(binding.edtObserverLink, this)
        KeyBoardUtils.closeKeyBoard(binding.edtObserverRemark, this)
        // Both keyboards are closed and both stored watchers are detached before the default back
        // handling runs.
        binding.edtObserverLink.removeTextChangedListener(getTextWatcherMap()?.get(binding.edtObserverLink.id.toString()))
        binding.edtObserverRemark.removeTextChangedListener(getTextWatcherMap()?.get(binding.edtObserverRemark.id.toString()))
        super.onBackClick()
    }

}
