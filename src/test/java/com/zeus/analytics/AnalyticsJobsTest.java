/*
 * Robolectric tests that start the game through GameHarness and trigger analytics from several
 * directions: game calls, the privacy dialog, a channel login and pay, a thread crash, a reward ad
 * and an APK download. Each test then reads the records that AnalyticsHandlers collected on the
 * stub server. start() records the trace id of this run, and logs() keeps only records carrying
 * it, so records left by earlier tests in the same process are ignored. Level, pay and download
 * events are expected without consent. Launch, custom, dialog and crash events are expected only
 * after agree(). freshProcess resets shared static state before each start().
 */
package com.zeus.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;

import com.alibaba.fastjson.JSONObject;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.platform.AdSceneChecker;
import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.base.lifecycle.IActivityLifecycle;
import com.zeus.core.impl.crash.ComponentManager;
import com.zeus.download.api.entity.ApkDownloadInfo;
import com.zeus.download.impl.apk.ApkDownloadManager;
import com.zeus.stub.server.AnalyticsHandlers;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;

import org.junit.Before;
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

    /**
     * Set by start() and read by every logs() call, so start() must run before any log lookup; it
     * identifies the analytics session of this run only.
     */
    private String traceId;

    @Before
    public void freshProcess() throws Exception {
        // Reflection clears the static dialogShowing flag of PrivacyPolicy, so each test begins
        // with it false even though the class stays loaded across tests.
        Field showing = Class.forName("com.zeus.policy.impl.privacy.PrivacyPolicy").getDeclaredField("dialogShowing");
        showing.setAccessible(true);
        showing.set(null, false);
        // the listeners and receivers of earlier tests' plugins would answer too
        for (IActivityLifecycle listener : ActivityLifecycleManager.getInstance().getListeners()) {
            ActivityLifecycleManager.getInstance().removeActivityLifecycleListener(listener);
        }
        // The private receivers list of the shared defaultSdk() instance is reached through
        // reflection and emptied in place.
        Field receivers = UCGameSdk.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        ((List<?>) receivers.get(UCGameSdk.defaultSdk())).clear();
    }

    private GameHarness start() {
        // The trace id is read right after the start, so every later logs() call matches only this
        // start's analytics session.
        GameHarness h = GameHarness.start();
        traceId = AnalyticsManager.getInstance().getAnalyticsInfo().getTraceId();
        return h;
    }

    /** The game asks for consent and the player agrees in the dialog (it opens 1 s later). */
    private static void agree(GameHarness h) {
        ZeusPlatform.getInstance().showPrivacyPolicy(h.activity(), null);
        // Harness time is moved 1000 ms to match the dialog's delayed opening; the click needs the
        // dialog's button on screen.
        h.advance(1000);
        h.click("zeus_dialog_privacy_policy_start");
    }

    /** This run's logs with the event name (and the level or event id, if given). */
    private List<JSONObject> logs(String eventName, String levelId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject log : AnalyticsHandlers.logs(eventName)) {
            // A record must match the trace id. The level id is compared only when one is given,
            // so null accepts any value: logs("level_finish", "level_3") keeps only records whose
            // level_id is "level_3".
            if (traceId.equals(log.getString("trace_id")) && (levelId == null || levelId.equals(log.getString("level_id")))) {
                list.add(log);
            }
        }
        return list;
    }

    @Test
    public void launchLevelAndCustomEventsReachTheLogServiceCustomOnlyAfterConsent() {
        GameHarness h = start();
        // Waiting for a total launch count of 1 ties this start to the first launch, which the
        // launch record later reports as event_times "1".
        assertTrue(h.waitFor(() -> AnalyticsManager.getInstance().getAnalyticsInfo().getTotalLaunchCount() == 1, 5000));

        h.call("AnalyticsStartLevel", "level_3");
        // The 3000 ms between start and finish becomes the level_duration "3" asserted below, so
        // the duration is expected in whole seconds.
        h.advance(3000);
        h.call("AnalyticsFinishLevel", "level_3");
        h.call("AnalyticsOnEvent", "open_shop");
        // level events are not held for consent; the finish carries the time since the start
        assertTrue(h.waitFor(() -> logs("level_finish", "level_3").size() == 1, 5000));
        assertEquals(1, logs("level_start", "level_3").size());
        assertEquals("3", logs("level_finish", "level_3").get(0).getString("level_duration"));
        // logStore names the store a record belongs to; level events go to the user-event store.
        assertEquals("yunbu_user_event", logs("level_finish", "level_3").get(0).getString("logStore"));
        // the launch and the custom event wait in the cache for consent
        assertTrue(logs("open_shop", null).isEmpty());
        assertTrue(logs("launch", null).isEmpty());

        // Agreeing releases the cached events, so the waits that follow expect the custom event
        // and the launch to arrive only from here on.
        agree(h);
        assertTrue(h.waitFor(() -> logs("open_shop", null).size() == 1, 10000));
        assertTrue(h.waitFor(() -> logs("launch", null).size() == 1, 5000));
        JSONObject launch = logs("launch", null).get(0);
        // event_times matches the launch count of 1 waited for at the start, and is_upgrade is
        // expected to be "0" for this run.
        assertEquals("1", launch.getString("event_times"));
        assertEquals("0", launch.getString("is_upgrade"));
        assertEquals("custom", logs("open_shop", null).get(0).getString("category"));
        // the dialog's own steps waited too
        assertTrue(h.waitFor(() -> logs("agree_privacy_policy", null).size() == 1, 5000));
        // show_privacy_policy is counted only after agree_privacy_policy has arrived, and exactly
        // one copy of it is expected.
        assertEquals(1, logs("show_privacy_policy", null).size());
        assertEquals("sdk", logs("agree_privacy_policy", null).get(0).getString("category"));
    }

    @Test
    public void paidChannelPayIsLoggedAndCountedForToday() {
        GameHarness h = start();
        h.call("channelLogin");
        h.advance(2000); // the channel login starts 2 s later
        // The pay below is made only after the harness has seen the channel's login-success
        // message.
        assertTrue(h.waitFor(() -> h.messages().toString().contains("YunbuChannelLoginSuccess"), 10000));
        // The UC stub is told to approve the next pay request, so the channel_success path runs.
        UCGameSdk.approveNextPay();
        // The amount "6" is expected back as recharge_amount "600" and as 600 in today's money, a
        // factor of 100, while "1001" comes back as recharge_point.
        h.call("CallCloudStepPay", "6", "1001", "Gems", "SixtyGems", "cp_order_1");

        // pay events are sent whatever the consent
        assertTrue(h.waitFor(() -> logs("channel_success", null).size() == 1, 10000));
        JSONObject log = logs("channel_success", null).get(0);
        assertEquals("yunbu_pay_event", log.getString("logStore"));
        assertEquals("1001", log.getString("recharge_point"));
        assertEquals("600", log.getString("recharge_amount"));
        // Today's counters are read from AnalyticsInfo after the one pay: one recharge and 600 in
        // money.
        assertEquals(1, AnalyticsManager.getInstance().getAnalyticsInfo().getTodayRechargeCount());
        assertEquals(600, AnalyticsManager.getInstance().getAnalyticsInfo().getTodayRechargeMoney());
    }

    @Test
    public void crashOfTheLastRunIsReportedToTheExceptionStoreAfterConsent() throws Exception {
        GameHarness h = start();
        // The exception escapes a fresh thread, so it reaches the process's uncaught-exception
        // handling. join() makes sure the crash is kept before onInitFinished is called.
        Thread game = new Thread(() -> {
            throw new IllegalStateException("board index 9 out of range");
        });
        game.start();
        game.join();
        // the next start hands the kept crash to analytics, which holds it until consent
        ComponentManager.onInitFinished();
        // Pending work is run, so a record sent too early would already show before the emptiness
        // check.
        h.idle();
        assertTrue(logs("error_event", null).isEmpty());

        agree(h);
        assertTrue(h.waitFor(() -> !logs("error_event", null).isEmpty(), 10000));
        JSONObject log = logs("error_event", null).get(0);
        assertEquals("yunbu_exception", log.getString("logStore"));
        assertEquals("crash", log.getString("error_type"));
        // error_info carries the exception message, so the original text can be found in it.
        assertTrue(log.getString("error_info").contains("board index 9 out of range"));
    }

    @Test
    public void loginAfterConsentIsLoggedWithTheUserId() {
        GameHarness h = start();
        // Consent comes before the login here, so the login records are not held in the cache.
        agree(h);
        h.call("channelLogin");
        h.advance(2000); // the channel login starts 2 s later
        assertTrue(h.waitFor(() -> !logs("login_success", null).isEmpty(), 10000));
        String userId = null;
        // Every message is scanned and the last match wins. The user id is the text before the
        // first comma, e.g. "GameMgr YunbuChannelLoginSuccess u42,x" gives "u42". If nothing
        // matches, userId stays null and the assertion compares null.
        for (String message : h.messages()) {
            if (message.startsWith("GameMgr YunbuChannelLoginSuccess ")) {
                userId = message.substring("GameMgr YunbuChannelLoginSuccess ".length()).split(",")[0];
            }
        }
        assertEquals(userId, logs("login_success", null).get(0).getString("user_id"));
        assertEquals(1, logs("login_channel_success", null).size());
    }

    @Test
    public void rewardAdShownAfterConsentIsLoggedToTheAdStore() {
        GameHarness h = start();
        agree(h);
        // Asking whether a reward ad exists for "revive" starts its readiness. The harness is
        // advanced 2 s, and the test then waits until AdSceneChecker allows a VIDEO ad in that
        // scene before playing it.
        h.call("CallIsExistRewardAD", "revive");
        h.advance(2000);
        assertTrue(h.waitFor(() -> AdSceneChecker.canShow(AdType.VIDEO, "revive"), 10000));
        h.call("CallPlayRewardAD", "revive");
        assertTrue(h.waitFor(() -> !logs("ad_show", null).isEmpty(), 10000));
        JSONObject log = logs("ad_show", null).get(0);
        assertEquals("yunbu_ad_event", log.getString("logStore"));
        assertEquals("ad", log.getString("category"));
        assertEquals("revive", log.getString("ad_scene"));
    }

    @Test
    public void finishedDownloadIsLoggedWithItsAppKey() {
        GameHarness h = start();
        ApkDownloadInfo info = new ApkDownloadInfo();
        info.setAppKey("other-game");
        info.setAppName("Other Game");
        info.setPackageName("com.other.game");
        // The stub server serves 20000 zero bytes under that name and returns the URL handed to
        // the download. The listener passed is null.
        info.setDownloadUrl(StubServer.serveFile("other-game.apk", new byte[20000]));
        ApkDownloadManager.download(h.activity(), info, null);
        // download events are not held for consent
        assertTrue(h.waitFor(() -> !logs("download_complete", null).isEmpty(), 20000));
        JSONObject log = logs("download_complete", null).get(0);
        assertEquals("download", log.getString("category"));
        // event_target carries the app key, not the package or app name set above.
        assertEquals("other-game", log.getString("event_target"));
    }
}
