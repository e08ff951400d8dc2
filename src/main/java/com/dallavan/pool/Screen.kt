/*
 * Defines the app's navigation destinations as a sealed tree of singleton objects, each holding
 * the route string a navigation graph can register and navigate to. Each nested object builds its
 * route by adding a segment to the route of the object it sits in, so the nesting matches the
 * route paths. Every node in the tree, parent or leaf, is itself a Screen.
 */
package com.dallavan.pool

import androidx.navigation.NamedNavArgument

/**
 * Every destination is declared inside this sealed class, so a when over Screen can be exhaustive.
 * arguments defaults to an empty list, and no object here passes one, so none declares navigation
 * arguments.
 */
sealed class Screen(
    val route: String,
    val arguments: List<NamedNavArgument> = emptyList()
) {
    data object Home : Screen(route = "home") {
        data object CallBoard : Screen("$route/callBoard")

        data object TxAccelerator : Screen("$route/txAccelerator")

        data object ProfitCalculator : Screen("$route/profitCalculator")

        data object MessageCenter : Screen("$route/messageCenter")

        data object Pledge : Screen("$route/pledge") {
            /**
             * In a nested object's constructor call, route refers to the enclosing object's route,
             * because the object's own property does not exist yet. So this gives
             * "home/pledge/loan", and AlarmSettings below gives
             * "home/observer/accountList/alarmSettings".
             */
            data object Loan : Screen("$route/loan")

            data object LoanDetails : Screen("$route/loanDetails")

            data object Repayment : Screen("$route/repayment")

            data object PledgeAsset : Screen("$route/pledgeAsset")

            data object PledgeRecord : Screen("$route/pledgeRecord")

            data object AddPledgeAssets : Screen("$route/addPledgeAssets")
        }

        data object Observer : Screen("$route/observer") {
            data object AccountList : Screen("$route/accountList") {
                data object AlarmSettings : Screen("$route/alarmSettings")
            }
        }
    }

    data object Assets : Screen("assets") {
        data object Detail : Screen("$route/detail") {
            data object ModifyThresholdAmount : Screen("$route/modifyThresholdAmount")

            data object AutoWithdrawalSync : Screen("$route/autoWithdrawalSync")

            data object AutoExchangeSync : Screen("$route/autoExchangeSync")

            data object AutoWithdrawChangeRecord : Screen("$route/autoWithdrawChangeRecord")

            data object MultiAccountComparison : Screen("$route/multiAccountComparison")

            data object AutoExchangeComparison : Screen("$route/autoExchangeComparison")
        }

        data object Withdraw : Screen("$route/withdraw") {
            data object AddressManagement : Screen("$route/addressManagement")
        }
    }

    data object Mine : Screen(route = "mine") {
        data object Currency : Screen("$route/currency")

        data object ThemeMode : Screen("$route/themeMode")

        data object TestConfig : Screen("$route/testConfig")

        data object SwitchAccount : Screen("$route/switchAccount")

        data object PreferenceSetting : Screen("$route/preferenceSetting")

        data object Security : Screen("$route/security") {
            data object AccountFreeze : Screen("$route/accountFreeze")

            data object AccountFreezeSuccess : Screen("$route/accountFreezeSuccess")

            data object AvoidPhishingCode : Screen("$route/avoidPhishingCode")
        }
    }

    data object Setting : Screen(route = "setting") {
        data object NoticeSetting : Screen("$route/noticeSetting")
    }

    data object Login : Screen(route = "login") {
        data object RegisterSuccess : Screen("$route/registerSuccess")
    }
}
