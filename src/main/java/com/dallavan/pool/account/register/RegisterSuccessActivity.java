/*
 * Shown after a completed sign-up, offering to bind Google authentication or a phone number, or to
 * skip to the main screen. The three buttons share one onClick that tells them apart by view id.
 * Skipping, onBackClick and closeActivity all leave through MainActivity.Companion.forward2Main
 * rather than returning to the register screens.
 */
package com.dallavan.pool.account.register;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallavan.pool.R;
import com.dallavan.pool.base.base.BaseActionbarActivity;
import com.dallavan.pool.base.hybrid.BaseHybridActivity;
import com.dallavan.pool.config.HelpUrls;
import com.dallavan.pool.modules.mine.safecenter.google.UpdateGoogleActivity;
import com.dallavan.pool.modules.mine.safecenter.phone.UpdatePhoneActivity;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.SpannableStringUtil;
import com.dallavan.pool.main.MainActivity;

import java.util.HashMap;

public final class RegisterSuccessActivity extends BaseActionbarActivity {

    /**
     * Raw map from view id to View, filled lazily by findCachedView.
     */
    private HashMap viewCache;

    public static final RegisterSuccessActivity.Launcher launcher = new RegisterSuccessActivity.Launcher();

    @Override
    protected int getLayoutId() {
        return 2131492965;
    }

    @Override
    protected int getNavigationMode() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.initGoogleDescribe();
    }

    @Override
    protected void registerEventBus() {
        // This class declares no @Subscribe method, so only the three click listeners are set up
        // here.
        super.registerEventBus();
        ((TextView) this.findCachedView(R.id.tx_bind_phone)).setOnClickListener(this);
        ((TextView) this.findCachedView(R.id.tx_bind_google)).setOnClickListener(this);
        ((TextView) this.findCachedView(R.id.tx_ignore)).setOnClickListener(this);
    }

    @Override
    protected void closeActivity() {
        MainActivity.Companion.forward2Main(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each branch first drops fast repeat taps through ClickUtils.isFastClick. The two bind
        // screens open on top of this one, and the third branch leaves for the main screen.
        switch (v.getId()) {
            case 2131297592:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }

                // No operate token is passed, the same way as for the phone screen below.
                startActivity(UpdateGoogleActivity.Companion.createIntent(this, null));
                break;
            case 2131297595:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }

                startActivity(UpdatePhoneActivity.Companion.createIntent(this, null));
                break;
            case 2131297774:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }

                MainActivity.Companion.forward2Main(this);
                break;

            default:
                break;
        }
    }

    /**
     * Builds a two-colour description whose link part opens the Google code help page as a hybrid
     * page. LinkMovementMethod lets the span receive taps, and updateDrawState removes the
     * underline.
     */
    private final void initGoogleDescribe() {
        String describe = this.getString(2131755493);
        String linkText = this.getString(2131756223);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BaseHybridActivity.openHybridPage(RegisterSuccessActivity.this, HelpUrls.INSTANCE.getGOOGLE_CODE_HELP_URL());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        SpannableString spannableString = SpannableStringUtil.getSpanableStringWithTwoColorAndClickable(describe, linkText, "#555A5F", "#29cccc", clickableSpan);
        TextView textView = (TextView) this.findCachedView(R.id.tx_google_describe);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(this, 2131100074));
    }

    @Override
    public int isImageBackVisible() {
        return 8;
    }

    // The back key is swallowed on this screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == 4) {
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onBackClick() {
        // Sends the user to the main screen, the same as the skip button and closeActivity.
        MainActivity.Companion.forward2Main(this);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is autoboxed to an Integer key. A null lookup result is stored, but because
        // get then returns null it is looked up again next time.
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View rootView = this.findViewById(id);
            this.viewCache.put(id, rootView);
            return rootView;
        } else {
            return cachedView;
        }
    }

    /**
     * The private constructor leaves the static launcher field as the only instance; start takes
     * no extras.
     */
    public static final class Launcher {
        public final void start(Context context) {
            context.startActivity(new Intent(context, RegisterSuccessActivity.class));
        }

        private Launcher() {
        }
    }
}
