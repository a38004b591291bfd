/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): a pay module's listener for screen events.
 */
package cn.uc.paysdk.face.listener;

public interface CallbackListener<A, B> {
    A callback(int code, B data);
}
