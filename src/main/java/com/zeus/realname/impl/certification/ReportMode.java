/*
 * Chooses whether reportRealNameState sends the online state (1) or the offline state (0).
 */
package com.zeus.realname.impl.certification;

public enum ReportMode {
    ONLINE,
    OFFLINE;
}
