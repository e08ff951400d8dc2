/*
 * Hosts a single TestFragment, added under the tag "test" into the pager container when the base
 * activity calls initFragments.
 */
package com.dallavan.pool.main.miner;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dallavan.pool.R;
import com.dallavan.pool.base.base.BaseNormalActivity;

public final class TestActivity extends BaseNormalActivity {
    @Override
    protected int getLayoutId() {
        return 2131493011;
    }

    @Override
    protected void initFragments() {
        super.initFragments();
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.pager, new TestFragment(), "test");
        // commitAllowingStateLoss does not throw if the activity state was already saved, but an
        // add committed after that point may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        new Companion();
    }
}
