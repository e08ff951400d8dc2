/*
 * Dialog that lists strings with a check mark beside the current one. Companion.newInstance stores
 * the array and the current value in the fragment arguments. requestDatas reads them back and,
 * when the array is non-empty, attaches an Adapter to the list, while bindCloseView gives the list
 * a vertical layout manager. Tapping a row dismisses the dialog and reports the row to the
 * OnItemClickListener only when its value differs from the current one.
 */
package com.dallavan.pool.main.wallet.withdraw;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ListCheckDialog extends BaseDialog {

  public static final Companion Companion = new Companion();

  private OnItemClickListener listener;
  private String[] contents;
  /**
   * Never null after requestDatas, because a missing "current" argument is replaced by "".
   */
  private String currentValue = "";
  private HashMap _$_findViewCache;

  public final void setOnItemClickListener( OnItemClickListener onItemClickListener) {
    this.listener = onItemClickListener;
  }

  @Override protected int getContentLayoutId() {
    return 2131493036;
  }

  @Override protected void requestDatas() {
    String str;
    super.requestDatas();
    Bundle arguments = getArguments();
    // Null arguments or a missing key leave contents null, which the check below treats the same
    // as an empty array.
    this.contents = arguments == null ? null : arguments.getStringArray("contents");
    Bundle arguments2 = getArguments();
    if (arguments2 == null || (str = arguments2.getString("current")) == null) {
      str = "";
    }
    this.currentValue = str;
    String[] strArr = this.contents;
    // With no items the list gets no adapter, so no rows show and no click can fire.
    if (strArr == null || strArr.length == 0) {
      return;
    }
    Context Context = getContext();
    if (Context == null) {
      // Intrinsics.throwNpe throws a NullPointerException when getContext() returns null, as it
      // does for a fragment that is not attached.
      Intrinsics.throwNpe();
    }
    String[] strArr2 = this.contents;
    if (strArr2 == null) {
      Intrinsics.throwNpe();
    }
    Adapter adapter = new Adapter(Context, strArr2, this.currentValue);
    RecyclerView recyclerView = (RecyclerView) this.contentView.findViewById(R.id.rv_list);
    recyclerView.setAdapter(adapter);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    _$_clearFindViewByIdCache();
  }

  public void _$_clearFindViewByIdCache() {
    if (this._$_findViewCache != null) {
      this._$_findViewCache.clear();
    }
  }

  public static final class Companion {

    private Companion() {
    }

    /**
     * Either argument may be null: requestDatas treats a null array as empty and a null current
     * value as "".
     */
    public final ListCheckDialog newInstance(String[] strArr, String str) {
      ListCheckDialog listCheckDialog = new ListCheckDialog();
      Bundle bundle = new Bundle();
      bundle.putStringArray("contents", strArr);
      bundle.putString("current", str);
      listCheckDialog.setArguments(bundle);
      return listCheckDialog;
    }
  }

  public interface OnItemClickListener {

    /**
     * Receives the tapped row's layout position and its string, which is passed as both the
     * CharSequence and the String argument.
     */
    void onItemClick(int i, CharSequence charSequence, String str);
  }

  @Override
  protected void bindCloseView(View view) {
    super.bindCloseView(view);
    // The 1 is LinearLayoutManager.VERTICAL, and false means the list is not reversed.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), 1, false);
    RecyclerView recyclerView = (RecyclerView) this.contentView.findViewById(R.id.rv_list);
    recyclerView.setLayoutManager(linearLayoutManager);
  }

  public final class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

    private String[] items;
    private LayoutInflater inflater;
    private String current;


    @Override
    public int getItemCount() {
      return this.items.length;
    }

    public Adapter(Context context, String[] strArr, String str) {
      this.items = strArr;
      this.current = str;
      LayoutInflater from = LayoutInflater.from(context);
      this.inflater = from;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      View inflate = this.inflater.inflate(2131493265, viewGroup, false);
      return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
      final String str = this.items[i];
      TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.tx_content);
      textView.setText(str);
      ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.image_checked);
      // areEqual is null-safe and compares by value, so every row equal to current is checked;
      // with contents {"A","B","A"} and current "A", rows 0 and 2 show the mark.
      imageView.setVisibility(Intrinsics.areEqual(this.current, str) ? View.VISIBLE : View.GONE);
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

        @Override public final void onClick(View view) {
          // The dialog is dismissed before the fast-click check, so even a suppressed repeat tap
          // closes it.
          dismiss();
          if (ClickUtils.isFastClick(view)) {
            return;
          }
          // Tapping the row that is already current only closes the dialog, with no callback.
          if (!Intrinsics.areEqual(str, Adapter.this.current)) {
            OnItemClickListener listener = ListCheckDialog.this.listener;
            if (listener != null) {
              // The position is read from the holder at tap time rather than from the bound index
              // i.
              listener.onItemClick(viewHolder.getLayoutPosition(), str, str);
            }
          }
        }
      });
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

      public ViewHolder(View view) {
        super(view);
      }
    }
  }


}
