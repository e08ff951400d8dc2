/*
 * Wraps a raw LinkedHashMap in a Serializable holder. The map is kept by reference, so changes
 * made through getLinkedHashMap reach the wrapped map.
 */
package com.dallavan.pool.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * LinkedHashMap 包装类
 */
public class LinkedHashMapWrapper implements Serializable {
    /**
     * Java serialization of the wrapper succeeds only if the map's keys and values are
     * Serializable.
     */
    private LinkedHashMap mLinkedHashMap;

    public LinkedHashMapWrapper(LinkedHashMap linkedHashMap) {
        mLinkedHashMap = linkedHashMap;
    }

    public LinkedHashMap getLinkedHashMap() {
        return mLinkedHashMap;
    }

    public void setLinkedHashMap(LinkedHashMap mLinkedHashMap) {
        this.mLinkedHashMap = mLinkedHashMap;
    }
}
