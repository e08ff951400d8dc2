/*
 * Keeps the list of saved accounts that the user can switch between, published through a
 * StateFlow, and mirrors every change into encrypted preferences. Each mutation runs under one
 * lock and ends in update, which replaces the list, encodes it to JSON on the calling thread and
 * queues the write on a single-threaded IO dispatcher. restore merges persisted entries with the
 * current login and then releases awaitRestored callers. onLogin enforces the size cap by evicting
 * the least recently active entries. It sends replaced or evicted tokens to background sign-out
 * calls after leaving the lock.
 */
package com.dallavan.pool.account

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.dallavan.pool.base.PoolApplication
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.model.account.multi.BatchSignOutBody
import com.dallavan.pool.utils.appJson
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer

/**
 * 多账号持有清单管理器（单例）
 *
 * 负责：
 * - 维护已保存账号列表；
 * - 超出上限时把"最久未活跃"的多余账号挤走，**并批量下线**（见 [signOutEvicted]）；
 * - 持久化到加密 SP，进程重启后可恢复。
 *
 * 所有写操作都在 [lock] 下串行执行；持久化异步落盘。
 */
object MultiAccountManager {
    private const val TAG = "MultiAccountManager"
    private const val PREFS_NAME = "multi_account_v1"
    private const val KEY_ACCOUNTS = "accounts"
    const val DEFAULT_MAX_COUNT = 5

    /**
     * Guards each read-modify-write of _accounts; a single StateFlow assignment is atomic, but
     * reading the list, mapping it and writing it back is not.
     */
    private val lock = Any()

    /** 当前已保存账号列表（StateFlow，供 UI 收集）。 */
    private val _accounts = MutableStateFlow<List<SavedAccount>>(emptyList())
    /**
     * StateFlow drops a new list equal to the current one, so collectors may not see a no-op
     * update.
     */
    val accounts: StateFlow<List<SavedAccount>> = _accounts.asStateFlow()

    /** [restore] 完成信号，供挂起方 [awaitRestored] 等待持久化加载完毕。 */
    private val restored = CompletableDeferred<Unit>()

    /** 持久化在单并发的 IO 调度器上串行执行。 */
    private val persistDispatcher = Dispatchers.IO.limitedParallelism(1)

    /** 最新一次推送注册结果（channel + pushId）；批量下线时附带；默认返回 null。 */
    @Volatile
    var pushRegistration: () -> PushRegistration? = { null }

    /** 保存账号上限。 */
    @Volatile
    var maxCount: Int = DEFAULT_MAX_COUNT

