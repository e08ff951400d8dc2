/*
 * Remembers which accounts have logged in, in a private SharedPreferences file. The file holds a
 * string set of all such accounts and one string for the most recent. saveLoginedAccount adds to
 * the set and records the last account. deleteLastLoginedAccount clears the last account and
 * removes it from the set, after which no last account is recorded until the next save.
 */
package com.dallavan.pool.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginedAccountUtil {
    private static final String SHARE_PREF_FOR_ACCOUNT = "sp4Account";
    private static final String KEY_FOR_ACCOUNT = "key4Account";
    private static final String KEY_FOR_LAST_LOGIN_ACCOUNT = "key4LastLoginedAccount";

    public static void deleteLastLoginedAccount(Context context) {
        SharedPreferences sharedPreferences = getAccountSharePref(context);
        String lastLogin = getLastLoginedAccount(context);
        if (!TextUtils.isEmpty(lastLogin)) {
            //清空上次登录的账号
            sharedPreferences.edit().putString(KEY_FOR_LAST_LOGIN_ACCOUNT, null).apply();
            //从已登录过的账号删除
            Set<String> localAccounts = sharedPreferences.getStringSet(KEY_FOR_ACCOUNT, new HashSet<>());
            // Copies the stored set before changing it, since SharedPreferences forbids changing
            // the set instance getStringSet returns, and writing back that same instance may not
            // be saved.
            Set<String> newAccount = new HashSet<>(localAccounts);
            newAccount.remove(lastLogin);
            sharedPreferences.edit().putStringSet(KEY_FOR_ACCOUNT, newAccount).apply();
        }
    }

    private static SharedPreferences getAccountSharePref(Context context) {
        return context.getSharedPreferences(SHARE_PREF_FOR_ACCOUNT, Context.MODE_PRIVATE);
    }

    public static String getLastLoginedAccount(Context context) {
        return getAccountSharePref(context).getString(KEY_FOR_LAST_LOGIN_ACCOUNT, null);
    }

    public static List<String> getLoginedAccounts(Context context) {
        Set<String> localAccounts = getAccountSharePref(context).getStringSet(KEY_FOR_ACCOUNT, null);
        List<String> accounts = new ArrayList<>();
        // The list follows HashSet iteration order, not login order; when nothing is stored the
        // list is empty, never null.
        if (localAccounts != null && localAccounts.size() > 0) {
            for (String account : localAccounts) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    public static void saveLoginedAccount(Context context, String loginedAccount) {
        // Empty or null accounts are ignored; saving an account already in the set only updates
        // the last account.
        if (!TextUtils.isEmpty(loginedAccount)) {
            SharedPreferences sharedPreferences = getAccountSharePref(context);
            Set<String> localAccounts = sharedPreferences.getStringSet(KEY_FOR_ACCOUNT, new HashSet<>());
            Set<String> newAccount = new HashSet<>(localAccounts);
            newAccount.add(loginedAccount);
            sharedPreferences.edit().putStringSet(KEY_FOR_ACCOUNT, newAccount).apply();
            sharedPreferences.edit().putString(KEY_FOR_LAST_LOGIN_ACCOUNT, loginedAccount).apply();
        }
    }

}
