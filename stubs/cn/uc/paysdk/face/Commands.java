/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): the commands a pay module takes.
 */
package cn.uc.paysdk.face;

public enum Commands {
    ActivityCallback, CheckAndDownload, Pay, ExitSdk, InitSdk, JsPay
}
