/*
 * Tests that drive cash-out through ZeusPlatform with one shared listener, which appends "ok
 * <orderId>" or "<code> <msg>" to results in arrival order. The assertions read results by
 * position. Before each test, start() clears two static fields of CashOutManager through setStatic
 * and notes how many zeus_cash_out requests the stub server already holds. Every request count is
 * then checked as an offset from sentBefore. The tests cover an accepted cash-out with its history
 * and order queries, the 10 s guard, the daily limit, the checks on bad input, and the cash-out
 * dialog.
 */
package com.zeus.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.zeus.cash.api.OnCashOutListener;
import com.zeus.cash.api.OnCashOutStateListener;
import com.zeus.cash.api.OnQueryCashOutHistoryListener;
import com.zeus.cash.api.OnQueryCashOutOrderListener;
import com.zeus.cash.api.entity.CashOutInfo;
import com.zeus.cash.api.entity.CashOutItemInfo;
import com.zeus.cash.api.entity.CashOutOrderInfo;
import com.zeus.cash.impl.cashout.CashOutManager;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The cash-out jobs: a cash-out, its order and the history; the daily limit and the checks before
 * a request; the cash-out UI.
 */
@RunWith(RobolectricTestRunner.class)
public class CashOutJobsTest {
    private GameHarness h;
    /**
     * Each listener callback adds exactly one entry, so an entry's index is the order in which its
     * answer arrived.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Requests from earlier tests remain on the shared stub server, so counts are compared against
     * this baseline.
     */
    private int sentBefore;

    private final OnCashOutListener listener = new OnCashOutListener() {
        @Override
        public void onSuccess(CashOutInfo info) {
            results.add("ok " + info.getOrderId());
        }

        @Override
        public void onFailed(int code, String msg, CashOutInfo info) {
            results.add(code + " " + msg);
        }
    };

    @Before
    public void start() throws Exception {
        // the 10 s guard and the history cache live in static fields, which outlive one test
        setStatic("lastCashOutTime", 0L);
        // The history cache is set back to null, so this test's query cannot be answered from a
        // list cached by an earlier test.
        setStatic("cashOutHistory", null);
        h = GameHarness.start();
        // The baseline is taken after the harness has started, so any requests made during the
        // start are not counted as this test's.
        sentBefore = StubServer.received("zeus_cash_out").size();
    }

    /**
     * Builds an info that passes the checks unless the order id, name or cash given make it fail;
     * account and reason are fixed.
     */
    private static CashOutInfo info(String orderId, String name, int cash) {
        CashOutInfo info = new CashOutInfo();
        info.setAccount("player@example.com");
        info.setRealName(name);
        info.setOrderId(orderId);
        info.setCash(cash);
        info.setReason("红包");
        return info;
    }

    private static String orderId(String tag) {
        // The nanoTime suffix gives every call a distinct order id, made of the tag followed by
        // digits.
        return tag + System.nanoTime();
    }

    @Test
    public void aCashOutIsAcceptedListedAndTheSixthOfTheDayRefused() throws Exception {
        // With today's count set to 4, the next accepted cash-out is the fifth (count 5), so the
        // later sixth one hits the daily limit.
        CashOutManager.setTodayCashOutCount(4);
        final String fifth = orderId("co5_");
        ZeusPlatform.getInstance().cashOut(info(fifth, "张三", 30), listener);
        assertTrue(h.waitFor(() -> !results.isEmpty(), 5000));
        assertEquals("ok " + fifth, results.get(0));

        final List<CashOutOrderInfo> history = new ArrayList<>();
        ZeusPlatform.getInstance().queryCashOutHistoryList(new OnQueryCashOutHistoryListener() {
            @Override
            public void onSuccess(List<CashOutOrderInfo> list) {
                history.addAll(list);
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add("history " + code);
            }
        });
        assertTrue(h.waitFor(() -> !history.isEmpty(), 5000));
        // The last entry of the history is taken as the newest one, the cash-out just made.
        CashOutOrderInfo last = history.get(history.size() - 1);
        // getCpBizNo holds the order id that was passed in with the cash-out.
        assertEquals(fifth, last.getCpBizNo());
        assertEquals(30, last.getAmount());

        final List<CashOutOrderInfo> order = new ArrayList<>();
        ZeusPlatform.getInstance().queryCashOutOrderResult(fifth, new OnQueryCashOutOrderListener() {
            @Override
            public void onSuccess(CashOutOrderInfo info) {
                order.add(info);
            }

            @Override
            public void onFailed(int code, String msg, String orderId) {
                results.add("order " + code);
            }
        });
        assertTrue(h.waitFor(() -> !order.isEmpty(), 5000));
        assertEquals("张三", order.get(0).getPayeeName());

        // a second call within 10 s is refused before anything is sent
        ZeusPlatform.getInstance().cashOut(info(orderId("co6_"), "张三", 30), listener);
        h.idle();
        // The second result was refused by the 10 s guard: its code, the first space-separated
        // token, is 13004, and its message contains "频繁".
        assertEquals(13004, Integer.parseInt(results.get(1).split(" ")[0]));
        assertTrue(results.get(1).contains("频繁"));

        // Moving the last cash-out time 11 s into the past clears the 10 s guard, so this call
        // meets the daily limit instead.
        setStatic("lastCashOutTime", System.currentTimeMillis() - 11000);
        ZeusPlatform.getInstance().cashOut(info(orderId("co6_"), "张三", 30), listener);
        assertTrue(h.waitFor(() -> results.size() == 3, 5000));
        assertEquals("13004 今日提现次数已达上限", results.get(2));
        // Only the fifth cash-out reached the server. Both refusals, by the guard and by the
        // limit, were given without sending a request.
        assertEquals(sentBefore + 1, StubServer.received("zeus_cash_out").size());
    }

