package com.zeus.core.impl.usage;

/**
 * The user's type from the user portrait.
 */
public enum UserType {
    NORMAL,
    WHITELIST,
    BLACKLIST
}
