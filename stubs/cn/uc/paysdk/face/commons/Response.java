/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): a pay module's answer.
 */
package cn.uc.paysdk.face.commons;

public class Response {
    private String tradeId;

    public String getTradeId() {
        return tradeId;
    }
}
