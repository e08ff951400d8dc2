/*
 * Groups string and integer constants under the companion objects of nested interfaces, so they
 * are read as Constants.X or Constants.Group.X. The strings serve as preference-file names, keys
 * and operation or type tags, and the integers as page sizes and modes.
 */
package com.dallavan.pool.main

interface Constants {
    companion object {
        /**
         * SP_CONFIG names the preference store that ImageTagView reads and writes; SP_POOL_CONFIG
         * holds the same string, so both name one store.
         */
        const val SP_CONFIG = "config"
        const val SP_POOL_CONFIG = "config"
        const val SMART_MINING = "bitcoin"
        /**
         * Page-size and first-page values; pages are counted from 1 here, not 0.
         */
        const val PAGE_LIMIT_10 = 10
        const val PAGE_LIMIT_20 = 20
        const val PAGE_LIMIT = 50
        const val FIRST_PAGE = 1

        const val KEY_4_COIN = "key4Coin"
    }

    /**
     * The Authority, WithdrawSettingType, AutoWithdrawOpType and similar groups are plain string
     * tags, so callers compare them by string equality.
     */
    interface ObserverAuthority {
        companion object {
            const val DASHBOARD = "dashboard"
            const val ASSET = "asset"
            const val SHARE_PROFIT = "share_profit"
            const val PROFIT = "profit"
            const val WORKER = "worker"
        }
    }

    interface WithdrawSettingType {
        companion object {
            const val MODIFY_ADDRESS = "modify_address"
            const val SET_ADDRESS = "set_address"
        }
    }

    interface AutoWithdrawOpType {
        companion object {
            const val OPEN_AUTO_WITHDRAW = "open_auto_withdraw"
            const val CLOSE_AUTO_WITHDRAW = "close_auto_withdraw"
            const val SET_WITHDRAW_ADDRESS = "set_withdraw_address"
            const val DELETE_AUTO_ADDRESS = "delete_withdraw_address"
            const val CHANGE_MINIMAL_PAYMENT = "change_minimal_payment"
            const val SYNC_PAYMENT_SETTING = "sync_payment_setting"
        }
    }

    interface SharedBillType {
        companion object {
            const val INCOME = "income"
            const val PAY = "pay"
        }
    }

    interface PaymentSettingHistoryMapKeys {
        companion object {
            const val ADDRESS = "address"
            const val IS_AUTO_PAY = "is_auto_pay"
            const val MINIMAL_PAYMENT = "minimal_payment"
        }
    }

    interface Miner {
        companion object {
            const val SORT_ORDER = "sort_order"
            const val SORT_BY = "sort_by"
        }
    }

    /**
     * PaymentMode uses Int codes 0 and 1 where the other groups use strings, so it is compared
     * against integer fields.
     */
    interface PaymentMode {
        companion object {
            const val BALANCE = 0
            const val DAILY_INCOME = 1
        }
    }
}
