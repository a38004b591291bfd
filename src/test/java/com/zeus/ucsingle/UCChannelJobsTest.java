package com.zeus.ucsingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import cn.uc.gamesdk.UCGameSdk;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.exitdialog.ExitGameDialog;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The UC channel driven from the program's start and the game's calls, on the UC SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UCChannelJobsTest {

    /** As in a fresh process, the channel starts not initialised (the instance outlives a test). */
    @Before
    public void freshChannel() throws Exception {
        for (String name : new String[]{"mInit", "mLogining", "mNeedContinueLogin"}) {
            Field field = UCSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(UCSDK.getInstance(), false);
        }
    }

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
        int before = StubServer.received("user_login").size();
        GameHarness h = loggedIn();
        assertTrue(last(h, "GameMgr YunbuChannelLoginSuccess ") != null);
        List<StubServer.Request> logins = StubServer.received("user_login");
        JSONObject params = JSONObject.parseObject(new String(Base64.decode(
                logins.get(logins.size() - 1).query.get("checksum"), Base64.NO_WRAP)));
        assertTrue(logins.size() > before);
        assertTrue(params.getString("channelExtraInfo").startsWith("uc1000001_"));
    }

    @Test
    public void payIsUnpaidUnlessTheTestPays() {
        GameHarness h = loggedIn();
        h.call("CallCloudStepPay", "6", "1001", "Gems", "SixtyGems", "cp_order_1");
        assertTrue(h.waitFor(() -> last(h, "GameMgr CloudStepPayCallBack ") != null, 10000));
        assertEquals("-1", last(h, "GameMgr CloudStepPayCallBack "));

        UCGameSdk.approveNextPay();
        int answers = h.messages().size();
        h.call("CallCloudStepPay", "6", "1001", "Gems", "SixtyGems", "cp_order_2");
        assertTrue(h.waitFor(() -> h.messages().size() > answers
                && "0".equals(last(h, "GameMgr CloudStepPayCallBack ")), 10000));
    }

    @Test
    public void exitSdkEndsThroughTheChannelExit() {
        GameHarness h = GameHarness.start();
        h.call("exitSDK");
        // event 15 called AppUtils.exitApp: its shutdown comes a second later and closes the
        // activities (the process exit after it is not reached)
        h.advance(1000);
        assertTrue(h.activity().isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExitGameDialog);
    }
}
