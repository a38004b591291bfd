/*
 * Stand-in for the UC game SDK's "not initialised" error (the real SDK cannot be had).
 */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
