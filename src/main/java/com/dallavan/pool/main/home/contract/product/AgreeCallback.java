/*
 * Runs when the user confirms the area dialog opened by TermClickListener. It stores true under
 * "agree_" plus the account's origin id in the "contract_config" preferences, so later taps by
 * that account skip the dialog. It then opens PayActivity for the tapped term, passing "" when the
 * term has no id.
 */
package com.dallavan.pool.main.home.contract.product;

import com.dallavan.pool.main.home.contract.order.PayActivity;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.PreferenceUtils;

public final class AgreeCallback implements ConfirmAreaDialog.OnConfirmClickListener {
  final String originId;
  final TermClickListener termClickListener;

  AgreeCallback(TermClickListener termClickListener, String originId) {
    this.termClickListener = termClickListener;
    this.originId = originId;
  }

  @Override
  public void onConfirm() {
    PreferenceUtils.get(AppContext.getContext(), "contract_config").getEditor().putBoolean(
        "agree_" + originId, true).apply();
    PayActivity.Companion companion = PayActivity.Companion;
    TermClickListener termClickListener = this.termClickListener;
    ContractDetailActivity contractDetailActivity = termClickListener.activity;
    String id = termClickListener.term.getId();
    if (id == null) {
      id = "";
    }
    companion.start(contractDetailActivity, id);
  }
}
