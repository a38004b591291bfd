/*
 * Stand-in for the UC game SDK's event receiver base class (the real SDK cannot be had).
 * A subclass declares methods marked @Subscribe(event = N); UCGameSdk calls them.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
