/*
 * Shows and edits the reminder settings of one account notification item, which arrives as the
 * "notice" extra along with an "account" title string. refreshData copies the item's emails and
 * mobiles into local lists and renders them, together with the interval, into the layout. Tapping
 * the frequency opens a 1–24 picker; the choice goes to the server, and local state changes only
 * after a code 0 reply. The edit icons open separate email and mobile editors, and "email" or
 * "mobile" NoticeChangedEvents, delivered on the main thread, replace the matching list. initData
 * must create both lists before any render or event method touches them.
 */
package com.dallavan.pool.account.accountmanage.arithnotice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.event.NoticeChangedEvent;
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.databinding.ActivityRemindNotificationBinding;
import com.dallavan.pool.modules.mine.arithnotice.RemindNotificationEditEmailActivity;
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.notification.AccountNotificationItem;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RemindNotificationActivity extends BaseViewBindingActivity<ActivityRemindNotificationBinding> {
    /**
     * Shared launcher instance; passing null selects the marker constructor, which delegates to
     * the private one.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The form the Kotlin screens call (Companion.start).
     */
    public static void start(Context context, AccountNotificationItem accountNotificationItem, String account) {
        // Delegates so that every caller builds the intent with the same extras.
        Companion.start(context, accountNotificationItem, account);
    }
    /**
     * Local copies of the item's addresses and numbers; they are null until initData creates them.
     */
    private List<String> emailList;
    private List<String> mobileList;
    /**
     * Set in handleIntent, and null when the "notice" extra is missing or of another type, in
     * which case refreshData renders nothing.
     */
    private AccountNotificationItem notificationItem;
    /**
     * Interval count as a string; it is refreshed from the item by renderFrequency and from the
     * picked value after a successful update.
     */
    private String remindInterval = "1";
    private String account = "";

    /**
     * Rebuilds the email rows from scratch: one full-width, wrap-height row (-1, -2) per address,
     * or a single not-set row when the list is empty.
     */
    private final void renderEmails() {
        // Clearing first keeps repeated renders from stacking duplicate rows.
        getBinding().llEmailContainer.removeAllViews();
        if (!this.emailList.isEmpty()) {
            for (String email : this.emailList) {
                TextView createItemView = createItemView(email);
                getBinding().llEmailContainer.addView(createItemView, -1, -2);
            }
            return;
        }

        String string = getString(R.string.not_set);
        TextView createItemView2 = createItemView(string);
        getBinding().llEmailContainer.addView(createItemView2, -1, -2);
    }

    /**
     * Same rebuild as renderEmails, but each number first goes through formatMobile.
     */
    private final void renderMobiles() {
        getBinding().llMobileContainer.removeAllViews();
        if (!this.mobileList.isEmpty()) {
            for (String mobile : this.mobileList) {
                TextView createItemView = createItemView(formatMobile(mobile));
                getBinding().llMobileContainer.addView(createItemView, -1, -2);
            }
            return;
        }
        String string = getString(R.string.not_set);
        TextView createItemView2 = createItemView(string);
        getBinding().llMobileContainer.addView(createItemView2, -1, -2);
    }

    /**
     * Re-reads the interval from the item, so the item must carry the current value before this
     * runs; the text is the number, a space, then a unit string.
     */
    private final void renderFrequency() {
        AccountNotificationItem accountNotificationItem = this.notificationItem;
        this.remindInterval = accountNotificationItem.getRemind_interval();
        TextView textView = getBinding().tvRemindFrequency;
        textView.setText(this.remindInterval + ' ' + getString(2131756151));
    }

    /**
     * Replaces the local lists with clear then addAll, so nothing is appended twice, and renders
     * all three sections between showLoading and showContent.
     */
    private final void refreshData() {
        if (this.notificationItem == null) {
            return;
        }
        showLoading();
        AccountNotificationItem accountNotificationItem = this.notificationItem;
        List<String> notice_emails = accountNotificationItem.getNotice_emails();
        this.emailList.clear();
        this.emailList.addAll(notice_emails);
        AccountNotificationItem accountNotificationItem2 = this.notificationItem;
        List<String> notice_mobiles = accountNotificationItem2.getNotice_mobiles();
        this.mobileList.clear();
        this.mobileList.addAll(notice_mobiles);
        renderFrequency();
        renderEmails();
        renderMobiles();
        showContent();
    }

    /**
     * Builds 24 entries; entry i reads i+1 followed directly by the unit string, so index 0 gives
     * "1" plus the unit.
     */
    private final void showIntervalDialog() {
        String[] strArr = new String[24];
        for (int i = 0; i < 24; i++) {
            strArr[i] = (i + 1) + getString(2131756151);
        }
        // The preselected text uses the same no-space form as the entries, for example "3" plus
        // the unit when remindInterval is "3".
        CommonMoreDialogFragment dialog = CommonMoreDialogFragment.Companion.newInstance(strArr, this.remindInterval + getString(2131756151));
        dialog.setOnItemClickListener((position, text) -> {
            // Position is zero-based, so tapping position 4 sends interval "5".
            requestIntervalUpdate(String.valueOf(position + 1));
            return Unit.INSTANCE;
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Builds one row with 16sp text (unit 2 is COMPLEX_UNIT_SP), gravity 16 (CENTER_VERTICAL), and
     * 10dp top and bottom padding converted to pixels.
     */
    private final TextView createItemView(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(this, 2131099702));
        textView.setTextSize(2, 16.0f);
        textView.setGravity(16);
        textView.setPadding(0, DensityUtils.dp2px(10.0f), 0, DensityUtils.dp2px(10.0f));
        return textView;
    }

    private final String formatMobile(String mobile) {
        // Prefixes a plus sign and turns every hyphen into a space, so "44-20" becomes "+44 20".
        return "+" + mobile.replace("-", " ");
    }

    /**
     * Sends the chosen interval with the item's account; a non-zero code or an error leaves the
     * old interval on screen.
     */
    private final void requestIntervalUpdate(final String interval) {
        showProgressDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interval", interval);
        AccountNotificationItem accountNotificationItem = this.notificationItem;
        jsonObject.addProperty("account", accountNotificationItem.getAccount());
        HttpClient.create(ApiService.class).updateRemindInterval(jsonObject).compose(HttpClient.applySchedulers(this)).subscribe(new HttpClient.HttpObserver<HttpResult<?>>(this) {

            @Override
            protected void onSuccess(HttpResult<?> httpResult) {
                RemindNotificationActivity.this.dismissProgressDialog();
                if (httpResult.getCode() == 0) {
                    // The field and the item both change, because renderFrequency reads the
                    // interval back from the item and would otherwise restore the old value.
                    RemindNotificationActivity.this.remindInterval = interval;
                    AccountNotificationItem notificationItem = RemindNotificationActivity.this.notificationItem;
                    if (notificationItem != null) {
                        notificationItem.setRemind_interval(interval);
                    }
                    // Posts the whole item; this screen's own handler ignores the "frequency"
                    // type.
                    EventBus.getDefault().post(new NoticeChangedEvent("frequency", RemindNotificationActivity.this.notificationItem));
                    RemindNotificationActivity.this.renderFrequency();
                    return;
                }
                ToastUtil.show(httpResult.getMessage());
            }

            @Override
            protected void onError(ExceptionHandler.ApiException apiException) {
                RemindNotificationActivity.this.dismissProgressDialog();
                ToastUtil.show(apiException != null ? apiException.getMessage() : null);
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Registration here lets edits made on other screens reach
        // onRemindNotificationUpdateEvent.
        EventBus.getDefault().register(this);
        getBinding().tvRemindFrequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RemindNotificationActivity.this.showIntervalDialog();
            }
        });
        getBinding().ivEditEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RemindNotificationActivity activity = RemindNotificationActivity.this;
                // Hands the email editor a fresh ArrayList copy rather than the item's own list.
                RemindNotificationEditEmailActivity.Companion.jump(activity, activity.notificationItem.getAccount(),
                        new ArrayList<>(activity.notificationItem.getNotice_emails()));
            }
        });
        getBinding().ivEditMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RemindNotificationEditMobileActivity.Companion launcher = RemindNotificationEditMobileActivity.Companion;
                RemindNotificationActivity activity = RemindNotificationActivity.this;
                // The mobile editor receives the whole item.
                launcher.start(activity, activity.notificationItem);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        TextView textView = this.mTxTitle;
        textView.setText(this.account);
        // The lists must exist before refreshData fills them.
        this.emailList = new ArrayList<>();
        this.mobileList = new ArrayList<>();
        refreshData();
    }

    @Override
    protected void handleIntent(Intent intent) {
        Serializable serializableExtra = intent.getSerializableExtra("notice");
        // Any other type leaves the item null instead of throwing a ClassCastException.
        this.notificationItem = (AccountNotificationItem) (!(serializableExtra instanceof AccountNotificationItem) ? null : serializableExtra);
        String stringExtra = intent.getStringExtra("account");
        if (stringExtra == null) {
            // A missing account becomes "", so the title is set to an empty string rather than
            // null.
            stringExtra = "";
        }
        this.account = stringExtra;
    }

    @Override
    protected int getTitleRes() {
        return 2131756012;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRemindNotificationUpdateEvent(NoticeChangedEvent updateEvent) {
        List<String> list;
        String type = updateEvent.getType();
        if (type != null) {
            // -1068855134 is "mobile".hashCode(), 96619420 is "email".hashCode()
            int hashCode = type.hashCode();
            if (hashCode != -1068855134) {
                if (hashCode == 96619420 && type.equals("email")) {
                    AccountNotificationItem item = updateEvent.getItem();
                    if (item == null || (list = item.getNotice_emails()) == null) {
                        list = new ArrayList<>();
                    }
                    AccountNotificationItem accountNotificationItem = this.notificationItem;
                    accountNotificationItem.setNotice_emails(list);
                    this.emailList.clear();
                    this.emailList.addAll(list);
                    renderEmails();
                }
            } else if (type.equals("mobile")) {
                AccountNotificationItem item2 = updateEvent.getItem();
                if (item2 == null || (list = item2.getNotice_mobiles()) == null) {
                    list = new ArrayList<>();
                }
                AccountNotificationItem accountNotificationItem2 = this.notificationItem;
                accountNotificationItem2.setNotice_mobiles(list);
                this.mobileList.clear();
                this.mobileList.addAll(list);
                renderMobiles();
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, AccountNotificationItem accountNotificationItem, String account) {
            // Uses the same "notice" and "account" keys that handleIntent reads.
            Intent intent = new Intent(context, RemindNotificationActivity.class);
            intent.putExtra("notice", accountNotificationItem);
            intent.putExtra("account", account);
            context.startActivity(intent);
        }
    }
}
