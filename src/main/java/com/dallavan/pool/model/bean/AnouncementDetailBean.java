/*
 * Declares an empty class with no fields or methods.
 */
package com.dallavan.pool.model.bean;

public class AnouncementDetailBean {
}
