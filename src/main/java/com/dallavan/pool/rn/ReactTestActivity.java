/*
 * Declares an Activity subclass that adds no behaviour of its own.
 */
package com.dallavan.pool.rn;

import android.app.Activity;

public class ReactTestActivity extends Activity {
}
