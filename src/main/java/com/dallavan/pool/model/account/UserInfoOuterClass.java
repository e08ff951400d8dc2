/*
 * Private constructor blocks instantiation; registerAllExtensions leaves the given registry
 * untouched.
 */
package com.dallavan.pool.model.account;

import com.google.protobuf.ExtensionRegistryLite;

public final class UserInfoOuterClass {
    private UserInfoOuterClass() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }
}
