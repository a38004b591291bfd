package com.zeus.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;

import com.alibaba.fastjson.JSONObject;
import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.stub.server.AnalyticsHandlers;
import com.zeus.testing.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Analytics as the game and the program's start drive it, seen at the log service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {

    private String traceId;

    /** A fresh process: the dispatcher singleton is made again by the Application's start. */
    private GameHarness start() throws Exception {
        Field instance = AnalyticsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        GameHarness h = GameHarness.start();
        traceId = AnalyticsManager.getInstance().getAnalyticsInfo().getTraceId();
        return h;
    }

    /** This run's logs with the event name (and the level or event id, if given). */
    private List<JSONObject> logs(String eventName, String levelId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject log : AnalyticsHandlers.logs(eventName)) {
            if (traceId.equals(log.getString("trace_id")) && (levelId == null || levelId.equals(log.getString("level_id")))) {
                list.add(log);
            }
        }
        return list;
    }

    @Test
    public void launchLevelAndCustomEventsReachTheLogServiceCustomOnlyAfterConsent() throws Exception {
        GameHarness h = start();
        assertTrue(h.waitFor(() -> AnalyticsManager.getInstance().getAnalyticsInfo().getTotalLaunchCount() == 1, 5000));

        h.call("AnalyticsStartLevel", "level_3");
        h.advance(3000);
        h.call("AnalyticsFinishLevel", "level_3");
        h.call("AnalyticsOnEvent", "open_shop");
        // level events are not held for consent; the finish carries the time since the start
        assertTrue(h.waitFor(() -> logs("level_finish", "level_3").size() == 1, 5000));
        assertEquals(1, logs("level_start", "level_3").size());
        assertEquals("3", logs("level_finish", "level_3").get(0).getString("level_duration"));
        assertEquals("yunbu_user_event", logs("level_finish", "level_3").get(0).getString("logStore"));
        // the launch and the custom event wait in the cache for consent
        assertTrue(logs("open_shop", null).isEmpty());
        assertTrue(logs("launch", null).isEmpty());

        ZeusPlatform.getInstance().setAgreePolicy(true);
        assertTrue(h.waitFor(() -> logs("open_shop", null).size() == 1, 10000));
        assertTrue(h.waitFor(() -> logs("launch", null).size() == 1, 5000));
        JSONObject launch = logs("launch", null).get(0);
        assertEquals("1", launch.getString("event_times"));
        assertEquals("0", launch.getString("is_upgrade"));
        assertEquals("custom", logs("open_shop", null).get(0).getString("category"));
    }

    @Test
    public void paidChannelPayIsLoggedAndCountedForToday() throws Exception {
        GameHarness h = start();
        h.call("channelLogin");
        assertTrue(h.waitFor(() -> h.messages().toString().contains("YunbuChannelLoginSuccess"), 10000));
        UCGameSdk.approveNextPay();
        h.call("CallCloudStepPay", "6", "1001", "Gems", "SixtyGems", "cp_order_1");

        // pay events are sent whatever the consent
        assertTrue(h.waitFor(() -> logs("channel_success", null).size() == 1, 10000));
        JSONObject log = logs("channel_success", null).get(0);
        assertEquals("yunbu_pay_event", log.getString("logStore"));
        assertEquals("1001", log.getString("recharge_point"));
        assertEquals("600", log.getString("recharge_amount"));
        assertEquals(1, AnalyticsManager.getInstance().getAnalyticsInfo().getTodayRechargeCount());
        assertEquals(600, AnalyticsManager.getInstance().getAnalyticsInfo().getTodayRechargeMoney());
    }
}
