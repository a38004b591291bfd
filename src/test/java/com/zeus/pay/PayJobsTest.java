/*
 * Runs pays the way the game does, after a channel login. Each test checks the order StubServer
 * took, the local order cache, the answer messages and the pay total. A pay from the game goes out
 * as a payment_order request and is kept in PayOrderCache in the ordered state until the game is
 * given it. Its answer arrives as a CloudStepPayCallBack message. Tests compare request counts
 * taken just before each step rather than absolute counts.
 */
package com.zeus.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.manager.PayManager;
import com.zeus.pay.impl.manager.cache.PayOrderCache;
import com.zeus.pay.impl.manager.cache.model.PayOrderCacheModel;
import com.zeus.stub.server.PayHandlers;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay jobs as the game calls them: CallCloudStepPay, CheckPay, and the checks before a pay.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * The prefix of each pay answer message; lastAnswer strips it to leave only the code.
     */
    private static final String PAY_ANSWER = "GameMgr CloudStepPayCallBack ";

    private GameHarness loggedIn() {
        GameHarness h = GameHarness.start();
        h.call("channelLogin");
        h.advance(2000); // the channel login starts after 2 s
        // Returns once the login message arrives or after 10 s; the wait's result is not checked
        // here.
        h.waitFor(() -> has(h, "GameMgr YunbuChannelLogin"), 10000);
        return h;
    }

    private static boolean has(GameHarness h, String prefix) {
        return count(h, prefix) > 0;
    }

    /**
     * Counts the messages that start with the prefix, rereading them on each call so waitFor sees
     * new ones.
     */
    private static int count(GameHarness h, String prefix) {
        int n = 0;
        for (String message : h.messages()) {
            if (message.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    private static String lastAnswer(GameHarness h) {
        String last = null;
        for (String message : h.messages()) {
            if (message.startsWith(PAY_ANSWER)) {
                last = message.substring(PAY_ANSWER.length());
            }
        }
        return last;
    }

    /** Pays from the game and waits for its answer; returns the order the server took. */
    private static JSONObject payFromGame(GameHarness h, String price, String productId) {
        // Counting first lets the wait end on a new answer and lets the test assert that exactly
        // one new order request was sent.
        int before = StubServer.received("payment_order").size();
        int answers = count(h, PAY_ANSWER);
        h.call("CallCloudStepPay", price, productId, "Gems", "SixtyGems", "cp_order_1");
        h.waitFor(() -> count(h, PAY_ANSWER) > answers, 10000);
        List<StubServer.Request> orders = StubServer.received("payment_order");
        assertEquals(before + 1, orders.size());
        return orders.get(orders.size() - 1).json();
    }

    /**
     * Ids of cached orders still in the ordered state, that is, not yet handed to the game.
     */
    private static List<String> waitingOrderIds() {
        List<String> ids = new ArrayList<>();
        for (PayOrderCacheModel model : PayOrderCache.getInstance().queryByPurchaseState(PayOrderCacheModel.STATE_ORDERED)) {
            ids.add(model.getZeusOrderId());
        }
        return ids;
    }

    @Test
    public void payRunsThroughServerOrderCacheAndChannel_unpaidByDefault() {
        GameHarness h = loggedIn();
        int payAmount = ZeusSDK.getInstance().getPayAmount();
        JSONObject order = payFromGame(h, "6", "1001");

        // -1 is the answer for an unpaid order.
        assertEquals("-1", lastAnswer(h));
        String zeusOrderId = order.getString("orderID");
        // The order id is C followed by at least 27 digits.
        assertTrue(zeusOrderId, zeusOrderId.matches("C\\d{27,}"));
        assertEquals("cp_order_1", order.getString("devOrderID"));
        // A price of 6 is sent as money 600 and cached as 600, a factor of 100.
        assertEquals("600", order.getString("money"));
        PayOrderCacheModel cached = PayOrderCache.getInstance().queryByZeusOrderId(zeusOrderId);
        assertEquals(600, cached.getPrice());
        assertTrue(waitingOrderIds().contains(zeusOrderId));
        // An unpaid order adds nothing to the pay total.
        assertEquals(payAmount, ZeusSDK.getInstance().getPayAmount());
    }

    @Test
    public void paidPayReachesGameAndCountsTowardsPayAmount() {
        GameHarness h = loggedIn();
        int payAmount = ZeusSDK.getInstance().getPayAmount();
        // Makes the channel report the next pay as paid.
        UCGameSdk.approveNextPay();
        String zeusOrderId = payFromGame(h, "6", "1001").getString("orderID");

        assertEquals("0", lastAnswer(h));
        // The paid order of price 6 adds 600 to the total.
        assertEquals(payAmount + 600, ZeusSDK.getInstance().getPayAmount());
        // the game received it, so a later query no longer offers it
        assertTrue(PayOrderCache.getInstance().queryByZeusOrderId(zeusOrderId) != null);
        assertTrue(!waitingOrderIds().contains(zeusOrderId));
    }

    @Test
    public void checkPayRedeliversOnlyOrdersTheServerReportsPaid() {
        GameHarness h = loggedIn();
        String unpaid = payFromGame(h, "6", "1001").getString("orderID");
        String paid = payFromGame(h, "12", "1002").getString("orderID");
        // setPaid returns true when the server holds that order.
        assertTrue(PayHandlers.setPaid(paid));
        int checks = StubServer.received("check_pay_result").size();
        int waiting = waitingOrderIds().size();

        h.call("CheckPay");
        // CheckPay is expected to send one check_pay_result request per waiting order, so the wait
        // ends once that many new checks have arrived.
        h.waitFor(() -> StubServer.received("check_pay_result").size() >= checks + waiting, 10000);
        h.waitFor(() -> !waitingOrderIds().contains(paid), 5000);

        assertTrue(!waitingOrderIds().contains(paid));
        assertTrue(waitingOrderIds().contains(unpaid));
    }

    @Test
    public void reportOrderCompleteTracksCachedOrdersOnly() {
        GameHarness h = loggedIn();
        String zeusOrderId = payFromGame(h, "6", "1001").getString("orderID");
        PayOrderInfo unknown = new PayOrderInfo();
        // Built as C plus 27 digits, the right format, but never ordered, so the cache does not
        // hold it.
        unknown.setZeusOrderId("C20000101000000000100001" + "0000");
        PayOrderInfo cached = new PayOrderInfo();
        cached.setZeusOrderId(zeusOrderId);

        ZeusPlatform.getInstance().reportOrderComplete(unknown, true);
        ZeusPlatform.getInstance().reportOrderComplete(cached, true);
        // Only the cached order is expected to show up in the checkout_zeus and cp_success logs;
        // the unknown id must not appear in cp_success.
        h.waitFor(() -> logs("cp_success").contains(zeusOrderId), 10000);

        assertTrue(logs("checkout_zeus").contains(zeusOrderId));
        assertTrue(logs("cp_success").contains(zeusOrderId));
        assertTrue(!logs("cp_success").contains(unknown.getZeusOrderId()));
    }

    /** The analytics logs the server received that carry this event name. */
    private static String logs(String event) {
        // Joins the bodies of every analytics request that contains the event name in quotes, so a
        // contains check searches all of them at once.
        StringBuilder logs = new StringBuilder();
        for (StubServer.Request request : StubServer.received("aliyun_log")) {
            if (request.body.contains("\"" + event + "\"")) {
                logs.append(request.body);
            }
        }
        return logs.toString();
    }

    @Test
    public void productIdsLoadedAfterLoginMapTheServerOrder() {
        // Set before login so the mapping is loaded together with the product list.
        PayHandlers.setProductId("uc", "1003", "990003");
        GameHarness h = loggedIn();
        // what login success runs (again, in case an earlier test left the player logged in)
        int loads = StubServer.received("zeus_load_product_id_info").size();
        // Triggers the product id load again, and the wait ends on a new load request.
        PayManager.getInstance().queryUnfinishedOrders();
        h.waitFor(() -> StubServer.received("zeus_load_product_id_info").size() > loads, 10000);

        // Product 1003 is sent to the server as 990003; 1001 has no mapping and is sent unchanged.
        assertEquals("990003", payFromGame(h, "6", "1003").getString("productID"));
        assertEquals("1001", payFromGame(h, "6", "1001").getString("productID"));
    }

    @Test
    public void badParamsAreRefusedWith12004BeforeAnyOrder() {
        GameHarness h = loggedIn();
        int orders = StubServer.received("payment_order").size();
        // Each call breaks one rule: price 0, a non-numeric product id, a name with a space, an
        // order id with a hyphen, and a 32-character order id. All get 12004, and none reaches the
        // server.
        assertEquals("12004", pay(h, params("0", "1001", "Gems", "cp1")).result);
        assertEquals("12004", pay(h, params("6", "gem_1", "Gems", "cp1")).result);
        assertEquals("12004", pay(h, params("6", "1001", "Sixty Gems", "cp1")).result);
        assertEquals("12004", pay(h, params("6", "1001", "Gems", "cp-1")).result);
        assertEquals("12004", pay(h, params("6", "1001", "Gems", "c1234567890123456789012345678901")).result);
        assertEquals(orders, StubServer.received("payment_order").size());
    }

    private static PayParams params(String price, String productId, String name, String orderId) {
        PayParams params = new PayParams();
        // Integer.parseInt throws on a non-numeric price, so the tests pass only numeric prices.
        params.setPrice(Integer.parseInt(price));
        params.setProductId(productId);
        params.setProductName(name);
        params.setProductDesc("desc");
        params.setOrderId(orderId);
        return params;
    }

    private static Recorder pay(GameHarness h, PayParams params) {
        Recorder recorder = new Recorder();
        ZeusPlatform.getInstance().pay(h.activity(), params, recorder);
        // Waits up to 10 s for a callback; result stays null if none arrives.
        h.waitFor(() -> recorder.result != null, 10000);
        return recorder;
    }

    static class Recorder implements OnPayListener {
        /**
         * May be set from another thread while waitFor polls it, hence volatile; it stays null
         * until the first callback.
         */
        volatile String result;
        final List<PayOrderInfo> orders = new ArrayList<>();

        @Override
        public void onPaySuccess(PayOrderInfo payOrderInfo) {
            orders.add(payOrderInfo);
            result = "0";
        }

        @Override
        public void onPayFailed(int code, String msg) {
            result = String.valueOf(code);
        }

        @Override
        public void onPayCancel() {
            result = "cancel";
        }
    }
}
