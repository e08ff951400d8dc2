// Stand-in for lib_zxing's CaptureActivity (com.uuzuche.lib_zxing), which no registry serves. The
// camera scanner is a device feature: this activity closes at once and returns no result, so
// callers see RESULT_CANCELED.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CaptureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
