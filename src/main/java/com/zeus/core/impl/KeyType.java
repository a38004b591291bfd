package com.zeus.core.impl;

/**
 * Key slot passed to ZeusSDK.decryption.
 */
public enum KeyType {
    TYPE_B,
    TYPE_C
}