    @Test
    public void badCashOutInfoIsRefusedBeforeAnyRequest() {
        // Each of the four calls fails one check: a name not in Chinese, an order id with "-" and
        // "!", cash of 9 where 30 passes, and null info.
        ZeusPlatform.getInstance().cashOut(info(orderId("a"), "Zhang San", 30), listener);
        ZeusPlatform.getInstance().cashOut(info("bad-id!", "张三", 30), listener);
        ZeusPlatform.getInstance().cashOut(info(orderId("b"), "张三", 9), listener);
        ZeusPlatform.getInstance().cashOut(null, listener);
        // Idling is enough here, because the refusals are given without waiting for the network;
        // none of them yields the guard's 13004.
        h.idle();
        assertEquals(4, results.size());
        assertTrue(results.get(0).startsWith("13001 "));
        assertTrue(results.get(1).startsWith("13002 "));
        assertTrue(results.get(2).startsWith("13003 "));
        assertTrue(results.get(3).startsWith("13001 "));
        // The request count is unchanged, so none of the four bad inputs sent anything.
        assertEquals(sentBefore, StubServer.received("zeus_cash_out").size());
    }

    @Test
    public void theCashOutUiStartsTheChosenItemsCashOut() {
        final List<String> states = new ArrayList<>();
        // The state listener reports the item's order id and, on failure, the code; the UI flow
        // reports its outcome through it.
        ZeusPlatform.getInstance().addOnCashOutStateListener(new OnCashOutStateListener() {
            @Override
            public void onCashOutSuccess(CashOutItemInfo item) {
                states.add("ok " + item.getOrderId());
            }

            @Override
            public void onCashOutFailed(CashOutItemInfo item, int code, String msg) {
                states.add(code + " " + item.getOrderId());
            }
        });
        ArrayList<CashOutItemInfo> items = new ArrayList<>();
        String orderId = orderId("ui_");
        // Two items are offered, 30 and 100; the test picks the second, so its order id is kept to
        // match the state report.
        items.add(new CashOutItemInfo(orderId("ui0_"), 30, "0.3元"));
        items.add(new CashOutItemInfo(orderId, 100, "1元"));
        // The first argument is passed as 0.
        ZeusPlatform.getInstance().showCashOutUI(0, items);
        h.idle();
        h.type("zeus_dialog_cash_out_account", "player@example.com");
        h.type("zeus_dialog_cash_out_name", "李四");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The item list's view id is looked up by name in the application package, and its
        // children are the offered items in order.
        ViewGroup list = dialog.findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("zeus_dialog_cash_out_items", "id", RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(2, list.getChildCount());
        // Clicking child 1 chooses the 100 item, which should start that item's cash-out with the
        // typed account and name.
        list.getChildAt(1).performClick();
        assertTrue(h.waitFor(() -> states.contains("ok " + orderId), 5000));
        assertTrue(!dialog.isShowing());
        // The first cash-out request of this test, at index sentBefore, carries the amount 100 of
        // the chosen item.
        assertEquals(100, StubServer.received("zeus_cash_out").get(sentBefore).json().getIntValue("amount"));
    }

    /**
     * Writes a private static field of CashOutManager by name through reflection; a renamed field
     * throws NoSuchFieldException.
     */
    private static void setStatic(String name, Object value) throws Exception {
        Field field = CashOutManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
