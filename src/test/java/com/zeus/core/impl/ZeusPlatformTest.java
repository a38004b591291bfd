/*
 * Drives the platform layer through GameHarness the way the game would, using string calls or
 * ZeusPlatform directly. Each test then checks what appears on screen, the intents sent outside
 * the app, the messages sent back to the game, and the requests StubServer received. Listener
 * lists, exit tips and switch values live in singletons or on StubServer, so each test that
 * changes one relies on tearDown to put it back. Tests that need the server switches start with
 * startWithSwitches, which waits until those switches are stored.
 */
package com.zeus.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Base64;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.base.OnZeusEventListener;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.exitdialog.ExitGameDialog;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.market.AppStoreLauncher;
import com.zeus.stub.server.CoreBaseHandlers;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The platform side of the start and the platform jobs: exit, user centre,
 * sensitive words, store, contacts and switches, started as the engine or a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class ZeusPlatformTest {
    /**
     * Records the order of lifecycle callbacks relayed to lifecycleListener, one word per
     * callback.
     */
    private final List<String> lifecycle = new ArrayList<>();
    private final ActivityLifecycleAdapter lifecycleListener = new ActivityLifecycleAdapter() {
        @Override
        public void onPause() {
            lifecycle.add("pause");
        }

        @Override
        public void onStop() {
            lifecycle.add("stop");
        }

        @Override
        public void onStart() {
            lifecycle.add("start");
        }

        @Override
        public void onResume() {
            lifecycle.add("resume");
        }
    };
    /**
     * Keeps only the event codes and drops the extras, since the tests only check that a code such
     * as 1 arrived.
     */
    private final List<Integer> events = new ArrayList<>();
    private final OnZeusEventListener eventListener = new OnZeusEventListener() {
        @Override
        public void onEvent(int eventCode, String extra) {
            events.add(eventCode);
        }
    };

    @After
    public void tearDown() {
        // Both listeners are held by singletons that outlive this test instance; without removal,
        // a later test's callbacks would still land in this instance's lists.
        ActivityLifecycleManager.getInstance().removeActivityLifecycleListener(lifecycleListener);
        ZeusEventManager.getInstance().removeOnZeusEventListener(eventListener);
        // exitTips is static and is set through setExitGameTipsText in
        // exitDialogCountsDownToACancel, so it is cleared here to keep that text out of other
        // tests' dialogs.
        ExitGameDialog.exitTips = null;
        // A switch turned off by a test stays off on the server until it is set back, so both are
        // restored to true, the value the other tests expect.
        CoreBaseHandlers.setSwitch("kefu", true);
        CoreBaseHandlers.setSwitch("showMarket", true);
    }

    private static GameHarness startWithSwitches() {
        GameHarness h = GameHarness.start();
        // The stored "kefu" key shows that the switches answered by the server have been saved.
        // waitFor polls for up to 5000 ms and its result is ignored here, so a timeout only
        // surfaces later as a failing assertion.
        h.waitFor(() -> ZeusStorageManager.getInstance().containsKey("kefu"), 5000);
        return h;
    }

    @Test
    public void startFindsThePlatformAndRelaysTheLifecycle() {
        GameHarness h = GameHarness.start();
        assertTrue(ZeusPlatform.getInstance().isInit());
        assertSame(h.activity(), ZeusPlatform.getInstance().getActivity());
        // the fallback would answer true: the platform implementation was found
        assertFalse(ZeusPlatform.getInstance().isNeedPackage());
        // The channel name is read through the same string call interface the engine uses.
        assertEquals("uc", h.call("getChannelName"));

        // another screen comes over the game and goes: the game stops, starts and resumes again
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(lifecycleListener);
        // The listener is added only after start, so only the callbacks caused by this second
        // screen are recorded.
        h.activity().startActivity(new Intent(h.activity(), OtherScreen.class));
        h.idle();
        assertEquals(Arrays.asList("pause", "stop"), lifecycle);
        // Finishing the top screen brings the game activity back, which relays start and then
        // resume after the earlier pause and stop.
        h.topActivity().finish();
        h.idle();
        assertEquals(Arrays.asList("pause", "stop", "start", "resume"), lifecycle);
    }

    /** A screen of the game's over the launcher activity. */
    public static class OtherScreen extends Activity {
    }

    @Test
    public void exitSdkEndsTheGameThroughTheChannelExit() {
        GameHarness h = GameHarness.start();
        ZeusEventManager.getInstance().addOnZeusEventListener(eventListener);
        // The exit is expected to send event code 1 at once but finish the activity only after a
        // delay, hence the 1000 ms advance.
        h.call("exitSDK");
        assertTrue(events.contains(1));
        h.advance(1000);
        assertTrue(h.activity().isFinishing());
    }

    @Test
    public void exitDialogCountsDownToACancel() {
        GameHarness h = GameHarness.start();
        ZeusPlatform.getInstance().setExitGameTipsText("真的要离开吗？");
        // A one-element array so the anonymous listener can set the flag.
        final boolean[] cancelled = {false};
        ExitGameDialog dialog = new ExitGameDialog(h.activity());
        dialog.setListener(new ExitGameDialog.ExitGameDialogListener() {
            @Override
            public void onCancel() {
                cancelled[0] = true;
            }

            @Override
            public void onConfirm() {
            }
        });
        dialog.show();
        h.idle();
        assertTrue(h.screen().contains("真的要离开吗？"));
        // The countdown starts at 9 seconds: after 8000 ms it reads 1 second, and the last 1000 ms
        // dismisses the dialog through onCancel.
        assertTrue(h.screen().contains("9秒后自动关闭"));
        h.advance(8000);
        assertTrue(h.screen().contains("1秒后自动关闭"));
        assertFalse(cancelled[0]);
        h.advance(1000);
        assertFalse(dialog.isShowing());
        assertTrue(cancelled[0]);
    }

    @Test
    public void exitDialogYesExitsTheGameAndNoStays() {
        GameHarness h = GameHarness.start();
        ExitGameDialog stay = new ExitGameDialog(h.activity());
        stay.show();
        h.idle();
        // The no button dismisses the dialog without exiting. Advancing the full 9000 ms countdown
        // afterwards shows that no delayed exit was left running.
        h.click("zeus_dialog_exit_no");
        assertFalse(stay.isShowing());
        h.advance(9000);
        assertFalse(h.activity().isFinishing());

        new ExitGameDialog(h.activity()).show();
        h.idle();
        // The yes button exits the game, with the finish arriving within 1000 ms, the same delay
        // as exitSDK.
        h.click("zeus_dialog_exit_yes");
        h.advance(1000);
        assertTrue(h.activity().isFinishing());
    }

    @Test
    public void userCenterShowsTheContactsAndJoinsTheQqGroup() {
        GameHarness h = startWithSwitches();
        h.call("showUserCenter");
        String screen = h.screen();
        ZeusStorageManager switches = ZeusStorageManager.getInstance();
        // The screen text is passed as the assertion message so a failure shows what was
        // displayed. The expected contacts are read from the same stored switches the dialog uses.
        assertTrue(screen, screen.contains("QQ群：" + switches.getString("qqgroup_number")));
        assertTrue(screen, screen.contains("客服QQ：" + switches.getString("kefuqq")));
        // The id line shows 0 followed by the channel name in brackets, and the version line shows
        // 1.0.
        assertTrue(screen, screen.contains("id：0(uc)"));
        assertTrue(screen, screen.contains("ver：1.0"));
        h.click("zeus_dialog_user_center_qq_group");
        // The last outgoing intent is the join request; its data ends with the URL-encoded "k="
        // parameter carrying the stored group key.
        Intent join = h.outsideIntents().get(h.outsideIntents().size() - 1);
        assertTrue(join.getDataString(), join.getDataString().endsWith("k%3D" + switches.getString("qqgroup_key")));
        h.click("zeus_dialog_user_center_close");
        assertFalse(h.screen().contains("QQ群"));
    }

    @Test
    public void userCenterHidesTheContactsWhenKefuIsOff() {
        // The switch is set before start so the switches fetched at start already carry kefu off.
        CoreBaseHandlers.setSwitch("kefu", false);
        GameHarness h = startWithSwitches();
        h.call("showUserCenter");
        String screen = h.screen();
        // The id line still appears, so the dialog did open; only the contact lines are hidden.
        assertTrue(screen, screen.contains("id："));
        assertFalse(screen, screen.contains("QQ群"));
        assertFalse(screen, screen.contains("客服电话"));
    }

    @Test
    public void sensitiveWordsCheckPassesCleanTextAndReplacesBadWords() {
        GameHarness h = GameHarness.start();
        h.call("sensitiveWordsCheck", "你好 world");
        // The result comes back asynchronously as a message to the game, and clean text is echoed
        // unchanged.
        assertTrue(h.waitFor(() -> h.messages().contains("GameMgr SensitiveWordsCheckSuccess 你好 world"), 5000));
        List<StubServer.Request> sent = StubServer.received("zeus_sensitive_words_check");
        String content = sent.get(sent.size() - 1).json().getString("content");
        // The request carries the text Base64-encoded from UTF-8, with bizType CHAT. Decoding it
        // gives back the original text, non-ASCII characters included.
        assertEquals("你好 world", new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals("CHAT", sent.get(sent.size() - 1).json().getString("bizType"));

        h.call("sensitiveWordsCheck", "你这个傻逼");
        // Text with a flagged word still gets the success message, with that word replaced by
        // asterisks.
        assertTrue(h.waitFor(() -> h.messages().contains("GameMgr SensitiveWordsCheckSuccess 你这个**"), 5000));
    }

    @Test
    public void sensitiveWordsCheckOfEmptyTextFailsWithoutARequest() {
        GameHarness h = GameHarness.start();
        // Counting before the call lets the test check that no request was added, whatever earlier
        // tests sent.
        int before = StubServer.received("zeus_sensitive_words_check").size();
        h.call("sensitiveWordsCheck", "");
        // Empty text fails with code -1 without any waiting, so the failure is reported during the
        // call itself.
        assertTrue(h.messages().contains("GameMgr SensitiveWordsCheckFail -1_url is null or params error."));
        assertEquals(before, StubServer.received("zeus_sensitive_words_check").size());
    }

    @Test
    public void rateOpensTheStore() {
        GameHarness h = startWithSwitches();
        h.call("CallRate");
        assertEquals(1, h.outsideIntents().size());
        // With showMarket on, rating opens exactly one intent: a store search by the app name.
        assertEquals("market://search?q=Box Game", h.outsideIntents().get(0).getDataString());
    }

    @Test
    public void rateStaysInTheGameWhenTheSwitchIsOff() {
        CoreBaseHandlers.setSwitch("showMarket", false);
        GameHarness h = startWithSwitches();
        h.call("CallRate");
        assertTrue(h.outsideIntents().isEmpty());
    }

    @Test
    public void storeFoundForOneChannelIsNotTakenForAnother() {
        GameHarness h = GameHarness.start();
        PackageInfo store = new PackageInfo();
        store.packageName = "cn.ninegame.gamemanager";
        // Installs a store package into the Robolectric package manager so the launcher can find
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        // For the channel that store belongs to, the launcher is expected to target it with a
        // details link by package id. The other channel falls back to a search by app name with no
        // target package.
        AppStoreLauncher.launchAppStore("Box Game", "evtevo.game", "uc");
        AppStoreLauncher.launchAppStore("Box Game", "evtevo.game", "oppo");
        h.idle();
        List<Intent> intents = h.outsideIntents();
        assertEquals("cn.ninegame.gamemanager", intents.get(0).getPackage());
        assertEquals("market://details?id=evtevo.game", intents.get(0).getDataString());
        assertNull(intents.get(1).getPackage());
        assertEquals("market://search?q=Box Game", intents.get(1).getDataString());
    }

    @Test
    public void contactsSendTheirIntentsAndPermissionsAreRequested() {
        GameHarness h = startWithSwitches();
        ZeusPlatform platform = ZeusPlatform.getInstance();
        // joinQQGroup and skipQQChat report true, and the intents of these contacts are expected
        // in call order.
        assertTrue(platform.joinQQGroup("groupkey"));
        assertTrue(platform.skipQQChat("10001"));
        platform.callPhone("012345678901");
        // This contact copies the id to the clipboard instead of sending an intent, as checked
        // below.
        platform.skipWeiChat("wx_service");
        h.idle();
        List<Intent> intents = h.outsideIntents();
        assertTrue(intents.get(0).getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", intents.get(1).getDataString());
        assertEquals(Intent.ACTION_DIAL, intents.get(2).getAction());
        assertEquals("tel:012345678901", intents.get(2).getDataString());
        ClipboardManager clipboard = (ClipboardManager) h.activity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertTrue(platform.getSwitchState("showMarket"));
        // A switch name the server never sent reads as false.
        assertFalse(platform.getSwitchState("no_such_switch"));
        assertTrue(platform.getStandardTime() > 0);
        assertFalse(platform.isTestEnv());

        platform.addPermission("android.permission.CAMERA");
        ZeusSDK.getInstance().requestPermission(h.activity());
        // Permissions gathered through addPermission are asked for in a single request with code
        // 120001.
        assertEquals(120001, shadowOf(h.activity()).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(h.activity()).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.CAMERA"));
    }

    @Test
    public void channelExitComesBeforeTheGamesOwnExitUi() {
        GameHarness h = GameHarness.start();
        final boolean[] asked = {false};
        // a channel with its own exit keeps it; the game's UI is asked only without one
        ZeusPlatform.getInstance().exitGame(new com.zeus.core.api.base.OnShowGameExitUI() {
            @Override
            public void onShowGameExitUI() {
                asked[0] = true;
            }
        });
        // The channel's own exit finishes the activity within 1000 ms, and the game's callback is
        // never called.
        h.advance(1000);
        assertFalse(asked[0]);
        assertTrue(h.activity().isFinishing());
    }
}
