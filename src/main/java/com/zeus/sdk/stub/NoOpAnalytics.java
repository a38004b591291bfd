/*
 * Implements the analytics interface with every method body empty, so lifecycle, account, event,
 * payment, item and level calls are accepted and dropped. It holds no state, so calls need no
 * particular order, and any argument, including null, is ignored.
 */
package com.zeus.sdk.stub;

import android.content.Context;

import com.zeus.sdk.plugin.ifc.IAnalytics;

import java.util.Map;

public class NoOpAnalytics implements IAnalytics {
    /**
     * Returns at once like every other method here, so no tracker is set up.
     */
    @Override
    public void init() {

    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onAccountSignIn(String s, String s2) {

    }

    @Override
    public void onAccountSignOff() {

    }

    @Override
    public void onPlayerLevel(int i) {

    }

    @Override
    public void onEvent(Context context, String s) {

    }

    @Override
    public void onEvent(Context context, String s, Map<String, String> map) {

    }

    @Override
    public void onEventObject(Context context, String s, Map<String, Object> map) {

    }

    @Override
    public void onEventValue(Context context, String s, Map<String, String> map, int i) {

    }

    @Override
    public void pay(double amount, double cash, int source) {

    }

    @Override
    public void pay(double amount, String orderId, double cash, int source, String item) {

    }

    /**
     * Unlike the first pay overload, this one takes cash first and amount as an int count, so
     * callers must match the parameter order rather than the names.
     */
    @Override
    public void pay(double cash, String item, int amount, double price, int source) {

    }

    @Override
    public void bonus(double coinAmount, int source) {

    }

    @Override
    public void bonus(String item, int amount, double price, int source) {

    }

    @Override
    public void use(String item, int amount, double price) {

    }

    @Override
    public void buy(String item, int amount, double price) {

    }

    @Override
    public void startLevel(String level) {

    }

    @Override
    public void finishLevel(String level) {

    }

    @Override
    public void failLevel(String level) {

    }

    @Override
    public void onKillProcess(Context context) {

    }
}
