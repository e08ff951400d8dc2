package com.dallavan.pool.base;

import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class BaseViewHolderWithBinding<VB extends ViewBinding> extends BaseViewHolder {

  protected BaseViewHolderWithBinding(VB binding) {
    // the binding's root is the item view the BaseViewHolder constructor requires
    super(binding.getRoot());
  }

}
