/*
 * Marker event whose posting makes Pay4AccelerateActivity finish.
 */
package com.dallavan.pool.main.home.accelerate

class Pay4AccelerateSuccessEvent {
}
