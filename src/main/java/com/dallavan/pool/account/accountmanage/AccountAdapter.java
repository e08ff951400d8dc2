/*
 * Builds each row from scratch on every getView call and ignores convertView, so a row's look
 * comes only from its JSON object and the adapter's fields. setAccounts, setShowAll and setUserId
 * just store values, and refresh must follow them for the list to redraw. Clicks hand the row's
 * JsonObject to the listener; the adapter never changes the object itself.
 */
package com.dallavan.pool.account.accountmanage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dallavan.pool.R;

import java.util.List;

/**
 * The sub-account rows of AccountEditActivity: the account name and an action that hides it
 * (or, in the all-accounts view, shows a hidden one). The signed-in account has no action.
 */
public class AccountAdapter extends BaseAdapter {

    public interface AccountAdapterListener {
        void showAccount(JsonObject account);

        void hideAccount(JsonObject account);
    }

    private final Context context;
    private AccountAdapterListener listener;
    private List<JsonObject> accounts;
    private boolean showAll;
    /**
     * Id of the signed-in account, compared as a string with each row's "id"; the matching row
     * gets no action.
     */
    private String userId;

    public AccountAdapter(Context context) {
        this.context = context;
    }

    public void setListener(AccountAdapterListener listener) {
        this.listener = listener;
    }

    public void setAccounts(List<JsonObject> accounts) {
        this.accounts = accounts;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public JsonObject getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setPadding(32, 24, 32, 24);
        TextView name = new TextView(context);
        TextView action = new TextView(context);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(action);

        final JsonObject account = getItem(position);
        name.setText(text(account, "account"));
        JsonElement visible = account.get("visible");
        // A missing "visible" counts as visible; only an explicit false marks the row hidden.
        final boolean hidden = visible != null && !visible.getAsBoolean();
        // With no listener no row gets an action. For example, userId "12" matches a row whose id
        // is the number 12, because text() reads it as "12".
        if (listener == null || (userId != null && userId.equals(text(account, "id")))) {
            action.setVisibility(View.GONE);
        } else if (showAll && hidden) {
            action.setText(R.string.account_show);
            action.setOnClickListener(v -> listener.showAccount(account));
        } else {
            // Outside show-all, every row with an action offers hide, even one already hidden.
            action.setText(R.string.account_hide);
            action.setOnClickListener(v -> listener.hideAccount(account));
        }
        return row;
    }

    private static String text(JsonObject account, String key) {
        JsonElement element = account.get(key);
        // Null for a missing key or a JSON null, otherwise the element's string form.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
