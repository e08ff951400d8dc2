/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.dallavan.pool.model.fcm;

public class OpenPushMessageURLEvent {
}
