/*
 * Lets the user pick one of four interface languages from a radio group, applies the choice
 * through the server and then restarts the app's main screens. initViews reads the stored language
 * into currentLanguage, checks the matching button and only then attaches the listener, so the
 * listener sees only user changes. A change goes from onLanguageChecked to changeLanguage, which
 * stores the new code at once and then waits on the network. On success it saves system data,
 * re-reports the push id and restarts MainActivity; on any failure it writes currentLanguage back
 * and calls restoreCheckedLanguage, which shares the restoringCheck flag with the listener.
 */
package com.dallavan.pool.main.setting;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.main.MainTabLayout;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.system.SystemData;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.LanguageUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.modules.mine.MineActivity;
import com.dallavan.pool.modules.push.FCMUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

public class SettingLanguageActivity extends BaseSettingActivity {
    private RadioGroup radioGroup;
    private RadioButton enButton;
    private RadioButton cnButton;
    private RadioButton tcButton;
    private RadioButton jpButton;
    private Drawable checkDrawable;
    /**
     * Language code read at startup, 1 to 4 as mapped in onLanguageChecked. Every failure path
     * writes this value back, and nothing in this class changes it after initViews.
     */
    private int currentLanguage = -1;
    /**
     * True only while restoreCheckedLanguage calls radioGroup.check. RadioGroup.check fires the
     * change listener synchronously, so without this flag a rollback would start a second language
     * change.
     */
    private boolean restoringCheck;

    // Maps the checked radio button to a language code and applies it
    private void onLanguageChecked(int checkedId) {
        // Skips the programmatic re-check made during a rollback.
        if (this.restoringCheck) {
            return;
        }
        int language;
        if (checkedId == R.id.rb_cn) {
            language = 2;
        } else if (checkedId == R.id.rb_tc) {
            language = 3;
        } else if (checkedId == R.id.rb_jp) {
            language = 4;
        } else {
            // Any id other than the four buttons gives -1, which is still passed on to
            // changeLanguage. For example, rb_jp gives 4 and rb_en gives 1.
            language = checkedId == R.id.rb_en ? 1 : -1;
        }
        // The loading indicator stays up until one of the observers in changeLanguage calls
        // dismissLoading.
        showLoading(false);
        changeLanguage(language);
    }

    // Puts the radio group back on currentLanguage without starting another change
    private void restoreCheckedLanguage() {
        // Codes other than 2, 3 and 4 fall back to rb_en, the same default that initViews uses.
        int id = this.currentLanguage == 2 ? R.id.rb_cn : this.currentLanguage == 3 ? R.id.rb_tc
                : this.currentLanguage == 4 ? R.id.rb_jp : R.id.rb_en;
        this.restoringCheck = true;
        this.radioGroup.check(id);
        this.restoringCheck = false;
    }

