package com.dallavan.pool.model.bean;

/**
 * Has no fields or methods, so an instance holds no balance data.
 */
public class BlanceBean {
}
