@file:JvmName("w1_2")

package androidx.work.impl.model

// Inserts one WorkTag per tag for the given work id.
fun WorkTagDao.a(id: String, tags: Set<String>) {
    tags.forEach { insert(WorkTag(it, id)) }
}

/**
 * Same effect as a: one insert per tag, none for empty.
 */
fun WorkTagDao.b(id: String, tags: Set<String>) {
    a(id, tags)
}
