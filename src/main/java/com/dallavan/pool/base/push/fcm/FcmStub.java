package com.dallavan.pool.base.push.fcm;

/**
 * Empty placeholder class.
 */
public final class FcmStub {}
