/*
 * Lists accounts in a drawer, showing each account's name and a "coin:hash rate" line, with a
 * check icon on the account whose name equals selectedAccount. Callers supply the list, the
 * selected name and the click listener through setters. None of the setters notifies the adapter,
 * so the caller must do that afterwards. Each row's view tag holds the position it was last bound
 * to, and the click handler uses that tag to look up the account it passes on.
 */
package com.dallavan.pool.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.accountmanage.AccountWithHashRateData;
import com.dallavan.pool.utils.HashRateFormatUtil;
import com.dallavan.pool.utils.NumberUtils;

import java.util.List;

public class DrawerAccountAdapter extends RecyclerView.Adapter<DrawerAccountAdapter.ViewHolder> {

    private Context context;
    private OnAccountClickListener clickListener;
    private List<AccountWithHashRateData.DataBean> accounts;
    private String selectedAccount;

    public DrawerAccountAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull DrawerAccountAdapter.ViewHolder viewHolder, int i) {
        // The tag is refreshed on every bind so that a recycled row reports its current position
        // when clicked.
        viewHolder.itemView.setTag(i);
        AccountWithHashRateData.DataBean dataBean = accounts.get(i);
        // A null entry returns early, so the recycled row keeps whatever it showed before.
        if (dataBean == null) {
            return;
        }
        String accountName = dataBean.getAccount();
        // Names are compared exactly; while selectedAccount is null, no row shows the check icon.
        if (accountName.equals(selectedAccount)) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
        viewHolder.nameText.setText(accountName);
        // The formatted text is split on spaces into a value and an optional unit; for example,
        // "1.50 T" becomes ["1.50", "T"].
        String[] nameCounts = HashRateFormatUtil.INSTANCE.hashRateAndUnit2(NumberUtils.format(dataBean.getHashRate()), 2).split(" ");
        String coinName = dataBean.getCoin();
        // Only the exact upper-case "BITCOIN" is replaced by the localized label; any other coin
        // name is shown as received.
        if ("BITCOIN".equals(coinName)) {
            coinName = context.getString(R.string.label_bitcoin);
        }
        coinName = coinName + ":" + nameCounts[0];
        // The unit is appended only if the split produced one, giving text such as "coin:1.50 T".
        if (nameCounts.length > 1) {
            coinName += " " + nameCounts[1];
        }
        viewHolder.hashrateText.setText(coinName);
    }

    public void setOnAccountClickListener(OnAccountClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedAccount(String accountName) {
        this.selectedAccount = accountName;
    }

    public void setAccounts(List<AccountWithHashRateData.DataBean> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public long getItemId(int i) {
        // Each item's id is simply its position.
        return i;
    }

    @NonNull
    @Override
    public DrawerAccountAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_drawer_account, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the tag set in onBindViewHolder and indexes into the
                // current accounts list.
                int position = (int) view.getTag();
                if (clickListener != null) {
                    clickListener.onAccountClick(accounts.get(position), position);
                }
            }
        });
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, hashrateText;
        public ImageView checkIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_account);
            checkIcon = itemView.findViewById(R.id.iv_current_account);
            hashrateText = itemView.findViewById(R.id.tv_hashrate);
        }
    }

    public interface OnAccountClickListener {
        void onAccountClick(AccountWithHashRateData.DataBean dataBean, int index);
    }
}
