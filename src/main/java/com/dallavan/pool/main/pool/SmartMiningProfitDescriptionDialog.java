/*
 * A dialog that only gives BaseDialog center gravity and the smart-mining profit description
 * layout as its content.
 */
package com.dallavan.pool.main.pool;

import android.view.Gravity;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.dialog.base.BaseDialog;

public class SmartMiningProfitDescriptionDialog extends BaseDialog {

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_smart_mining_profit_description;
    }

}
