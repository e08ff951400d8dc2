/*
 * Builds a fresh AlertDialog on each show() call from a decimal field and a spinner over poolList,
 * pre-filled from noticeBusiness when one is set. setPoolList must be called before show(), and
 * setNoticeBusiness as well if the current setting should appear. Nothing is saved here: confirm
 * passes the trimmed text and the chosen unit string to the listener, and cancel only closes the
 * dialog.
 */
package com.dallavan.pool.account.accountmanage.arithnotice;

import android.content.Context;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.dallavan.pool.R;
import com.dallavan.pool.model.accountmanage.notice.ArithNoticeData;
import com.dallavan.pool.widget.dialog.DialogHolder;

import java.util.List;

/**
 * The low-hashrate threshold: a value and its unit, picked from the coin's hashrate units; it
 * opens with the current setting. Confirm hands both to the listener.
 */
public class PoolSelectDialog extends DialogHolder<PoolSelectDialog> {

    public interface OnPoolSelectListener {
        void onSelected(String value, String unit);
    }

    private OnPoolSelectListener listener;
    private ArithNoticeData.NoticeBusiness noticeBusiness;
    /**
     * The units offered, in display order; the saved unit is also looked up in this list.
     */
    private List<String> poolList;

    public PoolSelectDialog(Context context) {
        super(context);
    }

    public void setOnPoolSelectListener(OnPoolSelectListener listener) {
        this.listener = listener;
    }

    public void setNoticeBusiness(ArithNoticeData.NoticeBusiness noticeBusiness) {
        this.noticeBusiness = noticeBusiness;
    }

    public void setPoolList(List<String> poolList) {
        this.poolList = poolList;
    }

    public void show() {
        final EditText valueInput = new EditText(context);
        // Allows digits and a decimal point but no sign.
        valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        final Spinner unitSpinner = new Spinner(context);
        unitSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, poolList));
        if (noticeBusiness != null) {
            valueInput.setText(noticeBusiness.getValue());
            // If the saved unit is not in the list, indexOf returns -1 and the spinner stays on
            // its first entry.
            int unitIndex = poolList.indexOf(noticeBusiness.getUnit());
            if (unitIndex >= 0) {
                unitSpinner.setSelection(unitIndex);
            }
        }
        LinearLayout content = new LinearLayout(context);
        content.addView(valueInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(unitSpinner);
        // Assigned to the inherited dialog field so the holder can reach the open dialog.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.low_hash_remind)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // The listener is read at click time, so one set after show() still receives
                    // the result. For example, input " 2.5 " with the second unit selected gives
                    // "2.5" and poolList.get(1).
                    if (listener != null) {
                        listener.onSelected(valueInput.getText().toString().trim(),
                                (String) unitSpinner.getSelectedItem());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
