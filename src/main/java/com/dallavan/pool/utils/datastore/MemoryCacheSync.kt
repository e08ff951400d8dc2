/*
 * Keeps the shared memory and parsed maps in step with disk snapshots and local writes; a pending
 * map holds each local write until a snapshot reports the same value, so older disk data does not
 * overwrite it.
 */
package com.dallavan.pool.utils.datastore

import java.util.concurrent.ConcurrentHashMap

/**
 * 内存缓存与 DataStore 快照的同步策略。
 *
 * [onDiskSnapshot]：以磁盘快照为准。
 * - 磁盘已无、且本地无未落盘的 pending 写 → 从内存及已解析缓存中移除（保留本地 pending 的字段）。
 * - 有 pending 的 key：仅当磁盘值与 pending 值一致时才清除 pending 并更新内存，否则保留内存中的本地值。
 *
 * [onLocalWrite]：仅更新内存与 pending 标记，不触发全量重解析。
 */
class MemoryCacheSync(
    private val memory: ConcurrentHashMap<String, Any>,
    private val parsed: ConcurrentHashMap<String, Any>
) {
    /**
     * Holds locally written values that no disk snapshot has yet matched; values are compared with
     * ==.
     */
    private val pending = ConcurrentHashMap<String, Any>()

    fun clearAllPending() {
        pending.clear()
    }

    fun clearPending(key: String) {
        pending.remove(key)
    }

    fun onDiskSnapshot(latest: Map<String, Any>) {
        val keysToRemove = memory.keys.filter { key ->
            !latest.containsKey(key) && !pending.containsKey(key)
        }
        keysToRemove.forEach {
            memory.remove(it)
            parsed.remove(it)
        }

        latest.forEach { (key, value) ->
            val p = pending[key]
            if (p != null) {
                if (p == value) {
                    // The two-argument remove drops the entry only if it still equals p, so a
                    // newer local write that raced in is kept.
                    pending.remove(key, p)
                } else {
                    // Disk still differs from the pending value, so memory keeps the local value
                    // for this key.
                    return@forEach
                }
            }
            // String 值变更时必须失效已解析的 typed 缓存；值未变时保留
            if (value is String && memory[key] != value) {
                parsed.remove(key)
            }
            memory[key] = value
        }
    }

    fun onLocalWrite(key: String, value: Any) {
        memory[key] = value
        // 新的 String 值使旧的解析结果失效
        if (value is String) {
            parsed.remove(key)
        }
        pending[key] = value
    }
}
