/*
 * Shows the leverage agreement screen. A sentence has its "*" placeholder replaced by a coloured,
 * clickable agreement title that opens the agreement page. A checkbox must be ticked before the
 * confirm button is enabled, and confirm posts the acceptance to the server. initListeners builds
 * the text and wires three actions: a sentence tap toggles the checkbox, the checkbox enables
 * confirm, and confirm calls sendAgreement. A result code of 0 moves on to the levers screen; any
 * other code or an error shows a toast. Views are fetched through findCachedView, which keeps each
 * found view in a map by id.
 */
package com.dallavan.pool.main.home.lever;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.hybrid.BaseHybridActivity;
import com.dallavan.pool.base.hybrid.HybridPaths;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.HashMap;

public final class LeverAgreementActivity extends BaseNormalActivity {
    /**
     * Created lazily by findCachedView and null until the first lookup.
     */
    private HashMap _$_findViewCache;

    static {
        new Companion(null);
    }

    protected void initAgreementText() {
        String alreadyReadText = getString(R.string.already_read_lever_agreement);
        Intrinsics.checkExpressionValueIsNotNull(alreadyReadText, "getString(R.string.already_read_lever_agreement)");
        String agreementTitle = getString(R.string.dallavan_lever_agreement);
        Intrinsics.checkExpressionValueIsNotNull(agreementTitle, "getString(R.string.dallavan_lever_agreement)");
        // The "*" placeholder is replaced by the clickable agreement title
        int textIndex = StringsKt.indexOf(alreadyReadText, "*", 0, false);
        if (textIndex != -1) {
            // Every "*" is replaced, but the spans below come from textIndex, so they cover only
            // the first one. Text before that index is unchanged, so the offset still holds.
            SpannableStringBuilder builder = new SpannableStringBuilder(StringsKt.replace(alreadyReadText, "*", agreementTitle, false));
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, 2131099857)), textIndex, textIndex + agreementTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intrinsics.checkParameterIsNotNull(widget, "widget");
                    if (ClickUtils.isFastClick(widget)) {
                        return;
                    }
                    BaseHybridActivity.openHybridPage(LeverAgreementActivity.this, HybridPaths.Urls.LEVER_AGREEMENT);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    Intrinsics.checkParameterIsNotNull(ds, "ds");
                    // Drops the default link underline, leaving only the colour set by the span
                    // above.
                    ds.setUnderlineText(false);
                }
            }, textIndex, textIndex + agreementTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView textView = (TextView) findCachedView(R.id.tx_already_read);
            textView.setText(builder);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the tint a TextView draws over a link while it is
            // pressed.
            textView.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131492936;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        initAgreementText();
        // Tapping the sentence toggles the checkbox, so the whole line acts as its label.
        findCachedView(R.id.tx_already_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox checkBox = (AppCompatCheckBox) findCachedView(R.id.check_box_confirm);
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        ((AppCompatCheckBox) findCachedView(R.id.check_box_confirm)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                TextView confirmView = (TextView) findCachedView(R.id.tx_confirm);
                // Confirm is enabled only while the box is ticked; before the first change, its
                // state comes from the layout.
                confirmView.setEnabled(isChecked);
            }
        });
        findCachedView(R.id.tx_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                sendAgreement();
            }
        });
    }

    private final void sendAgreement() {
        // Both callbacks below hide the loading indicator, so it never stays up after a reply or
        // an error.
        showLoading();
        JsonObject jsonObject = new JsonObject();
        // Request body is {"agreement":"leverage"}.
        jsonObject.addProperty("agreement", "leverage");
        HttpClient.create(ApiService.class).postAgreement(jsonObject).compose(HttpClient.lifecycleTransformer(this)).subscribe(new HttpClient.ApiObserver<HttpResult<JsonObject>>(this) {
            @Override
            protected void onSuccess(HttpResult<JsonObject> result) {
                Intrinsics.checkParameterIsNotNull(result, "t");
                LeverAgreementActivity.this.hideLoading();
                // Only code 0 counts as accepted. This activity is not finished here, only
                // forwarded from.
                if (result.getCode() == 0) {
                    LeversActivity.Companion.forward2Levers(LeverAgreementActivity.this);
                } else {
                    ToastUtil.show(result.getMessage());
                }
            }

            @Override
            protected void onError(ExceptionHandler.ApiException error) {
                LeverAgreementActivity.this.hideLoading();
                // A null error passes a null message to the toast.
                ToastUtil.show(error != null ? error.getMessage() : null);
            }
        });
    }

    // Looks a view up once and keeps it by id
    public View findCachedView(int id) {
        // A lookup that returns null is stored as null, and a null entry reads the same as a
        // missing one, so that id is looked up again on the next call.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
