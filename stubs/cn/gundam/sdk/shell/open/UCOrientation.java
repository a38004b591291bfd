/*
 * Stand-in for the UC game SDK's screen orientation setting (the real SDK cannot be had).
 */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
