/*
 * Reads and writes the login flag as a boolean under "sign_state" in the store from
 * MMKVUtils.get(); a flag that was never written reads as false.
 */
package com.valtetix.client.manager;

import com.valtetix.client.util.MMKVUtils;

/**
 *    desc   : 账号登录状态，保存在 MMKV 中
 */
public final class AccountManager {

    private static final String KEY_SIGN_STATE = "sign_state";

    private AccountManager() {}

    public static boolean getSignState() {
        return MMKVUtils.get().getBoolean(KEY_SIGN_STATE, false);
    }

    public static void setSignState(boolean signed) {
        MMKVUtils.get().putBoolean(KEY_SIGN_STATE, signed);
    }
}
