package com.dallavan.pool.base;

/**
 * Empty type with no members and no behaviour of its own.
 */
public final class PoolApplication_ComponentTreeDeps {
}