    /**
     * 延迟获取的加密 SharedPreferences；创建失败（Keystore 异常等）时返回 null，
     * 此时持久化静默跳过、不影响内存态。
     */
    private val encryptedPrefs: SharedPreferences? by lazy {
        // runCatching turns any failure into null, and lazy caches that null, so after one failed
        // creation every later read and write is skipped for the rest of the process.
        runCatching {
            val context = AppModule.provideContext()
            val masterKey = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            EncryptedSharedPreferences.create(
                context,
                PREFS_NAME,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }.onFailure {
            logE(TAG, "create encrypted prefs error: ${it.message}")
        }.getOrNull()
    }

    /** 原子更新指定 [userId] 账号：仅在账号存在时应用 [transform]，最后落内存 + 落盘。 */
    private fun modify(userId: String, transform: (SavedAccount) -> SavedAccount) = synchronized(lock) {
        val current = _accounts.value
        if (current.isEmpty()) return@synchronized
        if (current.none { it.userId == userId }) return@synchronized
        // Only the matching entry is transformed; list order is preserved.
        update(current.map { if (it.userId == userId) transform(it) else it })
    }

    /** 覆盖内存列表并异步落盘（编码在当前线程完成，IO 线程只负责写盘）。调用方须已持有 [lock]。 */
    private fun update(accounts: List<SavedAccount>) {
        _accounts.value = accounts
        // Encoding the snapshot under the lock fixes what this write stores; the
        // single-parallelism dispatcher runs the writes one at a time.
        val json = appJson.encodeToString(ListSerializer(SavedAccount.serializer()), accounts)
        persist {
            try {
                writeStore(json)
            } catch (e: Exception) {
                logE(TAG, "persist error: ${e.message}")
            }
        }
    }

    /**
     * Yields an empty string when the prefs are unavailable or the key is absent, which restore
     * reads as no persisted accounts.
     */
    internal var readStore: () -> String = {
        encryptedPrefs?.getString(KEY_ACCOUNTS, "").orEmpty()
    }

    internal var writeStore: (String) -> Unit = { json ->
        encryptedPrefs?.edit { putString(KEY_ACCOUNTS, json) }
    }

    /**
     * Replaceable so that tests can run the block synchronously.
     */
    internal var persist: (() -> Unit) -> Unit = { block ->
        PoolApplication.applicationScope.launch(persistDispatcher) { block() }
    }

    /**
     * Takes (token, userId) pairs and fires without waiting; failures are only logged, and unlike
     * signOutEvicted no push registration is attached.
     */
    internal var revokeTokens: (List<Pair<String, String>>) -> Unit = { tokens ->
        PoolApplication.applicationScope.launch(Dispatchers.IO) {
            try {
                UserInfoRepository.get().signOutBatch(BatchSignOutBody(toTokenItems(tokens)))
            } catch (e: Exception) {
                logE(TAG, "revokeTokens error: ${e.message}")
            }
        }
    }

    internal var signOutEvicted: (List<SavedAccount>) -> Unit = { accounts ->
        PoolApplication.applicationScope.launch(Dispatchers.IO) {
            // Read on the IO thread when the job runs, so it reflects the registration at that
            // moment.
            val reg = pushRegistration()
            try {
                UserInfoRepository.get().signOutBatch(
                    BatchSignOutBody(
                        toTokenItems(
                            accounts.filter { it.token.isNotEmpty() }
                                .map { it.token to it.userId }
                        ),
                        reg?.pushId, reg?.channel
                    )
                )
            } catch (e: Exception) {
                logE(TAG, "signOutEvicted error: ${e.message}")
            }
        }
    }

    internal var now: () -> Long = { System.currentTimeMillis() }

    /**
     * 从加密 SP 恢复"可切换账号"清单，并把当前登录账号合并进去（若尚未存在）。
     * 恢复完成后 [awaitRestored] 返回，避免持久化读尚未返回时误判"无多账号"。
     */
    fun restore(currentUserId: String, currentEmail: String, currentAccountName: String, currentToken: String?) {
        // Reading and decoding happen outside the lock; a decode failure yields an empty list
        // rather than aborting the merge.
        val persistedAccounts = try {
            readStore().takeIf { it.isNotEmpty() }
                ?.let { appJson.decodeFromString(ListSerializer(SavedAccount.serializer()), it) }
                .orEmpty()
        } catch (e: Exception) {
            logE(TAG, "restore error: ${e.message}")
            emptyList()
        }
        // 仅在合并内存快照处加锁：JSON 解析保持在锁外以避免拖长临界区。
        synchronized(lock) {
            val existingIds = _accounts.value.map { it.userId }.toSet()
            // In-memory entries win over persisted ones with the same userId, so an entry written
            // by onLogin before restore keeps its fresher data.
            var merged = _accounts.value + persistedAccounts.filter { it.userId !in existingIds }
            // The current login is added only with a userId and a non-empty token, and only if
            // absent; an existing entry is not refreshed.
            if (currentUserId.isNotEmpty() && !currentToken.isNullOrEmpty() &&
                merged.none { it.userId == currentUserId }
            ) {
                merged = merged + SavedAccount(
                    userId = currentUserId, email = currentEmail,
                    accountName = currentAccountName, token = currentToken, lastActiveTime = now()
                )
            }
            // maxCount is not applied here, so a restored list can exceed the cap until the next
            // onLogin.
            update(merged)
        }
        // Completes after the merged list is published; a second restore merges again, but
        // completing again has no effect.
        restored.complete(Unit)
    }

    /** 等待 [restore] 完成；未恢复时挂起直到 [restore] 完成，已恢复则立即返回。 */
    suspend fun awaitRestored() = restored.await()

    /**
     * 纯展示排序：当前账号优先（置顶），其余按最近活跃降序。
     * @param accounts 待排序的清单快照
     * @param currentUserId 当前登录账号 userId；为空或不存在则纯按最近活跃降序
     */
    fun displayOrder(accounts: List<SavedAccount>, currentUserId: String): List<SavedAccount> {
        // Example: with lastActiveTime values A=10 (current), B=30 and C=20, the result is A, B,
        // C.
        val (current, others) = accounts.partition { it.userId == currentUserId }
        return current + others.sortedByDescending { it.lastActiveTime }
    }

    /** 查找指定 [userId] 的已保存账号，不存在返回 null。 */
    fun find(userId: String): SavedAccount? = _accounts.value.firstOrNull { it.userId == userId }

    /** 刷新指定 [userId] 账号的最近活跃时间为当前时间，并清除失效标记。 */
    fun markActive(userId: String) = modify(userId) { it.copy(lastActiveTime = now(), invalid = false) }

    /** 标记指定 [userId] 账号为失效。 */
    fun markInvalid(userId: String) = modify(userId) { it.copy(invalid = true) }

    /**
     * 登录成功后写入 / 刷新账号。
     * 把当前登录账号刷新为最近活跃；超出上限时挤走最久未活跃的多余账号。
     * 入参：[token] 为新签发凭证（必填，非空才入库）；[previousUserId] 为刚被顶替的账号（这里补刷一次其活跃时间，
     * 使其被挤时让更早的先被挤）。
     */
    fun onLogin(userId: String, email: String, accountName: String, token: String, previousUserId: String = "") {
        if (userId.isEmpty() || token.isEmpty()) return
        var supersededToken: String? = null // 被顶替 token（仅当 token 真换了才回收）
        var evicted = emptyList<SavedAccount>()
        synchronized(lock) {
            val existing = find(userId)
            // Re-login with the same token revokes nothing; only a different, non-empty old token
            // is collected.
            if (existing != null && existing.token.isNotEmpty() && existing.token != token) {
                supersededToken = existing.token
            }

            // Empty email or account name falls back to the stored value.
            val resolvedEmail = email.ifEmpty { existing?.email.orEmpty() }
            val resolvedAccountName = accountName.ifEmpty { existing?.accountName.orEmpty() }
            val incoming = SavedAccount(
                userId = userId,
                email = resolvedEmail,
                accountName = resolvedAccountName,
                token = token,
                lastActiveTime = now()
            )

            // Refreshing previousUserId makes it the newest among the rest, so it is evicted last.
            val rest = _accounts.value.filter { it.userId != userId }
                .map { if (it.userId == previousUserId) it.copy(lastActiveTime = now()) else it }

            // Example: maxCount 5 with 5 other entries gives 1 eviction; 3 others gives 0;
            // lowering maxCount to 2 with 5 others gives 4. The incoming entry is never evicted,
            // so the list keeps at least one entry.
            val evictCount = (rest.size + 1 - maxCount).coerceAtLeast(0)
            evicted = rest.sortedBy { it.lastActiveTime }.take(evictCount)
            // Incoming is appended at the end, so stored order is insertion order; display
            // ordering comes from displayOrder.
            update(rest.filterNot { it in evicted } + incoming)
        }

        // 锁外回收被顶替的旧 token
        supersededToken?.let { revokeTokens(listOf(it to userId)) }

        // 超出上限时把被挤走的账号批量下线，并附最新推送注册
        if (evicted.isNotEmpty()) signOutEvicted(evicted)
    }

    /** 从持久化清单移除账号。 */
    fun remove(userId: String) = synchronized(lock) { update(_accounts.value.filterNot { it.userId == userId }) }

    /** 清空全部已保存账号。 */
    fun clear() = synchronized(lock) { update(emptyList()) }

    /**
     * 更新指定 [userId] 账号的邮箱 / 用户名。
     * 传空串表示该字段无更新。
     */
    fun updateProfile(userId: String, email: String, accountName: String) =
        modify(userId) {
            // Each empty argument keeps the stored value.
            it.copy(
                email = email.ifEmpty { it.email },
                accountName = accountName.ifEmpty { it.accountName }
            )
        }

    /**
     * 保存子账户信息：[subId] 为该账号当前所选子账户 id，
     * [subAccount] 为展示名，[subAccountType] 为类型。
     */
    fun saveSubAccount(userId: String, subId: String, subAccount: String, subAccountType: String) =
        modify(userId) {
            // Unlike updateProfile, empty strings here overwrite the stored values.
            it.copy(subId = subId, subAccount = subAccount, subAccountType = subAccountType)
        }

    /** 刷新指定 [userId] 账号的最近活跃时间为当前时间。 */
    fun touch(userId: String) = modify(userId) { it.copy(lastActiveTime = now()) }

    @VisibleForTesting
    internal fun resetForTest() {
        // Clears memory without persisting; the restored signal and the replaceable function
        // fields are left as they are.
        synchronized(lock) { _accounts.value = emptyList() }
        // Restores the default cap after a test has changed it.
        maxCount = DEFAULT_MAX_COUNT
    }

    /** 把 (token, userId) 对转为批量下线 token 项 `[{ "<token>": <userId> }]`（userId 须为数字，非数字跳过）。 */
    fun toTokenItems(tokens: List<Pair<String, String>>): List<Map<String, Long>> =
        tokens.mapNotNull { (token, id) -> id.toLongOrNull()?.let { mapOf(token to it) } }
}
