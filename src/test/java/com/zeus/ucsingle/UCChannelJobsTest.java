/*
 * Drives the program the way the engine would: GameHarness starts it, calls the activity's methods
 * by name, moves the main clock forward and polls the messages sent to the game. The @Before step
 * empties the lifecycle listeners and the SDK's receiver list, so that only the current test's
 * plugin answers. The tests set UCSDK's private mInit and mGameId by reflection, and its static
 * mIniting directly, to reach the init-failure and init-in-progress paths. Requests are read back
 * from StubServer, whose login checksum is Base64-encoded JSON.
 */
package com.zeus.ucsingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.base.lifecycle.IActivityLifecycle;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The UC channel driven from the program's start and the game's calls, on the UC SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UCChannelJobsTest {

    @Before
    public void freshProcess() throws Exception {
        // the listeners and receivers of earlier tests' plugins would answer too
        for (IActivityLifecycle listener : ActivityLifecycleManager.getInstance().getListeners()) {
            ActivityLifecycleManager.getInstance().removeActivityLifecycleListener(listener);
        }
        // Reflection on the SDK singleton's private receivers list; clearing it drops the
        // receivers that earlier tests registered.
        Field receivers = UCGameSdk.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        ((List<?>) receivers.get(UCGameSdk.defaultSdk())).clear();
    }

    /**
     * Keeps the suffix of the latest matching message, not the first; with messages "A x" then "A
     * y" and prefix "A ", it returns "y". It returns null when none matches.
     */
    private static String last(GameHarness h, String prefix) {
        String found = null;
        for (String message : h.messages()) {
            if (message.startsWith(prefix)) {
                found = message.substring(prefix.length());
            }
        }
        return found;
    }

    private static GameHarness loggedIn() {
        GameHarness h = GameHarness.start();
        h.call("channelLogin");
        // Without this advance, the delayed login never runs and waitFor times out.
        h.advance(2000); // the channel login starts 2 s later
        // The prefix has no trailing space, so a success or a fail message both end the wait.
        assertTrue(h.waitFor(() -> last(h, "GameMgr YunbuChannelLogin") != null, 10000));
        return h;
    }

    @Test
    public void sdkInitsWhenTheActivityStarts() throws Exception {
        GameHarness.start();
        Field init = UCSDK.class.getDeclaredField("mInit");
        init.setAccessible(true);
        // the proxy Application set mIniting; the activity's onStart ran the init, event 1 ended it
        assertFalse(UCSDK.mIniting);
        assertTrue((Boolean) init.get(UCSDK.getInstance()));
    }

    @Test
    public void channelLoginSignsInWithTheSdkSession() {
        // Counted first, so the later size check proves this login sent a new request.
        int before = StubServer.received("user_login").size();
        GameHarness h = loggedIn();
        assertTrue(last(h, "GameMgr YunbuChannelLoginSuccess ") != null);
        List<StubServer.Request> logins = StubServer.received("user_login");
        // The checksum query value decodes to a JSON object of the login parameters.
        JSONObject params = JSONObject.parseObject(new String(Base64.decode(
                logins.get(logins.size() - 1).query.get("checksum"), Base64.NO_WRAP)));
        assertTrue(logins.size() > before);
        assertTrue(params.getString("channelExtraInfo").startsWith("uc1000001_"));
    }

    @Test
    public void loginAfterTheActivityIsRebuiltIsAnswered() {
        GameHarness h = GameHarness.start();
        // Rebuilding the activity must not lose the login's answer path.
        h.recreate();
        h.call("channelLogin");
        h.advance(2000);
        assertTrue(h.waitFor(() -> last(h, "GameMgr YunbuChannelLoginSuccess ") != null, 10000));
    }

    @Test
    public void payWhenTheSdkInitFailsIsAnswered() throws Exception {
        GameHarness h = loggedIn();
        Field init = UCSDK.class.getDeclaredField("mInit");
        init.setAccessible(true);
        // Clearing mInit makes the pay start a fresh init first.
        init.set(UCSDK.getInstance(), false);
        // a game id the SDK refuses, so the init that the pay starts fails
        Field gameId = UCSDK.class.getDeclaredField("mGameId");
        gameId.setAccessible(true);
        gameId.set(UCSDK.getInstance(), 0);
        h.call("CallCloudStepPay", "6", "1001", "Gems", "GemPack", "order1");
        // The pay callback reports -1 once that init has failed.
        assertTrue(h.waitFor(() -> "-1".equals(last(h, "GameMgr CloudStepPayCallBack ")), 10000));
    }

    @Test
    public void loginDuringTheSdkInitWaitsForItsAnswer() throws Exception {
        GameHarness h = GameHarness.start();
        Field init = UCSDK.class.getDeclaredField("mInit");
        init.setAccessible(true);
        // mInit false with mIniting true stands for an init that has started but not yet answered.
        init.set(UCSDK.getInstance(), false);
        UCSDK.mIniting = true;
        h.call("channelLogin");
        h.advance(2000);
        // Two seconds on, the login is still held back, with no success and no fail.
        assertEquals(null, last(h, "GameMgr YunbuChannelLogin"));

        ParamInfo game = new ParamInfo();
        game.setGameId(1000001);
        SDKParams params = new SDKParams();
        params.put("gameParams", game);
        // Ending the init with a game id lets the held login go on to success.
        UCGameSdk.defaultSdk().initSdk(h.activity(), params);
        assertTrue(h.waitFor(() -> last(h, "GameMgr YunbuChannelLoginSuccess ") != null, 10000));
    }
}