    private void initViews() {
        this.radioGroup = (RadioGroup) findViewById(R.id.rg_select_language);
        this.enButton = (RadioButton) findViewById(R.id.rb_en);
        this.cnButton = (RadioButton) findViewById(R.id.rb_cn);
        this.tcButton = (RadioButton) findViewById(R.id.rb_tc);
        this.jpButton = (RadioButton) findViewById(R.id.rb_jp);
        this.checkDrawable = getResources().getDrawable(R.drawable.pic_setting_check);
        Drawable drawable = this.checkDrawable;
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to a 15
        // dp square before the drawable is attached to a button.
        drawable.setBounds(0, 0, DensityUtils.dp2px(this, 15.0f), DensityUtils.dp2px(this, 15.0f));
        // The check mark goes only on the button for the stored language, and later selections
        // don't move it. A code outside 1 to 4 selects English.
        this.currentLanguage = LanguageUtils.getLanguage(this);
        int language = this.currentLanguage;
        if (language != 1) {
            if (language == 2) {
                this.cnButton.setCompoundDrawables(null, null, this.checkDrawable, null);
                this.radioGroup.check(R.id.rb_cn);
            } else if (language != 3) {
                if (language != 4) {
                    this.enButton.setCompoundDrawables(null, null, this.checkDrawable, null);
                    this.radioGroup.check(R.id.rb_en);
                } else {
                    this.radioGroup.check(R.id.rb_jp);
                    this.jpButton.setCompoundDrawables(null, null, this.checkDrawable, null);
                }
            } else {
                this.radioGroup.check(R.id.rb_tc);
                this.tcButton.setCompoundDrawables(null, null, this.checkDrawable, null);
            }
        } else {
            this.enButton.setCompoundDrawables(null, null, this.checkDrawable, null);
            this.radioGroup.check(R.id.rb_en);
        }
        // Attached after the initial check above, so selecting the stored language at startup does
        // not trigger changeLanguage.
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Log.e("checkId>>", "" + i);
                SettingLanguageActivity.this.onLanguageChecked(i);
            }
        });
    }

    private void restartMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("tabChecked", MainTabLayout.POSITION_HOME);
        // CLEAR_TASK together with NEW_TASK on the first intent clears the current task, which
        // finishes this screen. MineActivity is then started on top of MainActivity, which opens
        // on the home tab.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivities(new Intent[]{intent, new Intent(this, MineActivity.class)});
    }

    private void registerPush() {
        // Reports this device's push id to the server again, under the new language.
        FCMUtils.INSTANCE.pushReport(FCMUtils.INSTANCE.getPushId());
    }

    public void changeLanguage(final int language) {
        // The new code is stored before any request is made. Every failure path writes
        // currentLanguage back, so the stored value stays changed only after a code 0 response.
        LanguageUtils.setLanguage(this, language);
        boolean loggedIn = AccountUtils.isLogin(AppContext.getContext());
        ApiService apiService = RxHelper.create(ApiService.class);
        Observable observable;
        Observer<HttpResult<SystemData>> observer;
        if (loggedIn) {
            // Logged-in users first sync the language with the server. A non-zero code from that
            // call becomes an error carrying the server message, which reaches onFailure instead
            // of fetching system data.
            observable = apiService.syncLanguage()
                    .flatMap(new Function<HttpResult<JsonObject>, ObservableSource<HttpResult<SystemData>>>() {
                @Override
                public ObservableSource<HttpResult<SystemData>> apply(HttpResult<JsonObject> jsonObjectHttpResult) throws Exception {
                    if (jsonObjectHttpResult.getCode() == 0) {
                        return RxHelper.create(ApiService.class).getSystemData();
                    }
                    return Observable.error(new Throwable(jsonObjectHttpResult.getMessage()));
                }
            })
                    .compose(RxHelper.applySchedulers(this));
            observer = new RxHelper.ApiObserver<HttpResult<SystemData>>(this) {
                @Override
                protected void onSuccess(HttpResult<SystemData> result) {
                    SettingLanguageActivity.this.dismissLoading();
                    if (result.getCode() == 0) {
                        // On code 0 the fresh system data is saved, the language is stored again
                        // and the application is told its configuration changed, before the push
                        // id is re-reported and the screens are rebuilt.
                        CoinUtils.saveSystemData(SettingLanguageActivity.this, result.getData());
                        LanguageUtils.setLanguage(SettingLanguageActivity.this, language);
                        Resources resources = AppContext.getContext().getResources();
                        AppContext.provideApplication().onConfigurationChanged(resources.getConfiguration());
                        SettingLanguageActivity.this.registerPush();
                        SettingLanguageActivity.this.restartMain();
                    } else {
                        LanguageUtils.setLanguage(SettingLanguageActivity.this, SettingLanguageActivity.this.currentLanguage);
                        SettingLanguageActivity.this.restoreCheckedLanguage();
                        ToastUtil.show(SettingLanguageActivity.this, result.getMessage());
                    }
                }

                @Override
                protected void onFailure(ApiErrors.ApiError exception) {
                    SettingLanguageActivity.this.dismissLoading();
                    LanguageUtils.setLanguage(SettingLanguageActivity.this, SettingLanguageActivity.this.currentLanguage);
                    SettingLanguageActivity.this.restoreCheckedLanguage();
                    ToastUtil.show(SettingLanguageActivity.this, exception.getMessage());
                }
            };
        } else {
            // Users who are not logged in skip the sync call and only refetch system data.
            observable = apiService.getSystemData()
                    .compose(RxHelper.applySchedulers(this));
            observer = new BaseObserver<HttpResult<SystemData>>() {
                @Override
                public void onFailure(ApiErrors.ApiError exception) {
                    SettingLanguageActivity.this.dismissLoading();
                    LanguageUtils.setLanguage(SettingLanguageActivity.this, SettingLanguageActivity.this.currentLanguage);
                    SettingLanguageActivity.this.restoreCheckedLanguage();
                    ToastUtil.show(SettingLanguageActivity.this, exception.getMessage());
                }

                @Override
                public void onNext(HttpResult<SystemData> result) {
                    SettingLanguageActivity.this.dismissLoading();
                    if (result == null) {
                        return;
                    }
                    if (result.getCode() == 0) {
                        CoinUtils.saveSystemData(SettingLanguageActivity.this, result.getData());
                        LanguageUtils.setLanguage(SettingLanguageActivity.this, language);
                        Resources resources = AppContext.getContext().getResources();
                        AppContext.provideApplication().onConfigurationChanged(resources.getConfiguration());
                        SettingLanguageActivity.this.registerPush();
                        SettingLanguageActivity.this.restartMain();
                    } else {
                        LanguageUtils.setLanguage(SettingLanguageActivity.this, SettingLanguageActivity.this.currentLanguage);
                        SettingLanguageActivity.this.restoreCheckedLanguage();
                        ToastUtil.show(SettingLanguageActivity.this, result.getMessage());
                    }
                }
            };
        }
        // Nothing runs until this subscription, and both branches share the same success and
        // rollback steps.
        observable.subscribe(observer);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_language);
        // initViews needs the inflated layout, so it must follow setContentView.
        initViews();
    }

    @Override
    public String initToolbar() {
        return getResources().getString(R.string.language);
    }
}
