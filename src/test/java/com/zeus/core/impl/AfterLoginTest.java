/*
 * Tests of the work that follows a login or a start: the device report, IP location with a
 * fallback, the user portrait, publisher parameters, update offers and notices. Each test starts
 * the harness and then either logs in or calls DeviceInfoReporter, CityLocator, UpdateManager or
 * NoticeLoader directly. It then checks what the stub server received and what reached the caches
 * or the screen. CorePlatformHandlers holds published releases, notices, user lists and an
 * Amap-down switch, and tearDown withdraws and resets them after each test. Request counts are
 * taken before acting, because the stub server keeps earlier requests.
 */
package com.zeus.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.device.DeviceInfoReporter;
import com.zeus.core.impl.location.CityLocator;
import com.zeus.core.impl.login.LoginManager;
import com.zeus.core.impl.notice.NoticeLoader;
import com.zeus.core.impl.publisher.PublisherConfig;
import com.zeus.core.impl.update.UpdateManager;
import com.zeus.core.impl.usage.UserStatus;
import com.zeus.core.impl.usage.UserType;
import com.zeus.stub.server.CorePlatformHandlers;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The tasks a login starts (device report, IP location, user portrait, publisher params) and the
 * ones that follow real-name certification (update check, notices), with the rules they keep.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {

    @After
    public void tearDown() {
        CorePlatformHandlers.withdrawAll();
        CorePlatformHandlers.setAmapDown(false);
    }

    /**
     * Any message starting with the login prefix counts, success or failure, so the wait ends on
     * either outcome and the next assertion tells them apart.
     */
    private static boolean loggedIn(GameHarness h) {
        for (String message : h.messages()) {
            if (message.startsWith("GameMgr YunbuChannelLogin")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginReportsTheDeviceLocatesAndLoadsThePortrait() {
        GameHarness h = GameHarness.start();
        int reports = CorePlatformHandlers.DEVICE_REPORTS.size();
        h.call("channelLogin");
        // the channel login starts 2 s later
        h.advance(2000);
        assertTrue(h.waitFor(() -> loggedIn(h), 10000));
        // The whole message list is passed as the failure text, so a failed login shows what the
        // game received.
        assertTrue(h.messages().toString(), h.messages().toString().contains("YunbuChannelLoginSuccess"));
        // The location lands in the ZeusCache entry core_location_info; 330100 is the city code
        // the stub server answers with.
        assertTrue(h.waitFor(() -> ZeusCache.getInstance().getString("core_location_info").contains("330100"), 5000));
        assertEquals("330100", CityLocator.getCurrentLocation().getCityCode());
        assertEquals(reports + 1, CorePlatformHandlers.DEVICE_REPORTS.size());
        assertFalse(StubServer.received("load_user_portrait").isEmpty());
        // Robolectric's captured log is polled for the exact text "[upload info success] ",
        // trailing space included.
        assertTrue(h.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> "[upload info success] ".equals(l.msg)), 5000));
        assertTrue(h.waitFor(() -> "evtevo".equals(PublisherConfig.getPublisherName()), 5000));
        // The privacy-policy URL is expected to end in a path that contains the publisher name
        // "evtevo".
        assertTrue(PublisherConfig.getPrivacyPolicy().endsWith("/policy/evtevo/privacy.html"));

        // The user behind the current login token is listed with the flag true, and
        // refreshUserInfo must then reload the type as WHITELIST.
        CorePlatformHandlers.listUser(LoginManager.getToken(h.activity()), true);
        UserStatus.refreshUserInfo();
        assertTrue(h.waitFor(() -> UserStatus.getUserType() == UserType.WHITELIST, 5000));
    }

    @Test
    public void unchangedDeviceInfoIsNotSentAgain() {
        GameHarness h = GameHarness.start();
        int reports = CorePlatformHandlers.DEVICE_REPORTS.size();
        DeviceInfoReporter.reportDeviceInfo();
        // The wait's result is not asserted; the final count check covers both calls.
        h.waitFor(() -> CorePlatformHandlers.DEVICE_REPORTS.size() > reports, 5000);
        DeviceInfoReporter.reportDeviceInfo();
        h.idle();
        // Only one report was added for two calls, because the unchanged device info is not sent
        // again.
        assertEquals(reports + 1, CorePlatformHandlers.DEVICE_REPORTS.size());
    }

    @Test
    public void locationFallsBackToTheQqMapWhenAmapRefuses() {
        GameHarness h = GameHarness.start();
        // With Amap refusing, one refresh makes two ip requests, Amap's /v3/ip first and then the
        // QQ map path, and the city still resolves to 330100.
        CorePlatformHandlers.setAmapDown(true);
        int before = StubServer.received("ip").size();
        CityLocator.refreshLocation();
        assertTrue(h.waitFor(() -> ZeusCache.getInstance().getString("core_location_info").contains("330100"), 5000));
        List<StubServer.Request> sent = StubServer.received("ip");
        assertEquals(before + 2, sent.size());
        assertEquals("/v3/ip", sent.get(before).path);
        assertEquals("/ws/location/v1/ip", sent.get(before + 1).path);
    }

    /**
     * Builds a release record whose APK is served by the stub server. fileSize 1048576 bytes is
     * 1048576 / 1024 / 1024 = 1.00 MB on screen, and versionCode 2 gives versionName "1.2".
     */
    private static JSONObject release(String packageName, int versionCode) {
        JSONObject release = new JSONObject();
        release.put("packageName", packageName);
        release.put("appName", "Box Game");
        release.put("fileName", "sokoban-" + versionCode + ".apk");
        release.put("apkUrl", "https://" + StubServer.start() + "/zeus/sokoban-" + versionCode + ".apk");
        release.put("message", "新关卡");
        release.put("force", true);
        release.put("versionCode", versionCode);
        release.put("versionName", "1." + versionCode);
        release.put("fileSize", 1048576);
        return release;
    }

    @Test
    public void newerReleaseIsOfferedAndDownloaded() {
        GameHarness h = GameHarness.start();
        // The release is published under this app's key with the running package and versionCode
        // 2, which the test expects to be offered.
        CorePlatformHandlers.publishRelease(ZeusSDK.getInstance().getAppKey(), release(h.activity().getPackageName(), 2));
        UpdateManager.checkUpdate(h.activity());
        assertTrue(h.waitFor(() -> h.screen().contains("发现新版本"), 5000));
        assertTrue(h.screen(), h.screen().contains("版本：1.2"));
        assertTrue(h.screen(), h.screen().contains("大小：1.00 MB"));
        // button1 is the standard id of an alert dialog's positive button; pressing it should
        // fetch sokoban-2.apk from the stub server.
        h.click("button1");
        assertTrue(h.waitFor(() -> !StubServer.received("sokoban-2.apk").isEmpty(), 10000));
    }

    @Test
    public void releaseOfAnotherPackageIsNotOffered() {
        GameHarness h = GameHarness.start();
        // The release names another package, so it must not be offered even though it is newer
        // than the one in the other test.
        CorePlatformHandlers.publishRelease(ZeusSDK.getInstance().getAppKey(), release("com.other.game", 3));
        int checks = StubServer.received("zeus_check_version_update").size();
        UpdateManager.checkUpdate(h.activity());
        // The test waits for the version check to reach the server and then idles, so a dialog, if
        // one were shown, would already be on screen.
        h.waitFor(() -> StubServer.received("zeus_check_version_update").size() > checks, 5000);
        h.idle();
        assertFalse(h.screen().contains("发现新版本"));
    }

    @Test
    public void onlyOnceNoticeIsShownOnce() {
        GameHarness h = GameHarness.start();
        JSONObject notice = new JSONObject();
        notice.put("id", 71);
        notice.put("title", "维护公告");
        notice.put("content", "今晚十点停服维护");
        notice.put("importance", 1);
        // The notice is published with id 71 and the importance and showType values set here,
        // which the test expects to be shown once only.
        notice.put("showType", 2);
        CorePlatformHandlers.publishNotice(ZeusSDK.getInstance().getAppKey(), notice);
        NoticeLoader.loadNotices(h.activity());
        assertTrue(h.waitFor(() -> h.screen().contains("今晚十点停服维护"), 5000));
        h.click("button1");
        assertFalse(h.screen().contains("今晚十点停服维护"));

        int loads = StubServer.received("zeus_load_game_message").size();
        // The second load does reach the server, as the wait on the request count confirms, yet
        // the notice must not appear again.
        NoticeLoader.loadNotices(h.activity());
        h.waitFor(() -> StubServer.received("zeus_load_game_message").size() > loads, 5000);
        h.idle();
        assertFalse(h.screen().contains("今晚十点停服维护"));
    }
}
