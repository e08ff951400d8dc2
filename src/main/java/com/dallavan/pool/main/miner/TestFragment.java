/*
 * A fragment on BaseMainFragment that only supplies the fragment_test layout and empties its view
 * cache map when its view is destroyed.
 */
package com.dallavan.pool.main.miner;

import com.dallavan.pool.R;
import com.dallavan.pool.base.base.BaseMainFragment;

import java.util.HashMap;

public final class TestFragment extends BaseMainFragment {
    private HashMap _$_findViewCache;

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the map after the base teardown, so cached View references don't outlive the
        // destroyed views.
        _$_clearFindViewByIdCache();
    }
}
