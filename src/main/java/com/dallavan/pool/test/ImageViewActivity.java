/*
 * Demo screen for status bar transparency: a seek bar from 0 to 255 sets the alpha that
 * StatusBarUtil applies over view_need_offset, and a label shows the current number.
 * applyStatusBarOffset looks up the same view to offset it below the status bar. The seek bar's
 * listener does all the work, so each change of progress, from the user or from code, re-applies
 * the alpha.
 */
package com.dallavan.pool.test;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.StatusBarUtil;

public class ImageViewActivity extends BaseActivity
{

    private int alpha;
    private SeekBar alphaSeekBar;
    private TextView alphaStatusText;
    private View offsetView;


    @Override
    protected void applyStatusBarOffset() {
        offsetView = findViewById(R.id.view_need_offset);
        StatusBarUtil.setStatusBarOffset(this, offsetView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_view);

        offsetView = findViewById(R.id.view_need_offset);
        alphaStatusText = (TextView) findViewById(R.id.tv_status_alpha);
        alphaSeekBar = (SeekBar) findViewById(R.id.sb_change_alpha);
        // 255 is the top of the one-byte alpha range.
        alphaSeekBar.setMax(255);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alpha = progress;
                StatusBarUtil.setStatusBarAlpha(ImageViewActivity.this, alpha, offsetView);
                alphaStatusText.setText(String.valueOf(alpha));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        // This is set after the listener is attached, so the change from 0 to 112 fires
        // onProgressChanged and applies the starting alpha and label. If it were set before the
        // listener, the status bar would stay as it was.
        alphaSeekBar.setProgress(112);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The action bar home button closes the screen, and the item still goes on to the
        // superclass.
        if (id == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);

    }
}
