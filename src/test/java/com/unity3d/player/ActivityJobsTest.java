/*
 * Robolectric tests that drive UnityPlayerActivity through GameHarness the way the game does. Each
 * test calls a method by name and reads the answer from the harness's message log, where an answer
 * looks like "GameMgr <method> <value>". The tests cover QQ login and its cancel, album and camera
 * picks, WeChat sign-in without the WeChat app, rotation and toasts. Intents aimed outside the app
 * are captured by the harness and answered with receiveResult, and a fake media provider is
 * registered so picked URIs resolve to file paths.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.AuthActivity;
import com.zeus.stub.server.WeChatHandlers;
import com.zeus.testing.GameHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    private GameHarness h;

    @Before
    public void setUp() {
        h = GameHarness.start();
    }

    /**
     * Scans the whole log and keeps the last match, so a repeated call reports its newest answer.
     * For example, "GameMgr GetQQUserInfoCallBack -1" gives "-1". Returns null when the method
     * never answered.
     */
    private String last(String method) {
        String answer = null;
        for (String message : h.messages()) {
            if (message.startsWith("GameMgr " + method + " ")) {
                answer = message.substring(("GameMgr " + method + " ").length());
            }
        }
        return answer;
    }

    /**
     * Throws IndexOutOfBoundsException if no outside intent was captured.
     */
    private Intent lastOutsideIntent() {
        List<Intent> intents = h.outsideIntents();
        return intents.get(intents.size() - 1);
    }

    @Test
    public void qqLoginAnswersWithTheUserAndACancelWithMinusOne() {
        h.call("DoLoginQQ");
        assertTrue(h.topActivity() instanceof AuthActivity);
        h.type("qq_auth_nickname", "Alice");
        h.click("qq_auth_allow");
        // The answer comes back asynchronously, so the test polls for up to 5 s rather than
        // reading it at once.
        assertTrue(h.waitFor(() -> last("GetQQUserInfoCallBack") != null, 5000));
        // The answer is comma-separated: id, nickname, avatar.
        String[] user = last("GetQQUserInfoCallBack").split(",");
        assertEquals(32, user[0].length());
        assertEquals("Alice", user[1]);
        assertEquals("qq-avatar:" + user[0] + "/100", user[2]);

        // A second login in the same test checks that a cancel replaces the earlier answer with
        // "-1".
        h.call("DoLoginQQ");
        h.click("qq_auth_cancel");
        assertEquals("-1", last("GetQQUserInfoCallBack"));
    }

    @Test
    public void albumPickAndCameraShotAnswerWithTheirPaths() {
        // Resolves any URI under the "media" authority to a single DATA row built from the URI's
        // last segment. For example, .../images/media/7 resolves to "/sdcard/DCIM/7.jpg".
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        h.call("openAlbum");
        Intent pick = lastOutsideIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the pick result to the activity as if the system picker had returned it.
        shadowOf(h.activity()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        h.idle();
        assertEquals("/sdcard/DCIM/7.jpg", last("FileGetTex"));

        h.call("openCamera");
        Intent capture = lastOutsideIntent();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("evtevo.puzzle.platformer.hardcore.sokoban.pixel.ios.fileprovider", output.getAuthority());
        // The camera result carries no data Intent, so the activity has to take the path from the
        // file it passed in EXTRA_OUTPUT, not from the result.
        shadowOf(h.activity()).receiveResult(capture, Activity.RESULT_OK, null);
        h.idle();
        String path = last("FileGetTex");
        // The path is passed as the assertion message, so a failure shows the actual value.
        assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory().getPath()) && path.endsWith(".jpg"));
    }

    @Test
    public void weChatSignInWithoutTheAppAnswersMinusTwoAndItsReplyReachesTheGameOnResume() {
        // The test environment has no WeChat app installed, so the call answers "-2" at once and
        // shows a toast.
        h.call("SendToWXActivity");
        assertEquals("-2", last("GetWXUserInfoCallBack"));
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // WeChat hands the sign-in reply to <package>.wxapi.WXEntryActivity, as it does on a device.
        SendAuth.Resp resp = new SendAuth.Resp();
        // The stub server issues a code it will later exchange for Bob's token and user info.
        resp.code = WeChatHandlers.issueCode("Bob");
        resp.state = "YBrehtona";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The SDK on the receiving side reads this token key from the bundle.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = h.activity().getPackageName();
        args.bundle = bundle;
        // Sends the reply to the package's wxapi entry activity, which stores the result. The
        // assertion below then waits for the game to receive it after resuming.
        MMessageActV2.send(h.activity(), args);
        // The earlier "-2" answer is still in the log, so the wait looks for a different, newer
        // answer.
        assertTrue(h.waitFor(() -> last("GetWXUserInfoCallBack") != null && !"-2".equals(last("GetWXUserInfoCallBack")), 5000));
        String[] user = last("GetWXUserInfoCallBack").split(",");
        assertEquals("Bob", user[1]);
        assertEquals("wx-avatar:" + user[0], user[2]);
    }

    @Test
    public void turningTheDeviceKeepsTheActivityAndPassesTheChangeOn() {
        UnityPlayerActivity before = h.activity();
        h.turn();
        // Identity, not equality: the activity must handle the configuration change itself instead
        // of being recreated.
        assertTrue(h.activity() == before);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("[onConfigurationChanged]")));
    }

    @Test
    public void showToastShowsTheGamesText() {
        h.call("ShowToast", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
