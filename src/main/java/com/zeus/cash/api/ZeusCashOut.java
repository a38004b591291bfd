/*
 * Public singleton that forwards each cash-out call to the static CashOutManager, so games can
 * reach cash-out without using the implementation package. Its only logic of its own is the UI
 * overload without an Activity, which takes the current activity from ZeusPlatform.
 */
package com.zeus.cash.api;

import android.app.Activity;

import com.zeus.cash.api.entity.CashOutInfo;
import com.zeus.cash.api.entity.CashOutItemInfo;
import com.zeus.cash.impl.cashout.CashOutManager;
import com.zeus.core.api.ZeusPlatform;

import java.util.ArrayList;

/**
 * Cash-out facade: the request, the order query, the history and the cash-out UI.
 */
public class ZeusCashOut {
    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    private static final ZeusCashOut INSTANCE = new ZeusCashOut();

    private ZeusCashOut() {
    }

    public static ZeusCashOut getInstance() {
        return INSTANCE;
    }

    public void addOnCashOutStateListener(OnCashOutStateListener stateListener) {
        CashOutManager.addOnCashOutStateListener(stateListener);
    }

    public void showCashOutUI(int status, ArrayList<CashOutItemInfo> cashOutItemInfos) {
        // Whatever ZeusPlatform returns as the current activity is passed on to CashOutManager
        // unchecked.
        showCashOutUI(ZeusPlatform.getInstance().getActivity(), status, cashOutItemInfos);
    }

    public void showCashOutUI(Activity activity, int status, ArrayList<CashOutItemInfo> cashOutItemInfos) {
        CashOutManager.showCashOutUI(activity, status, cashOutItemInfos);
    }

    public void cashOut(CashOutInfo info, OnCashOutListener listener) {
        CashOutManager.cashOut(info, listener);
    }

    public void queryCashOutHistoryList(OnQueryCashOutHistoryListener listener) {
        CashOutManager.queryCashOutHistory(listener);
    }

    /**
     * cashNo is passed to CashOutManager as the order id of the query.
     */
    public void queryCashOutOrderResult(String cashNo, OnQueryCashOutOrderListener listener) {
        CashOutManager.queryCashOutOrder(cashNo, listener);
    }
}
