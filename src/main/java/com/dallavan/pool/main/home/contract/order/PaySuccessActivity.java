/*
 * Shows the screen after a successful purchase, with the contract's effective time and two ways
 * out. Companion.start puts the time into the intent, initData reads it back and formats it, and
 * initListeners wires the two buttons. The complete button posts a PaySuccessEvent on the default
 * EventBus before finishing. The orders button opens OrdersActivity instead and posts no event.
 */
package com.dallavan.pool.main.home.contract.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.event.PaySuccessEvent;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DateUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public final class PaySuccessActivity extends BaseNormalActivity {
    public static final Companion companion = new Companion(null);
    private HashMap cachedViews;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The orderId extra is written here, but this class never reads it; only startTime feeds
         * the screen.
         */
        public final void start(Context context, String orderId, long startTime) {
            Intent intent = new Intent(context, PaySuccessActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("startTime", startTime);
            context.startActivity(intent);
        }
    }

    /**
     * Looks up each id with findViewById once and stores the result in a lazily created map, using
     * the same scheme as the row layout.
     */
    public View findCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View cachedView = (View) this.cachedViews.get(id);
        View view = cachedView;
        if (cachedView == null) {
            view = findViewById(id);
            this.cachedViews.put(id, view);
        }
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra gives 0, which is passed to the formatter as it is rather than treated
        // as absent.
        long longExtra = getIntent().getLongExtra("startTime", 0);
        TextView effectiveTimeView = (TextView) findCachedView(R.id.tx_effective_time);
        effectiveTimeView.setText(getString(R.string.cloud_mining_effective_time, new Object[]{DateUtils.formatTime(longExtra, "yyyy-MM-dd HH:mm")}));
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The start time is read in initData().
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ((TextView) findCachedView(R.id.tx_complete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Rapid repeat taps are ignored, so the event cannot be posted twice from one
                // burst of clicks.
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                EventBus.getDefault().post(new PaySuccessEvent());
                PaySuccessActivity.this.finish();
            }
        });
        ((TextView) findCachedView(R.id.tx_orders)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                // Finishing right after starting OrdersActivity keeps this screen off the back
                // stack.
                OrdersActivity.companion.start(PaySuccessActivity.this);
                PaySuccessActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected int getTitleId() {
        return R.string.purchase_hasn_t_been_paid;
    }
}
