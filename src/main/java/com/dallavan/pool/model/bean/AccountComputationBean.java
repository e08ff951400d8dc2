/*
 * Declares six float fields and no methods; only mTvBTC is public and readable from outside.
 */
package com.dallavan.pool.model.bean;

public class AccountComputationBean {
    public float mTvBTC;
    private float mTvUSDT;
    private float mTvBCH;
    private float mTvETH;
    private float mTvETC;
    private float mTvLTC;


}
