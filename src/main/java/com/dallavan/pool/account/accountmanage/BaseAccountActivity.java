package com.dallavan.pool.account.accountmanage;

import com.dallavan.pool.base.base.BaseNormalActivity;

/**
 * Adds no members; subclasses get all behaviour from BaseNormalActivity.
 */
public abstract class BaseAccountActivity extends BaseNormalActivity {
}
