/*
 * Stand-in for the UC game SDK's "no activity" error (the real SDK cannot be had).
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
