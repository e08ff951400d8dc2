/*
 * Shows the result of a cancelled leverage order: the dealt and remaining amounts, each followed
 * by the coin name. Launcher.start puts the three values into the intent as strings. handleIntent
 * reads them back, using "0", "0" and "" when an extra is missing, and initViews writes them into
 * two text views. Leaving by back or by the submit button posts a CancelOrderEvent on the default
 * EventBus; submit then finishes the activity.
 */
package com.dallavan.pool.main.home.lever.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.main.home.lever.event.CancelOrderEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class CancelSuccessActivity extends BaseNormalActivity {
    /**
     * Public shared entry point for starting this screen with its three values.
     */
    public static final Launcher launcher = new Launcher(null);
    private HashMap _$_findViewCache;
    /**
     * These defaults remain if handleIntent does not run before initViews, or if the intent lacks
     * the extra.
     */
    private String dealAmount = "0";
    private String remainAmount = "0";
    private String coinName = "";

    @Override
    protected int getLayoutId() {
        return 2131492940;
    }

    @Override
    protected void onBackClick() {
        // Posted before super.onBackClick, so the event goes out before the base class handles
        // back.
        EventBus.getDefault().post(new CancelOrderEvent());
        super.onBackClick();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ((TextView) findCachedView(R.id.tx_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                // Same event as on the back path, so subscribers are told on either way out of the
                // screen.
                EventBus.getDefault().post(new CancelOrderEvent());
                CancelSuccessActivity.this.finish();
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        String str = intent.getStringExtra("deal");
        if (str == null) {
            str = "0";
        }
        this.dealAmount = str;
        str = intent.getStringExtra("remain");
        if (str == null) {
            str = "0";
        }
        this.remainAmount = str;
        str = intent.getStringExtra("coin");
        if (str == null) {
            str = "";
        }
        this.coinName = str;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView textView = (TextView) findCachedView(R.id.tx_deal_amount);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tx_deal_amount");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.dealAmount);
        stringBuilder.append(" ");
        stringBuilder.append(this.coinName);
        // For example, deal "1.5" and coin "BTC" show "1.5 BTC". With no coin extra the text is
        // "1.5 " with a trailing space.
        textView.setText(stringBuilder.toString());
        TextView textView2 = (TextView) findCachedView(R.id.tx_remain_amount);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "tx_remain_amount");
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(this.remainAmount);
        stringBuilder2.append(" ");
        stringBuilder2.append(this.coinName);
        textView2.setText(stringBuilder2.toString());
    }

    // Looks a view up once and keeps it by id
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null view is stored as null and looked up again on the next call, since a null entry
        // reads as missing.
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * All four arguments must be non-null or the checks throw, so an intent built here always
         * carries all three extras.
         */
        public final void start(Context context, String deal, String remain, String coin) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(deal, "deal");
            Intrinsics.checkParameterIsNotNull(remain, "remain");
            Intrinsics.checkParameterIsNotNull(coin, "coin");
            Intent intent = new Intent(context, CancelSuccessActivity.class);
            intent.putExtra("deal", deal);
            intent.putExtra("remain", remain);
            intent.putExtra("coin", coin);
            context.startActivity(intent);
        }
    }
}
