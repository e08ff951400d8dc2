/*
 * Handles a tap on a term row and decides where the user goes next. Fast taps, and terms that are
 * not "on" with a positive remaining count, are ignored. A logged-out user is sent to
 * LoginActivity with "contract". A logged-in user who has not yet agreed sees ConfirmAreaDialog,
 * whose AgreeCallback records the agreement and continues; everyone else goes straight to
 * PayActivity with the term id.
 */
package com.dallavan.pool.main.home.contract.product;

import android.view.View;

import com.dallavan.pool.login.LoginActivity;
import com.dallavan.pool.main.home.contract.order.PayActivity;
import com.dallavan.pool.model.cloudmining.ContractProductItem.Term;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.PreferenceUtils;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.core.common.log.Logger;

final class TermClickListener implements View.OnClickListener {
  final ContractDetailActivity activity;
  final Term term;
  final String remainCount;

  TermClickListener(ContractDetailActivity activity, Term term, String remainCount) {
    this.activity = activity;
    this.term = term;
    this.remainCount = remainCount;
  }

  @Override
  public final void onClick(View view) {
    if (ClickUtils.isFastClick(view)) {
      return;
    }
    // Uses the remainCount captured when the row was bound, with the same on-sale test as
    // onBindViewHolder.
    if (!"on".equals(this.term.getStatus()) || NumberUtils.signum(this.remainCount) <= 0) {
      return;
    }
    if (!AccountUtils.isLoggedIn(AppContext.getContext())) {
      LoginActivity.navigator.start(this.activity, "contract");
      return;
    }
    String originId = AccountUtils.getOriginId(AppContext.getContext());
    StringBuilder sb = new StringBuilder();
    sb.append("originId = ");
    sb.append(originId);
    Logger.log("ContractDetailActivity", sb.toString());
    // The area confirmation is asked once per account
    if (!PreferenceUtils.get(AppContext.getContext(), "contract_config").getPreferences().getBoolean("agree_" + originId, false)) {
      ConfirmAreaDialog dialog = ConfirmAreaDialog.Companion.newInstance();
      dialog.setOnConfirmClickListener(new AgreeCallback(this, originId));
      dialog.showDialog(this.activity.getSupportFragmentManager());
      return;
    }
    PayActivity.Companion companion = PayActivity.Companion;
    ContractDetailActivity contractDetailActivity = this.activity;
    String id = this.term.getId();
    // A null term id is passed on as "".
    if (id == null) {
      id = "";
    }
    companion.start(contractDetailActivity, id);
  }
}
