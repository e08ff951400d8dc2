/*
 * Screen that adds an observer once the user passes a verification step handled by
 * BaseOnly2FAVerify. Companion.navigate opens it through the router with remark, user id, global
 * flag and permission list as extras, and onCreate injects them into the annotated fields. When
 * the base class reports a captcha, onCaptchaVerify sends those fields with the captcha to the
 * view model. Two LiveData observers registered in onCreate handle the reply: load states end the
 * loading display, and a returned ObserverBean is broadcast on EventBus before the screen closes.
 */
package com.dallavan.pool.account.observer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dallavan.pool.account.BaseOnly2FAVerify;
import com.dallavan.pool.event.AddObserverSuccessEvent;
import com.dallavan.pool.account.observer.viewmodel.ObserverViewModel;
import com.dallavan.pool.base.BaseViewModel;
import com.dallavan.pool.model.observer.ObserverBean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/pool/account/observer/obserververifyactivity")
public final class ObserverVerifyActivity extends BaseOnly2FAVerify {

    /**
     * Holds navigate, the launch entry point, so callers do not build the route and extra keys
     * themselves.
     */
    public static final Companion companion = new Companion(null);

    @Autowired
    public String  remark = "";
    @Autowired
    public String  userId = "";
    @Autowired
    public boolean global;
    @Autowired
    public ArrayList<String> openAuth = new ArrayList();
    private HashMap         viewCache2;
    /**
     * The view model is built on the first getViewModel call and scoped to this activity through
     * ViewModelProvider, so both observers and addObserver share one instance.
     */
    private final Lazy viewModel$delegate =
            LazyKt.lazy(new ViewModelInitializer());

    // Creates the view model on first access.
    private final class ViewModelInitializer extends Lambda<ObserverViewModel>
            implements Function0<ObserverViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final ObserverViewModel invoke() {
            return new ViewModelProvider(
                    ObserverVerifyActivity.this)
                    .get(ObserverViewModel.class);
        }
    }


    private final ObserverViewModel getViewModel() {
        return (ObserverViewModel) this.viewModel$delegate.getValue();
    }


    @Override
    protected boolean useServerVerify() {
        return false;
    }


    /**
     * A found view is returned from the map on later calls. A null result is stored too, but since
     * get then returns null, the lookup simply runs again.
     */
    @Override
    public View findViewCached(int i) {
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }
        View view = (View) this.viewCache2.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache2.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }


    @Override
    protected void handleIntent(Intent intent) {
        // The intent is only null-checked here; its extras reach the fields through the injector
        // in onCreate.
        Intrinsics.checkNotNullParameter(intent, "intent");
        setBusiness("add_observer");
    }


    @Override
    protected void onCaptchaVerify(String captcha, String verifyType) {
        Intrinsics.checkNotNullParameter(captcha, "captcha");
        Intrinsics.checkNotNullParameter(verifyType, "verifyType");
        String string = "";
        // The outcome is not returned. It arrives through the load-state and observer LiveData
        // watched in onCreate.
        getViewModel().addObserver(string, this.userId, this.remark, verifyType, captcha, this.global, this.openAuth);
    }


    @Override
    protected int getLayoutId() {
        return 2131755314;
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection comes after super.onCreate and before the observers, so the fields hold the
        // caller's values before any verification result can trigger addObserver.
        ARouter.getInstance().inject(this);
        getViewModel().getLoadState().observe(this,
                new Observer<Integer>() {
                    @Override
                    public final void onChanged(Integer num) {
                        int value = BaseViewModel.LoadState.LOADDING.getValue();
                        // A null state matches none of the branches and is ignored.
                        if (num != null && num.intValue() == value) {
                            ObserverVerifyActivity.this.setLoading(false);
                            return;
                        }
                        // LOADED and FAIL both end in onLoadFinished. Any other state value
                        // returns without action.
                        int value2 = BaseViewModel.LoadState.LOADED.getValue();
                        if (num == null || num.intValue() != value2) {
                            int value3 = BaseViewModel.LoadState.FAIL.getValue();
                            if (num == null || num.intValue() != value3) {
                                return;
                            }
                        }
                        ObserverVerifyActivity.this.onLoadFinished();
                    }
                });
        getViewModel().getObserverLiveData().observe(
                this,
                new Observer<ObserverBean>() {

                    @Override
                    public final void onChanged(ObserverBean observerBean) {
                        // Subscribers receive the newly added observer before this screen
                        // finishes.
                        EventBus.getDefault().post(new AddObserverSuccessEvent(observerBean));
                        ObserverVerifyActivity.this.finish();
                    }
                });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The extra keys here must match the ones the injector reads, or the fields stay at their
         * defaults. "open_auth" is written as a string list and read back as a Serializable.
         */
        public final void navigate(String remark, String user_id, boolean global,
                                   ArrayList<String> open_auth) {
            Intrinsics.checkNotNullParameter(remark, "remark");
            Intrinsics.checkNotNullParameter(user_id, "user_id");
            Intrinsics.checkNotNullParameter(open_auth, "open_auth");
            ARouter.getInstance().build("/pool/account/observer/obserververifyactivity").withString(
                    "remark", remark).withString("user_id", user_id).withBoolean("global", global).withStringArrayList("open_auth", open_auth).navigation();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
