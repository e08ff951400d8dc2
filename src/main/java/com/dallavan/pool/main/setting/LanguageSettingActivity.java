/*
 * Lets the user pick the app language from a radio group. initData checks the button that matches
 * the stored language code. A check change maps the button id to a code, stores it, tells the
 * server if the user is logged in, refreshes the application configuration, registers the push
 * token again and restarts the screen stack. The static Companion launcher opens this screen by
 * its router path, and the static onLanguageChecked passes the listener's call on to the private
 * mapping.
 */
package com.dallavan.pool.main.setting;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.BaseBindingActivity;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.push.fcm.FcmManager;
import com.dallavan.pool.databinding.ActivitySettingLanguageBinding;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.LanguageUtils;
import com.dallavan.pool.utils.AccountUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Route(path = "/pool/main/setting/languagesettingactivity")
public final class LanguageSettingActivity
        extends BaseBindingActivity<ActivitySettingLanguageBinding> {

    public static final LanguageSettingLauncher Companion = new LanguageSettingLauncher(null);
    /**
     * Stored language code; it is -1 until initData reads it.
     */
    private int mCurrentLanguage = -1;

    @Override
    protected void initData() {
        this.mCurrentLanguage = LanguageUtils.getLanguage(this);
        // Codes 1 to 4 select rbtnSimpleChinese, rbtnHkChinese, rbtnEnglish and rbtnRussia; any
        // other code, such as -1, falls to the default and selects rbtnSimpleChinese like code 1.
        switch (this.mCurrentLanguage) {
            case 1:
                RadioButton radioButton = ((ActivitySettingLanguageBinding) getBinding()).rbtnSimpleChinese;
                showCheckedIcon(radioButton);
                RadioButton radioButton2 = ((ActivitySettingLanguageBinding) getBinding()).rbtnSimpleChinese;
                radioButton2.setChecked(true);
                break;
            case 2:
                RadioButton radioButton3 = ((ActivitySettingLanguageBinding) getBinding()).rbtnHkChinese;
                showCheckedIcon(radioButton3);
                RadioButton radioButton4 = ((ActivitySettingLanguageBinding) getBinding()).rbtnHkChinese;
                radioButton4.setChecked(true);
                break;
            case 3:
                RadioButton radioButton5 = ((ActivitySettingLanguageBinding) getBinding()).rbtnEnglish;
                showCheckedIcon(radioButton5);
                RadioButton radioButton6 = ((ActivitySettingLanguageBinding) getBinding()).rbtnEnglish;
                radioButton6.setChecked(true);
                break;
            case 4:
                RadioButton radioButton7 = ((ActivitySettingLanguageBinding) getBinding()).rbtnRussia;
                radioButton7.setChecked(true);
                RadioButton radioButton8 = ((ActivitySettingLanguageBinding) getBinding()).rbtnRussia;
                showCheckedIcon(radioButton8);
                break;
            default:
                RadioButton radioButton9 = ((ActivitySettingLanguageBinding) getBinding()).rbtnSimpleChinese;
                showCheckedIcon(radioButton9);
                RadioButton radioButton10 = ((ActivitySettingLanguageBinding) getBinding()).rbtnSimpleChinese;
                radioButton10.setChecked(true);
                break;
        }
    }

    /**
     * Starts MainActivity (tab 0, with launch flags on that intent only) and MineActivity as one
     * stack, so MineActivity shows on top with MainActivity beneath it.
     */
    private final void startMainAndMine() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("tabChecked", 0);
        mainIntent.setFlags(268468224);
        Intent mineIntent = new Intent(this, MineActivity.class);
        startActivities(new Intent[]{mainIntent, mineIntent});
    }

    /**
     * Sends the token FcmManager already holds through registerToken again.
     */
    private final void resetPushRegistration() {
        FcmManager fcmManager = FcmManager.INSTANCE;
        fcmManager.registerToken(fcmManager.getToken());
    }

    /**
     * Puts the checked drawable at the right end of the button at its intrinsic size; nothing here
     * removes it from another button.
     */
    private final void showCheckedIcon(RadioButton radioButton) {
        radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231065, 0);
    }

    private final void mapRadioIdToLanguage(int id) {
        // The first id maps to 3, the next three map to 2, 4 and 1, and any other id maps to -1,
        // which is passed to applyLanguage unchanged.
        applyLanguage(id != 2131297118 ? (id == 2131297119) ? 2 : (id == 2131297121) ? 4 : (id == 2131297122) ? 1 : -1 : 3);
    }

    private final void applyLanguage(int newLanguage) {
        // The code is stored first; the server call, configuration refresh, push registration and
        // restart then run without waiting for the request, whose observer reacts only to errors.
        LanguageUtils.setLanguage(this, newLanguage);
        if (AccountUtils.isLogin(AppContext.provideContext())) {
            // Skipped for logged-out users; the request carries no language argument here.
            HttpClient.create(ApiService.class).updateLanguage().compose(HttpClient.appTransformer(AppContext.provideApplication())).subscribe(new LanguageChangeObserver(AppContext.provideApplication()));
        }
        // Hands the current resource configuration to the application's onConfigurationChanged
        // before the screens restart.
        AppContext.provideApplication().onConfigurationChanged(AppContext.provideContext().getResources().getConfiguration());
        resetPushRegistration();
        startMainAndMine();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_language;
    }

    @Override
    protected void setListeners() {
        ((ActivitySettingLanguageBinding) getBinding()).rgLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                onLanguageChecked(LanguageSettingActivity.this, i);
            }
        });
    }

    public static final class LanguageSettingLauncher {
        private LanguageSettingLauncher() {
        }

        /**
         * Only delegates to the private constructor; Companion is built through it with null.
         */
        public LanguageSettingLauncher(DefaultConstructorMarker marker) {
            this();
        }

        public final void navigate() {
            ARouter.getInstance().build("/pool/main/setting/languagesettingactivity").navigation();
        }
    }

    public static final void onLanguageChecked(LanguageSettingActivity languageSettingActivity, int id) {
        languageSettingActivity.mapRadioIdToLanguage(id);
    }
}
