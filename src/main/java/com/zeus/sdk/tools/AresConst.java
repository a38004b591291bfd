/*
 * Holds four string key constants for game-side pay results, channel pay results, channel pay
 * checks and channel checkout.
 */
package com.zeus.sdk.tools;

/**
 * 该类的常量将被废弃
 */
@Deprecated
public class AresConst {
    public static final String PAY_GAME_RESULT = "paygamereceiveresult";
    public static final String PAY_CHANNEL_RESULT = "paychannelresult";
    public static final String CHANNEL_CHECKPAY_RESULT = "channelcheckpayresult";
    public static final String PAY_CHANNEL_CHECKOUT = "paychannelcheckout";

}
