package com.dallavan.pool.base;

import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class BaseViewHolderWithBinding<VB extends ViewBinding> extends BaseViewHolder {

  protected BaseViewHolderWithBinding() {
    // null to satisfy the BaseViewHolder constructor requirement
    super(null);
  }

}
