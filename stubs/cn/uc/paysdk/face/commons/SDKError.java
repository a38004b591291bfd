/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): the pay SDK's error with its code.
 */
package cn.uc.paysdk.face.commons;

public class SDKError extends Exception {
    private int code;

    public SDKError(String message) {
        super(message);
    }

    public SDKError(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
