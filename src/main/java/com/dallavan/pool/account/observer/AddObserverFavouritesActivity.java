/*
 * A screen for adding an observer link with a remark name, typed or filled from a QR scan, and
 * submitting it through AddObserverFavouritesViewModel. currentType, injected from the route
 * extra, picks the request. observeViewModel wires load-state handling and a success path that
 * posts ObserverUpdateEvent, opens ObserverDetailActivity and finishes. It also wires the scan and
 * confirm clicks and text watchers that enable confirm only for a non-empty link and a remark of 1
 * to 32 characters. Scanning checks camera access, then starts CaptureActivity with request code
 * 0; its result lands in the link field.
 */
package com.dallavan.pool.account.observer;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.account.observer.viewmodel.AddObserverFavouritesViewModel;
import com.dallavan.pool.base.BaseBindingActivity;
import com.dallavan.pool.base.BaseViewModel;
import com.dallavan.pool.databinding.ActivityAddObserverFavouritesBinding;
import com.dallavan.pool.model.observer.ObserverFavouritesBean;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.KeyboardUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.SimpleTextWatcher;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/pool/account/observer/addobserverfavouritesactivity")
public final class AddObserverFavouritesActivity extends BaseBindingActivity<ActivityAddObserverFavouritesBinding> {
    public static final Companion companion = new Companion(null);

    /**
     * Filled by ARouter injection from the "currentType" extra and keeps "shared" when none is
     * given. submitForm only has branches for "favourite" and "external_favourite".
     */
    @Autowired
    public String currentType = "shared";

    /**
     * Created on the first getViewModel call from a ViewModelProvider scoped to this activity, so
     * the same instance survives configuration changes.
     */
    private final Lazy<AddObserverFavouritesViewModel> viewModel$delegate = LazyKt.lazy(new Function0<AddObserverFavouritesViewModel>() {
        @Override
        public final AddObserverFavouritesViewModel invoke() {
            return new ViewModelProvider(AddObserverFavouritesActivity.this).get(AddObserverFavouritesViewModel.class);
        }
    });



    private final void submitForm() {
        EditText edtObserverLink = ((ActivityAddObserverFavouritesBinding) getMBinding()).c;
        int messageRes;
        String linkUrl = edtObserverLink.getText().toString();
        EditText mBinding = ((ActivityAddObserverFavouritesBinding) getMBinding()).d;
        String remarkName = mBinding.getText().toString();
        if (TextUtils.isEmpty(linkUrl)) {
            messageRes = R.string.observer_link_tip;
        }
        else {
            if (!StringsKt.startsWith(linkUrl, "http://", false) && !StringsKt.startsWith(linkUrl, "https://", false)) {
                messageRes = R.string.observer_link_tip_error;
            }
            else if (TextUtils.isEmpty(remarkName)) {
                messageRes = R.string.observer_name_tip;
            }
            else {
                // "favourite" passes link and remark as two arguments, while "external_favourite"
                // wraps them in a JSON object with "remark" and "url" properties. Any other type,
                // such as the default "shared", reaches the return with no request and no toast.
                if (Intrinsics.areEqual((Object) this.currentType, (Object) "favourite")) {
                    getViewModel().addFavourites(linkUrl, remarkName);
                }
                else if (Intrinsics.areEqual((Object) this.currentType, (Object) "external_favourite")) {
                    JsonObject jsonBody = new JsonObject();
                    jsonBody.addProperty("remark", remarkName);
                    jsonBody.addProperty("url", linkUrl);
                    getViewModel().addFavouritesByJson(jsonBody);
                }
                return;
            }
        }
        ToastUtil.showToast(getString(messageRes));
    }

