/*
 * Checks two APK download paths end to end, against files served by StubServer. The first is an
 * update published for the app and offered after login; the second is a direct download that is
 * paused and then resumed from its notification. Both end when an install intent goes out, which
 * installIntent looks for among the outgoing intents.
 */
package com.zeus.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.FileDownloader;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.update.DownloadProgressDialog;
import com.zeus.download.api.OnDownloadListener;
import com.zeus.download.api.entity.ApkDownloadInfo;
import com.zeus.download.impl.apk.ApkDownloadManager;
import com.zeus.stub.server.CorePlatformHandlers;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private OnDownloadListener listener;

    /**
     * Builds deterministic content of the given size: byte i is i*31 cut to its low 8 bits, so
     * byte 10 is 310 & 0xff = 54.
     */
    private static byte[] apk(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31);
        }
        return bytes;
    }

    /**
     * Returns a lowercase hex MD5 of 32 characters. b & 0xff turns each signed byte into 0 to 255,
     * and %02x pads it to two digits.
     */
    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Returns the first outgoing VIEW intent with the APK type, or null when none has gone out
     * yet.
     */
    private static Intent installIntent(GameHarness h) {
        for (Intent intent : h.outsideIntents()) {
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && APK_TYPE.equals(intent.getType())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void forcedUpdateDownloadsFromTheStandInAndEndsInTheInstallIntent() throws Exception {
        GameHarness h = GameHarness.start();
        // 300000 bytes, whose md5 and length are published with the release so the downloaded file
        // can be checked against them.
        byte[] apk = apk(300000);
        JSONObject release = new JSONObject();
        release.put("packageName", h.activity().getPackageName());
        release.put("appName", "Box Game");
        release.put("fileName", "sokoban-5.apk");
        release.put("apkUrl", StubServer.serveFile("sokoban-5.apk", apk));
        release.put("md5", md5(apk));
        release.put("message", "new levels");
        release.put("force", true);
        release.put("versionCode", 5);
        release.put("versionName", "1.5");
        release.put("fileSize", apk.length);
        // The release is published under this app's key so the login below finds it; force true
        // marks it as a forced update.
        CorePlatformHandlers.publishRelease(ZeusSDK.getInstance().getAppKey(), release);
        h.call("channelLogin");
        // Login is expected to start only after a delay, and 2500 ms covers it. The update dialog
        // is then waited for by its version name 1.5.
        h.advance(2500);
        assertTrue(h.waitFor(() -> h.screen().contains("1.5"), 5000));
        // button1 is the id Android gives a dialog's positive button, here the one that starts the
        // download.
        h.click("button1");
        assertTrue(h.waitFor(() -> installIntent(h) != null, 20000));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DownloadProgressDialog));
        // The install intent is expected to point at the file through the app's own FileProvider
        // authority, the package name plus ".zeusdownloadfileprovider".
        assertEquals(h.activity().getPackageName() + ".zeusdownloadfileprovider", installIntent(h).getData().getAuthority());
        assertTrue(ApkDownloadManager.isDownloaded(ZeusSDK.getInstance().getAppKey(), release.getString("apkUrl")));
    }

    @Test
    public void pausedDownloadGoesOnFromItsNotification() throws Exception {
        GameHarness h = GameHarness.start();
        // Download callbacks may arrive on other threads while waitFor reads the list, so a
        // copy-on-write list is used.
        final List<String> events = new CopyOnWriteArrayList<>();
        ApkDownloadInfo info = new ApkDownloadInfo();
        info.setAppKey("other-game");
        info.setAppName("Other Game");
        info.setPackageName("com.other.game");
        // 3000000 bytes, large enough that progress is reported before the download completes.
        info.setDownloadUrl(StubServer.serveFile("other.apk", apk(3000000)));
        // The manager holds its listener weakly; the test holds it as the update flow holds its own.
        listener = new OnDownloadListener() {
            @Override
            public void onStart(ApkDownloadInfo i, int id) {
                events.add("start");
            }

            @Override
            public void onProgress(ApkDownloadInfo i, int id, int soFar, int total) {
                // Only the first progress callback pauses the download, so it is paused once;
                // progress after resuming is just recorded.
                if (!events.contains("progress")) {
                    FileDownloader.getImpl().pause(id);
                }
                events.add("progress");
            }

            @Override
            public void onPause(ApkDownloadInfo i, int id, int soFar, int total) {
                // Records whether the pause came part way through: "pause true" means fewer bytes
                // than the total had arrived.
                events.add("pause " + (soFar < total));
            }

            @Override
            public void onComplete(ApkDownloadInfo i, int id) {
                events.add("complete");
            }

            @Override
            public void onError(ApkDownloadInfo i, int id, Throwable t) {
                events.add("error");
            }

            @Override
            public void onFailed(ApkDownloadInfo i, String msg) {
                events.add("failed " + msg);
            }
        };
        ApkDownloadManager.download(h.activity(), info, listener);
        assertTrue(String.valueOf(events), h.waitFor(() -> events.contains("pause true"), 10000));
        // While the download is paused, no install intent may go out.
        assertEquals(null, installIntent(h));

        NotificationManager manager = (NotificationManager) h.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is the paused one. Sending its content intent is expected
        // to resume the download and carry it to the install intent.
        Notification paused = shadowOf(manager).getAllNotifications().get(0);
        paused.contentIntent.send();
        assertTrue(h.waitFor(() -> installIntent(h) != null, 20000));
        assertTrue(ApkDownloadManager.isDownloaded("other-game", info.getDownloadUrl()));
    }
}
