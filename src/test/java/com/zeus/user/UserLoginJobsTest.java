/*
 * Runs the login and user jobs through GameHarness, checking both the messages sent to the game
 * and the requests StubServer recorded. Each test calls start(), which snapshots per-code request
 * counts, so sent() returns only that test's requests. Login outcomes are the messages prefixed
 * "GameMgr YunbuChannelLogin", kept in order by logins(). Shared config, metadata and switches are
 * changed inside try/finally so later tests see them restored. Private fields such as UCSDK.mInit,
 * SdkConfig.config and UserManager.service are replaced by reflection to steer the code into each
 * branch.
 */
package com.zeus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.internal.config.SdkConfig;
import com.zeus.core.impl.login.LoginManager;
import com.zeus.core.impl.module.login.entity.TokenRefreshResult;
import com.zeus.stub.server.CoreBaseHandlers;
import com.zeus.stub.server.StubServer;
import com.zeus.stub.server.UserHandlers;
import com.zeus.testing.GameHarness;
import com.zeus.ucsingle.UCSDK;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.api.gift.OnGiftBagListener;
import com.zeus.user.api.gift.entity.GiftBagInfo;
import com.zeus.user.api.privilege.OnGameCenterLaunchListener;
import com.zeus.user.impl.actions.UserManager;
import com.zeus.user.impl.ifc.OnGameRecommendCallback;
import com.zeus.user.impl.ifc.UserServiceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The login and user jobs, started as the engine and a player would: channel, auto, phone login,
 * bind account, the network retry, token refresh, gold, gift bags, the game-centre launch and the
 * channel pass-throughs.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginJobsTest {

    /**
     * The trailing space matters: the text after it starts with the user id, followed by a comma.
     */
    private static final String SUCCESS = "GameMgr YunbuChannelLoginSuccess ";

    private GameHarness h;

    /**
     * Filled only by start() and only for four request codes, so sent() accepts just those codes;
     * any other code finds no entry and unboxing the null fails.
     */
    private final Map<String, Integer> baseline = new HashMap<>();

    /** Starts the program; requests the server stand-in got before this test are not counted. */
    private void start() {
        h = GameHarness.start();
        for (String code : new String[]{"user_login", "phone_get_code", "load_gift_bag_list", "gift_bag_confirm"}) {
            baseline.put(code, StubServer.received(code).size());
        }
    }

    private List<StubServer.Request> sent(String code) {
        List<StubServer.Request> all = StubServer.received(code);
        // A view from the snapshot to the end; a baseline of 3 with 5 received gives the last 2.
        return all.subList(baseline.get(code), all.size());
    }

    /** Types into a field of the top dialog key by key, as the player's keyboard does. */
    private android.widget.EditText keys(String idName, String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The id is looked up by name in the dialog's package at run time.
        android.widget.EditText edit = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(idName, "id", dialog.getContext().getPackageName()));
        // The field is cleared first, then each character is inserted at the end on its own, so
        // text listeners see every keystroke.
        edit.setText("");
        for (int i = 0; i < text.length(); i++) {
            edit.getText().insert(edit.length(), text.substring(i, i + 1));
        }
        // Runs the main-thread work the keystrokes posted before the caller goes on.
        h.idle();
        return edit;
    }

    private List<String> logins() {
        List<String> list = new ArrayList<>();
        for (String m : h.messages()) {
            if (m.startsWith("GameMgr YunbuChannelLogin")) {
                list.add(m);
            }
        }
        return list;
    }

    /** The player logs in through the channel; the channel SDK answers after 2 s. */
    private String channelLogin(String method) {
        // Counting before the call lets the wait tell a new answer from older ones.
        int before = logins().size();
        h.call(method);
        h.advance(2000);
        // Waits until a new login message arrives and returns the latest, success or fail.
        assertTrue(h.waitFor(() -> logins().size() > before, 8000));
        return logins().get(logins().size() - 1);
    }

    @Test
    public void channelLoginGivesUserAndSecondLoginAnswersFromStore() {
        start();
        String first = channelLogin("channelLogin");
        assertTrue(first, first.startsWith(SUCCESS));
        // The user id is the first comma-separated field after the prefix.
        String uid = first.substring(SUCCESS.length()).split(",")[0];
        assertEquals(1, sent("user_login").size());
        JSONObject params = JSONObject.parseObject(new String(android.util.Base64.decode(
                sent("user_login").get(0).query.get("checksum"), android.util.Base64.NO_WRAP)));
        assertEquals("THIRD", params.getString("loginType"));
        assertTrue(params.getString("channelExtraInfo").startsWith("uc"));
        assertEquals(Long.parseLong(uid), ZeusSDK.getInstance().getUserId());

        // No advance or wait here: the second login is answered at once from the stored login,
        // with the same message and no new server request.
        h.call("channelLogin");
        assertEquals(first, logins().get(logins().size() - 1));
        assertEquals(2, logins().size());
        assertEquals(1, sent("user_login").size());
    }

    @Test
    public void failedServerLoginReachesTheGameAndLoginCanStartAgain() {
        start();
        JSONObject paths = SdkConfig.getObject("requestPaths");
        String path = paths.getString("user_login");
        paths.put("user_login", "/zeus/no_such_login");
        try {
            assertEquals("GameMgr YunbuChannelLoginFail 1", channelLogin("channelLogin"));
            assertFalse(LoginManager.isLoggedIn());
        } finally {
            // Restored inside finally because the requestPaths object is shared config.
            paths.put("user_login", path);
        }
        // After a failure, a new login still goes through, so the failure leaves no login stuck.
        assertTrue(channelLogin("channelLogin").startsWith(SUCCESS));
    }

    @Test
    public void bindAccountLogsInTheSameChannelUserAgain() {
        start();
        // The answer comes back as the string "1".
        assertEquals("1", h.call("isSupportBindAccount"));
        String first = channelLogin("channelLogin");
        String bound = channelLogin("bindAccount");
        // Binding logs the same channel user in again, giving an identical message but a second
        // server request.
        assertEquals(first, bound);
        assertEquals(2, sent("user_login").size());
    }

    @Test
    public void channelLoginFailureWithoutInitFallsBackToDeviceLogin() throws Exception {
        start();
        Field init = UCSDK.class.getDeclaredField("mInit");
        init.setAccessible(true);
        init.set(UCSDK.getInstance(), false);
        // Code 301 from the channel in an offline game: the device's own login, not dependable.
        assertEquals("GameMgr YunbuChannelLoginFail 0", channelLogin("channelLogin"));
        JSONObject params = JSONObject.parseObject(new String(android.util.Base64.decode(
                sent("user_login").get(0).query.get("checksum"), android.util.Base64.NO_WRAP)));
        // The fallback sends an AUTO login type instead of THIRD.
        assertEquals("AUTO", params.getString("loginType"));
        assertTrue(LoginManager.isLoggedIn());
        assertFalse(LoginManager.isThirdLogin());
    }

    @Test
    public void offlineLoginIsRetriedWhenTheNetworkReturns() {
        start();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // Clearing the active network and broadcasting the change makes the program see itself
        // offline; idle delivers the broadcast.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        h.idle();
        h.call("channelLogin");
        // Offline, the login fails with 1 straight away and sends nothing.
        assertEquals("GameMgr YunbuChannelLoginFail 1", logins().get(0));
        assertEquals(0, sent("user_login").size());

        // Puts back the earlier network, or builds a connected Wi-Fi one when there was none.
        shadowOf(cm).setActiveNetworkInfo(connected != null ? connected : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        h.idle();
        // The network broadcast restarts the login, whose channel answer needs two more seconds.
        h.advance(2000);
        assertTrue(h.waitFor(LoginManager::isLoggedIn, 8000));
        assertEquals(1, sent("user_login").size());
        h.call("channelLogin");
        // The retried login is stored, so the game's next call gets success at once.
        assertTrue(logins().get(1).startsWith(SUCCESS));
    }

    @Test
    public void phoneLoginFailsOnBackRefusesABadNumberAndLogsInWithTheSentCode() throws Exception {
        start();
        // The metadata flag turns on the phone dialog; finally turns it off again for later tests.
        SdkConfig.getMetaData().putBoolean("is_phone_login", true);
        try {
            h.call("channelLogin");
            assertTrue(h.screen(), h.screen().contains("zeus_dialog_phone_login_number"));
            // Back closes the dialog, sends fail 1 and leaves the game activity on top.
            h.back();
            assertTrue(h.topActivity() == h.activity());
            assertEquals("GameMgr YunbuChannelLoginFail 1", logins().get(0));

            h.call("channelLogin");
            assertTrue(h.screen(), h.screen().contains("zeus_dialog_phone_login_number"));

            // Seven digits are refused with a toast and no code request.
            keys("zeus_dialog_phone_login_number", "1380013");
            h.click("zeus_dialog_phone_login_code_get");
            assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
            assertEquals(0, sent("phone_get_code").size());

            String phone = "13800138000";
            // the player selects the last digit of a full number and types over it
            keys("zeus_dialog_phone_login_number", "13800138009").getText().replace(10, 11, "0");
            h.click("zeus_dialog_phone_login_code_get");
            assertTrue(h.waitFor(() -> UserHandlers.sentCode(phone) != null, 5000));
            keys("zeus_dialog_phone_login_code", UserHandlers.sentCode(phone));
            h.click("zeus_dialog_phone_login_enter");
            assertTrue(h.waitFor(() -> logins().size() > 1, 8000));
            assertTrue(logins().get(1), logins().get(1).startsWith(SUCCESS));
            // A phone login gives a channel user id of "phone:" plus the number.
            assertEquals("phone:" + phone, ZeusSDK.getInstance().getChannelUserId());
            assertTrue(h.topActivity() == h.activity());
        } finally {
            SdkConfig.getMetaData().putBoolean("is_phone_login", false);
        }
    }

    @Test
    public void refreshTokenGivesANewPairOnceOnly() {
        start();
        channelLogin("channelLogin");
        // The refresh token is read from the stored third-party login JSON in the "zeus_login"
        // preferences.
        String refresh = JSONObject.parseObject(h.activity().getSharedPreferences("zeus_login", 0)
                .getString("third_login_info", null)).getString("refreshToken");
        // Synchronized so the callbacks and the waiting check can share the list.
        final List<Object> results = Collections.synchronizedList(new ArrayList<>());
        Callback<TokenRefreshResult> cb = new Callback<TokenRefreshResult>() {
            @Override
            public void onSuccess(TokenRefreshResult result) {
                results.add(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add(code);
            }
        };
        ServerApi.refreshUserToken(refresh, false, cb);
        assertTrue(h.waitFor(() -> results.size() == 1, 5000));
        TokenRefreshResult renewed = (TokenRefreshResult) results.get(0);
        assertNotEquals(refresh, renewed.getRefreshToken());
        // Reusing the old token, which has already been exchanged, fails with 205.
        ServerApi.refreshUserToken(refresh, false, cb);
        assertTrue(h.waitFor(() -> results.size() == 2, 5000));
        assertEquals(205, results.get(1));
    }

    @Test
    public void goldNumberComesFromTheRemoteConfigAndGivingGoldAsksTheChannel() {
        // Set before start() so the program reads the switch when it boots; finally clears it.
        CoreBaseHandlers.setSwitch("give_gold", "[{\"aid\":\"a1\",\"giveGoldNumEveryTime\":5}]");
        try {
            start();
            // The result is ignored here; the asserts below check it.
            h.waitFor(() -> ZeusPlatform.getInstance().getGiveGoldNum("a1") == 5, 5000);
            assertEquals(5, ZeusPlatform.getInstance().getGiveGoldNum("a1"));
            // An aid that is not in the switch gives 0.
            assertEquals(0, ZeusPlatform.getInstance().getGiveGoldNum("a2"));

            final AtomicReference<String> result = new AtomicReference<>();
            OnGiveGoldListener listener = new OnGiveGoldListener() {
                @Override
                public void onSuccess() {
                    result.set("ok");
                }

                @Override
                public void onFailed(int code, String msg) {
                    result.set(code + " " + msg);
                }
            };
            // A count of 0 is refused locally with -2 and the shown message.
            ZeusPlatform.getInstance().giveGold("a1", 0, listener);
            h.idle();
            assertEquals("-2 [give gold failed] aid is null or num <= 0", result.get());
            // The UC channel gives no gold: its refusal reaches the game wrapped in -2.
            ZeusPlatform.getInstance().giveGold("a1", 5, listener);
            h.idle();
            assertTrue(result.get(), result.get().startsWith("-2 [give gold failed] code=-2,"));
        } finally {
            CoreBaseHandlers.setSwitch("give_gold", null);
        }
    }

    @Test
    public void giftBagsAreListedConfirmedAndUsedUp() throws Exception {
        start();
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        OnGiftBagListener listener = new OnGiftBagListener() {
            @Override
            public void onSuccess(List<GiftBagInfo> list) {
                results.add(String.valueOf(list));
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
        ZeusPlatform.getInstance().getGiftBagList("role1", "s1", listener);
        // Read with no wait, so this refusal is answered synchronously.
        assertEquals("-1 channel don't support.", results.get(0));

        Field config = SdkConfig.class.getDeclaredField("config");
        config.setAccessible(true);
        ((JSONObject) config.get(null)).put("channel", "oppo");
        channelLogin("channelLogin");
        String account = ZeusSDK.getInstance().getChannelUserId();
        UserHandlers.grantGift(account, "g1", 2);
        ZeusPlatform.getInstance().getGiftBagList("role1", "s1", listener);
        // Waits for both the list answer and the confirm request the listing triggers.
        assertTrue(h.waitFor(() -> results.size() == 2 && sent("gift_bag_confirm").size() == 1, 5000));
        assertEquals("[GiftBagInfo{giftId='g1', count=2}]", results.get(1));
        assertEquals("role1", sent("load_gift_bag_list").get(0).query.get("roleId"));

        // Nothing new on the server: the cached gifts are answered until the game uses them.
        ZeusPlatform.getInstance().getGiftBagList("role1", "s1", listener);
        assertTrue(h.waitFor(() -> results.size() == 3, 5000));
        assertEquals(results.get(1), results.get(2));
        GiftBagInfo used = new GiftBagInfo();
        used.setGiftId("g1");
        used.setCount(2);
        // Marking the gifts used empties the cache, so the next list answer starts with -2.
        ZeusPlatform.getInstance().giftBagSuccess(Collections.singletonList(used));
        h.idle();
        ZeusPlatform.getInstance().getGiftBagList("role1", "s1", listener);
        assertTrue(h.waitFor(() -> results.size() == 4, 5000));
        assertTrue(results.get(3), results.get(3).startsWith("-2 "));
    }

    @Test
    public void passThroughsReachTheChannelPluginOnTheMainThread() throws Exception {
        start();
        final List<String> calls = new ArrayList<>();
        Field service = UserManager.class.getDeclaredField("service");
        service.setAccessible(true);
        // A recording adapter replaces the channel service; each record adds " off main" when it
        // runs outside the main looper.
        service.set(UserManager.getInstance(), new UserServiceAdapter() {
            private void record(String call) {
                calls.add(call + (android.os.Looper.myLooper() == android.os.Looper.getMainLooper() ? "" : " off main"));
            }

            @Override
            public void gameForum() {
                record("forum");
            }

            @Override
            public void leisureGameSubject() {
                record("subject");
            }

            @Override
            public void gameRecommend(OnGameRecommendCallback callback) {
                record("recommend");
            }

            @Override
            public void sendGameInfo(int type, String data) {
                record("info " + type + " " + data);
            }

            @Override
            public void submitPlayerInfo(ExtraPlayerInfo info) {
                record("player");
            }
        });
        ZeusPlatform platform = ZeusPlatform.getInstance();
        platform.gameForum();
        platform.leisureGameSubject();
        platform.gameRecommend();
        platform.sendGameInfo(3, "lv9");
        platform.submitPlayerInfo(new ExtraPlayerInfo());
        h.idle();
        // The expected text shows all five calls, in call order, ran on the main thread once idle
        // ran the posted work.
        assertEquals("[forum, subject, recommend, info 3 lv9, player]", calls.toString());
    }

    @Test
    public void startFromTheGameCentreIsToldToTheGame() throws Exception {
        start();
        final List<String> launches = new ArrayList<>();
        ZeusPlatform.getInstance().addGameCenterLaunchListener(new OnGameCenterLaunchListener() {
            @Override
            public void onGameCenterLaunch(boolean matched) {
                launches.add("centre " + matched);
            }

            @Override
            public void onNormalLaunch() {
                launches.add("normal");
            }
        });
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("game://fakegame.game.com"));
        intent.putExtra("fromPackage", "com.vivo.game");
        // onNewIntent is protected on Activity, so it is called through reflection.
        java.lang.reflect.Method onNewIntent = android.app.Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(h.activity(), intent);
        // The launch notice reaches the listener only after time passes, hence the two-second
        // advance.
        h.advance(2000);
        assertEquals("centre true", launches.get(launches.size() - 1));

        // A plain MAIN intent with no extra is reported as a normal launch.
        onNewIntent.invoke(h.activity(), new Intent(Intent.ACTION_MAIN));
        h.advance(2000);
        assertEquals("normal", launches.get(launches.size() - 1));
    }
}
