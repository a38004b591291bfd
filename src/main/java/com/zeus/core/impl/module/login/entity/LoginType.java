package com.zeus.core.impl.module.login.entity;

/**
 * How a login was made: device auto login, channel (third-party) login, or phone login.
 */
public enum LoginType {
    AUTO,
    THIRD,
    PHONE
}