    /**
     * Used below Android 6.0, where there is no runtime permission. The camera is opened and its
     * parameters read and written back as a probe. Any exception leaves cameraIsCanUse false, and
     * the no-permission dialog appears instead of the scanner.
     */
    private final void openCameraScanner() {
        boolean cameraIsCanUse = false;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            android.hardware.Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
            cameraIsCanUse = true;
        }
        catch (Exception exception) {
        }
        // The probe camera is released before the scanner starts, since an open Camera blocks
        // further opens of the same device.
        if (mCamera != null) {
            try {
                mCamera.release();
            }
            catch (Exception exception2) {
                exception2.printStackTrace();
            }
        }
        if (!cameraIsCanUse) {
            showCameraPermissionDialog();
            return;
        }
        Intent intent = new Intent(this, CaptureActivity.class);
        try {
            startActivityForResult(intent, 0);
        }
        catch (Exception exception3) {
        }
    }

    private final AddObserverFavouritesViewModel getViewModel() {
        return (AddObserverFavouritesViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Same launch as the end of openCameraScanner, used once the runtime permission is granted.
     * Request code 0 is what onActivityResult matches.
     */
    private final void startScanner() {
        Intent intent = new Intent(this, CaptureActivity.class);
        try {
            startActivityForResult(intent, 0);
        }
        catch (Exception exception) {
        }
    }

    private final void checkPermissionAndScan() {
        requestCameraPermission(this);
    }

    /**
     * The single button carries the cancel label and a listener that does nothing, so pressing it
     * only dismisses the dialog.
     */
    private final void showCameraPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.camera_no_permission)).setPositiveButton(getResources().getString(R.string.common_cancel), NoOpClickListener.INSTANCE);
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton(-1) is the positive button. It is looked up after show because dialog buttons
        // exist only once the dialog is shown, and the null check covers a missing button.
        Button btnPositive = dialog.getButton(-1);
        if (btnPositive != null) {
            btnPositive.setAllCaps(false);
            btnPositive.setTextColor(getResources().getColor(R.color.green));
        }
    }

    private final void requestCameraPermission(Activity activity) {
        try {
            // A result other than 0 (PERMISSION_GRANTED) requests CAMERA with request code 1,
            // which onRequestPermissionsResult matches. An already granted permission goes
            // straight to the scanner, and any exception falls back to the no-permission dialog.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != 0) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 1);
            }
            else {
                startScanner();
            }
        }
        catch (Exception exception) {
            showCameraPermissionDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_observer_favourites;
    }

    @Override
    protected void observeViewModel() {
        getViewModel().getLoadState().observe(this, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer num) {
                // LOADDING calls setLoading(false), while LOADED and FAIL both call
                // dismissLoading; a null state matches none of the three checks.
                if (!(num == null || num.intValue() != BaseViewModel.LoadState.LOADDING.getValue())) {
                    AddObserverFavouritesActivity.this.setLoading(false);
                    return;
                }
                if (!(num == null || num.intValue() != BaseViewModel.LoadState.LOADED.getValue())) {
                    AddObserverFavouritesActivity.this.dismissLoading();
                    return;
                }
                if (!(num == null || num.intValue() != BaseViewModel.LoadState.FAIL.getValue())) {
                    AddObserverFavouritesActivity.this.dismissLoading();
                }
            }
        });
        getViewModel().getFavourites().observe(this, new Observer<ObserverFavouritesBean>() {
            @Override
            public final void onChanged(ObserverFavouritesBean observerFavouritesBean) {
                // On a favourites result, the success message and an ObserverUpdateEvent tagged
                // with currentType go out first. A null coin is then replaced by an empty string
                // before the bean is handed to ObserverDetailActivity, and this screen finishes.
                showMessageRes(R.string.change_success);
                EventBus.getDefault().post(new ObserverUpdateEvent(AddObserverFavouritesActivity.this.currentType));
                if (observerFavouritesBean.getCoin() == null) {
                    observerFavouritesBean.setCoin("");
                }
                ObserverDetailActivity.Companion navigator = ObserverDetailActivity.Companion;
                String str = AddObserverFavouritesActivity.this.currentType;
                navigator.navigateToFavourite(str, observerFavouritesBean);
                AddObserverFavouritesActivity.this.finish();
            }
        });
        ClickUtils clickUtils = ClickUtils.INSTANCE;
        ImageView imgScan = ((ActivityAddObserverFavouritesBinding) getMBinding()).e;
        clickUtils.setOnClickListener(imgScan, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                onClick(view);
                return Unit.INSTANCE;
            }

            public final void onClick(View view) {
                // Below Android 6.0 there is no runtime permission, so probe the camera directly
                if (Build.VERSION.SDK_INT < 23) {
                    openCameraScanner();
                }
                else {
                    checkPermissionAndScan();
                }
            }
        });
        ClickUtils clickUtils2 = ClickUtils.INSTANCE;
        Button btnConfirm = ((ActivityAddObserverFavouritesBinding) getMBinding()).b;
        clickUtils2.setOnClickListener(btnConfirm, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                onClick(view);
                return Unit.INSTANCE;
            }

            public final void onClick(View view) {
                submitForm();
            }
        });
        ((ActivityAddObserverFavouritesBinding) getMBinding()).c.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                Button btnConfirm = ((ActivityAddObserverFavouritesBinding) AddObserverFavouritesActivity.this.getMBinding()).b;
                boolean z = true;
                // Enables confirm only when the link is non-empty and the remark has 1 to 32
                // characters, so typing a link next to a 33-character remark leaves the button
                // disabled.
                if ((!(editable.length() > 0) || (AddObserverFavouritesActivity.this.getMBinding().d.length() <= 0) || (AddObserverFavouritesActivity.this.getMBinding().d.length() > 32))) {
                    z = false;
                }
                btnConfirm.setEnabled(z);
            }
        });
        ((ActivityAddObserverFavouritesBinding) getMBinding()).d.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                boolean z = false;
                Button btnConfirm = ((ActivityAddObserverFavouritesBinding) AddObserverFavouritesActivity.this.getMBinding()).b;
                // Enables confirm when both fields are non-empty, but the over-32 branch below
                // overrides this, so a 33-character remark ends with the button disabled.
                if ((editable.length() > 0) && (AddObserverFavouritesActivity.this.getMBinding().c.length() > 0)) {
                    z = true;
                }
                btnConfirm.setEnabled(z);
                EditText edtObserverRemark = AddObserverFavouritesActivity.this.getMBinding().d;
                // Text size is 16 while the remark has content and falls back to 14 when it is
                // empty, for example after deleting the last character.
                edtObserverRemark.setTextSize(editable.length() > 0 ? 16.0f : 14.0f);
                // Remarks are limited to 32 characters
                if (editable.toString().length() > 32) {
                    EditText edtObserverRemark2 = AddObserverFavouritesActivity.this.getMBinding().d;
                    edtObserverRemark2.setBackground(ContextCompat.getDrawable(AddObserverFavouritesActivity.this, R.drawable.account_edittext_error_bg));
                    TextView tvObserverRemarkTip = AddObserverFavouritesActivity.this.getMBinding().f;
                    tvObserverRemarkTip.setVisibility(0);
                    Button btnConfirm2 = AddObserverFavouritesActivity.this.getMBinding().b;
                    btnConfirm2.setEnabled(false);
                    return;
                }
                EditText edtObserverRemark3 = AddObserverFavouritesActivity.this.getMBinding().d;
                edtObserverRemark3.setBackground(ContextCompat.getDrawable(AddObserverFavouritesActivity.this, R.drawable.account_edittext_selector));
                TextView tvObserverRemarkTip2 = AddObserverFavouritesActivity.this.getMBinding().f;
                tvObserverRemarkTip2.setVisibility(8);
            }
        });
    }

    @Override
    protected void focusLinkInput() {
        EditText edtObserverLink = ((ActivityAddObserverFavouritesBinding) getMBinding()).c;
        // The link field is made focusable in touch mode before focus is requested, because
        // requestFocus has no effect on a view that cannot take focus; the keyboard then opens on
        // it.
        edtObserverLink.setFocusableInTouchMode(true);
        EditText edtObserverLink2 = ((ActivityAddObserverFavouritesBinding) getMBinding()).c;
        edtObserverLink2.setFocusable(true);
        ((ActivityAddObserverFavouritesBinding) getMBinding()).c.requestFocus();
        KeyboardUtils.showKeyboard(((ActivityAddObserverFavouritesBinding) getMBinding()).c, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan launched with request code 0 that returned RESULT_OK (-1) is handled, so
        // cancelled scans are ignored.
        if (requestCode != 0 || resultCode != -1) {
            return;
        }
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // result_type 1 is success: a non-empty string replaces the link, which also fires
                // the link watcher to refresh confirm, and the cursor moves to its end. The
                // success toast shows even for an empty string. result_type 2 shows the failure
                // toast, and other values do nothing.
                if (bundle.getInt("result_type") == 1) {
                    String string = bundle.getString("result_string");
                    if (!TextUtils.isEmpty(string)) {
                        getMBinding().c.setText(string);
                        EditText edtObserverLink = getMBinding().c;
                        EditText edtObserverLink2 = getMBinding().c;
                        edtObserverLink.setSelection(edtObserverLink2.getText().length());
                    }
                    ToastUtil.showToast(this, R.string.common_scan_success);
                }
                else if (bundle.getInt("result_type") == 2) {
                    ToastUtil.showToast(this, R.string.common_scan_fail);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] grantResults) {
        // Handles only request code 1 with at least one result, and a first result of 0 starts the
        // scanner. On denial, the dialog appears only when no rationale should be shown, as after
        // the user chose not to be asked again; otherwise nothing happens.
        if (requestCode == 1 && (!(grantResults.length == 0))) {
            if (grantResults[0] == 0) {
                startScanner();
            }
            else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                showCameraPermissionDialog();
            }
        }
    }

    @Override
    protected void hideKeyboard() {
        // Hides the keyboard from both the link and remark fields before the base step runs.
        KeyboardUtils.hideKeyboard(((ActivityAddObserverFavouritesBinding) getMBinding()).c, this);
        KeyboardUtils.hideKeyboard(((ActivityAddObserverFavouritesBinding) getMBinding()).d, this);
        super.hideKeyboard();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Routes through ARouter to this screen's path with the type under "currentType", the key
         * the injector reads into currentType.
         */
        public final void launch(String str) {
            ARouter.getInstance().build("/pool/account/observer/addobserverfavouritesactivity").withString("currentType", str).navigation();
        }
    }
}
