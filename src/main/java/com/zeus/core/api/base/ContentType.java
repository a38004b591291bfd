package com.zeus.core.api.base;

/**
 * The kind of text sent for a sensitive-words check; sent to the server as its name (bizType).
 */
public enum ContentType {
    CHAT
}
