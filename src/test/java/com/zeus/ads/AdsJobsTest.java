/*
 * Tests the ad flow end to end, both through calls the game makes by name and directly through
 * each format's manager. The NGA SDK fake decides fill for each position id and draws each ad as a
 * view tagged "nga_ad", with a TextView naming the kind as its first child and a close button
 * tagged "nga_ad_close". CoreBaseHandlers and AdsHandlers set the server-side switches and weights
 * the ad config loads from. Most tests log in through loggedIn first so the configs are loaded.
 * reset runs before and after each test because the managers and the plugin map outlive a single
 * activity.
 */
package com.zeus.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAWelcomeController;

import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPluginAdapter;
import com.zeus.ads.api.reward.ZeusRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.impl.core.ad.AdConfigManager;
import com.zeus.ads.impl.fullscreen.cache.FullScreenVideoManager;
import com.zeus.ads.impl.interstitial.loader.InterstitialAdManager;
import com.zeus.ads.impl.nativeloader.NativeAdManager;
import com.zeus.ads.impl.platform.AdPlatformManager;
import com.zeus.ads.impl.platform.AdSceneChecker;
import com.zeus.ads.impl.reward.display.banner.BannerAdManager;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.stub.server.AdsHandlers;
import com.zeus.stub.server.CoreBaseHandlers;
import com.zeus.stub.server.StubServer;
import com.zeus.testing.GameHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ad jobs: the reward video the game calls (with its interstitial stand-in), the full-screen ad
 * on a failed pay, and each format through its manager on the UC plugin (NGA stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    /**
     * Position ids that setNoFill toggles to simulate no fill for the video and banner slots.
     */
    private static final String VIDEO_POS = "uc-video-2001";
    private static final String BANNER_POS = "uc-banner-2005";

    @Before
    @After
    public void reset() {
        // the managers are process singletons: drop what earlier activities left in them
        ZeusRewardVideoAd.getInstance().destroy();
        InterstitialAdManager.getInstance().destroy();
        FullScreenVideoManager.getInstance().destroy();
        NativeAdManager.getInstance().destroy();
        BannerAdManager.getInstance().destroy();
        NGASDK.setNoFill(VIDEO_POS, false);
        NGASDK.setNoFill(BANNER_POS, false);
        // Removes the extra plugin the banner test registers, so later tests see only UC.
        AdConfigManager.getInstance().getAdPlugins().remove(AdPlatform.TEST);
        // Restores the defaults: the interstitial fallback is on and the interstitial cooldown is
        // 0.
        CoreBaseHandlers.setSwitch("no_video_show_interstitial", true);
        CoreBaseHandlers.setSwitch("cd_ins_ins", 0);
    }

    /** Logs in through the channel; the ad configs load on auth success. */
    private static GameHarness loggedIn() {
        GameHarness h = GameHarness.start();
        h.call("channelLogin");
        // the channel login starts 2 s after the call
        h.advance(2000);
        // Polls until the "revive" video scene can show, which happens only once the configs have
        // loaded after auth.
        assertTrue(h.waitFor(() -> AdSceneChecker.canShow(AdType.VIDEO, "revive"), 10000));
        return h;
    }

    private static int count(GameHarness h, String message) {
        // Counts exact matches only. The expected strings end with a space because these messages
        // carry an empty argument.
        return Collections.frequency(h.messages(), message);
    }

    /** The NGA stand-in's ad view under root, or null. */
    private static View adView(View root) {
        // findViewWithTag also matches root itself, so a root that is the ad is returned.
        return root.findViewWithTag("nga_ad");
    }

    private static View adView(Activity activity) {
        return adView(activity.getWindow().getDecorView());
    }

    /** What the ad shows: "video ad", "interstitial ad", ... */
    private static String kind(View ad) {
        // Assumes the ad's first child is a TextView; any other layout throws ClassCastException.
        return ((TextView) ((ViewGroup) ad).getChildAt(0)).getText().toString();
    }

    private static void clickAd(GameHarness h, View ad) {
        ((ViewGroup) ad).getChildAt(0).performClick();
        h.idle();
    }

    private static void closeAd(GameHarness h, View ad) {
        ad.findViewWithTag("nga_ad_close").performClick();
        h.idle();
    }

    @Test
    public void rewardVideo_readyAfterLoad_rewardsAfterCompleting_closedEarlyGivesNoReward() {
        GameHarness h = GameHarness.start();
        h.call("CallIsExistRewardAD", "revive");
        List<String> answers = new ArrayList<>();
        for (String m : h.messages()) {
            if (m.startsWith("GameMgr IsExistRewardAD")) {
                answers.add(m);
            }
        }
        // The call answers twice: 0 while nothing is loaded, then 1 once the video is ready.
        assertEquals(2, answers.size());
        assertEquals("GameMgr IsExistRewardAD 0", answers.get(0));
        assertEquals("GameMgr IsExistRewardAD 1", answers.get(1));

        h.call("channelLogin");
        h.advance(2000);
        assertTrue(h.waitFor(() -> AdSceneChecker.canShow(AdType.VIDEO, "revive"), 10000));
        h.call("CallPlayRewardAD", "revive");
        View ad = adView(h.activity());
        assertEquals("video ad", kind(ad));
        // Plays the full length so that the close counts as a completed view.
        h.advance(NGAVideoController.PLAY_TIME);
        closeAd(h, ad);
        assertEquals(1, count(h, "GameMgr OnPlayRewardADClosed "));
        // The reward answer arrives after the close, so the clock has to move on before it is
        // counted.
        h.advance(500);
        assertEquals(1, count(h, "GameMgr OnPlayRewardADSuccess "));
        assertNull(adView(h.activity()));

        // the ad reloads after closing: a second play shows again; closed early, it pays nothing
        // (the game hears the close and the failed reward)
        h.call("CallPlayRewardAD", "revive");
        ad = adView(h.activity());
        assertEquals("video ad", kind(ad));
        h.advance(1000);
        closeAd(h, ad);
        h.advance(500);
        // Three in total: one from the first play and two from the early close, which reports both
        // the close and the failed reward.
        assertEquals(3, count(h, "GameMgr OnPlayRewardADClosed "));
        // Still only the first play's reward.
        assertEquals(1, count(h, "GameMgr OnPlayRewardADSuccess "));
    }

    @Test
    public void rewardVideo_interstitialStandsInWhenNoVideo() {
        // With no video fill for the position, the interstitial is shown in the video's place.
        NGASDK.setNoFill(VIDEO_POS, true);
        GameHarness h = loggedIn();
        h.call("CallPlayRewardAD", "revive");
        View ad = adView(h.activity());
        assertEquals("interstitial ad", kind(ad));
        // the interstitial rewards a click
        clickAd(h, ad);
        closeAd(h, ad);
        h.advance(500);
        assertEquals(1, count(h, "GameMgr OnPlayRewardADSuccess "));
    }

    @Test
    public void rewardVideo_noInterstitialStandsInWhenTheSwitchIsOff() {
        NGASDK.setNoFill(VIDEO_POS, true);
        CoreBaseHandlers.setSwitch("no_video_show_interstitial", false);
        GameHarness h = loggedIn();
        h.call("CallPlayRewardAD", "revive");
        assertNull(adView(h.activity()));
        // With the switch off and no video, the game hears only a close and nothing is shown.
        assertEquals(1, count(h, "GameMgr OnPlayRewardADClosed "));
        assertEquals(0, count(h, "GameMgr OnPlayRewardADSuccess "));
    }

    @Test
    public void rewardVideo_sceneOutsideTheConfigOrAtZeroRatioShowsNothing() {
        GameHarness h = loggedIn();
        h.call("CallPlayRewardAD", "never");
        h.call("CallPlayRewardAD", "no_such_scene");
        assertNull(adView(h.activity()));
        // One close answer for each refused scene.
        assertEquals(2, count(h, "GameMgr OnPlayRewardADClosed "));
    }

    @Test
    public void failedPayShowsTheFullScreenAd() {
        GameHarness h = loggedIn();
        // the UC stand-in answers a pay unpaid
        h.call("CallCloudStepPay", "6", "1001", "Gems", "SixtyGems", "cp_order_ad");
        assertTrue(h.waitFor(() -> adView(h.activity()) != null, 10000));
        closeAd(h, adView(h.activity()));
        assertNull(adView(h.activity()));
    }

    /** Hears one ad's callbacks, in order. */
    private static final class Heard implements IFullScreenVideoAdListener, INativeAdListener,
            IBannerAdListener, ISplashAdListener, IInterstitialAdListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdError(int code, String msg) {
            events.add("error " + code);
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String scene) {
            events.add("show " + adPlatform + " " + scene);
        }

        @Override
        public void onAdClick(AdPlatform adPlatform, String scene) {
            events.add("click");
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String scene) {
            events.add("close");
        }

        @Override
        public void onVideoPlayStart() {
        }

        @Override
        public void onVideoPlayFinish() {
        }

        @Override
        public void onAdReward() {
            events.add("reward");
        }

        @Override
        public void onAdRewardFailed() {
            events.add("reward failed");
        }
    }

    @Test
    public void interstitialLoadsShowsClicksAndCloses() {
        GameHarness h = loggedIn();
        Heard heard = new Heard();
        InterstitialAdManager.getInstance().setAdListener(heard);
        InterstitialAdManager.getInstance().loadAndShow(h.activity(), "level_end");
        h.idle();
        View ad = adView(h.activity());
        clickAd(h, ad);
        closeAd(h, ad);
        // The listener's expected order: load, then show with platform and scene, then click, then
        // close.
        assertEquals("[loaded, show UC_AD level_end, click, close]", heard.events.toString());
    }

    @Test
    public void interstitialIsRefusedWithinItsCooldown() {
        // Sets a 60-second cooldown between interstitials.
        CoreBaseHandlers.setSwitch("cd_ins_ins", 60);
        GameHarness h = loggedIn();
        Heard heard = new Heard();
        InterstitialAdManager.getInstance().setAdListener(heard);
        // as an interstitial's show records it
        AdPlatformManager.recordInterstitialTime();
        InterstitialAdManager.getInstance().loadAndShow(h.activity(), "level_end");
        h.idle();
        assertNull(adView(h.activity()));
        // The ad still loads, but the show is refused with error 1402 and no view appears.
        assertEquals("[loaded, error 1402]", heard.events.toString());
    }

    @Test
    public void fullScreenVideoLoadsAndShowsThroughItsInterstitial() {
        GameHarness h = loggedIn();
        Heard heard = new Heard();
        FullScreenVideoManager.getInstance().setAdListener(heard);
        FullScreenVideoManager.getInstance().show(h.activity(), "exit");
        h.idle();
        View ad = adView(h.activity());
        clickAd(h, ad);
        closeAd(h, ad);
        assertEquals("[loaded, show UC_AD exit, click, close]", heard.events.toString());
    }

    @Test
    public void nativeShowsAtItsPosition_closeButtonClosesIt() {
        GameHarness h = loggedIn();
        Heard heard = new Heard();
        NativeAdManager.getInstance().setAdListener(heard);
        // Shows the ad at x=20, y=40 with width 280 and height 200.
        NativeAdManager.getInstance().showAtPosition(h.activity(), "main", 20, 40, 280, 200);
        h.idle();
        View close = h.activity().findViewById(h.activity().getResources()
                .getIdentifier("ares_uc_iv_native_ad_close", "id", h.activity().getPackageName()));
        // The close button's parent is the ad layout, and the layout's parent is the container
        // that carries the margins.
        View layout = (View) close.getParent();
        ViewGroup container = (ViewGroup) layout.getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        int windowWidth = h.activity().getResources().getDisplayMetrics().widthPixels;
        assertEquals(20, params.leftMargin);
        assertEquals(40, params.topMargin);
        // The right margin is the window width minus x minus width. For example, with a 480 px
        // window: 480 - 20 - 280 = 180.
        assertEquals(windowWidth - 20 - 280, params.rightMargin);
        // The close button starts hidden and appears 2 s after the ad is clicked.
        assertEquals(View.GONE, close.getVisibility());
        layout.performClick();
        h.advance(2000);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        h.idle();
        // Closing removes the ad from its container.
        assertEquals(0, container.getChildCount());
        assertEquals("[loaded, show UC_AD main, click, close]", heard.events.toString());
    }

    /** A second ad platform whose banner shows at once. */
    private static final class OtherPlatform extends IAdPluginAdapter {
        @Override
        public AdPlatform getAdPlatform() {
            return AdPlatform.TEST;
        }

        @Override
        public boolean isSupport(AdType adType) {
            // Supports the banner format only, so it is listed only among banner plugins.
            return adType == AdType.BANNER;
        }

        @Override
        public IBannerAd getBannerAd(Activity activity, String posId) {
            return new IBannerAd() {
                IBannerAdListener listener;
                String scene;

                public void setAdListener(IBannerAdListener l) {
                    listener = l;
                }

                public void setAdScene(String s) {
                    scene = s;
                }

                // Reports loaded and shown at once with the scene passed to show, with no view and
                // no SDK.
                public void show(Activity a, ViewGroup container, String s) {
                    listener.onAdLoaded();
                    listener.onAdShow(AdPlatform.TEST, s);
                }

                public void hide() {
                }

                public void destroy() {
                }
            };
        }
    }

    @Test
    public void banner_showsClicksAndCloses_anErrorMovesToTheNextInQueue() {
        GameHarness h = loggedIn();
        Heard heard = new Heard();
        BannerAdManager.getInstance().setAdListener(heard);
        // hidden before the SDK's answer, the banner does not show
        BannerAdManager.getInstance().show(h.activity(), BannerGravity.BOTTOM, "main");
        // Hiding before the looper runs means the SDK's answer arrives after the hide, so nothing
        // is reported.
        BannerAdManager.getInstance().hide();
        h.idle();
        assertEquals("[]", heard.events.toString());
        BannerAdManager.getInstance().show(h.activity(), BannerGravity.BOTTOM, "main");
        h.idle();
        // The banner is added as its own window through the WindowManager, not inside the
        // activity's content, so every window is searched and the first ad found is kept.
        ShadowWindowManagerImpl wm = Shadow.extract(h.activity().getWindowManager());
        View ad = null;
        for (View window : wm.getViews()) {
            ad = ad != null ? ad : adView(window);
        }
        assertNotNull(ad);
        clickAd(h, ad);
        closeAd(h, ad);
        assertEquals("[loaded, show UC_AD main, click, close]", heard.events.toString());
        // Releases this banner before the second part builds a new queue.
        BannerAdManager.getInstance().release(h.activity());

        // UC first (weight 100), the other platform last (weight 0); UC has no fill
        AdsHandlers.setWeight("banner", AdPlatform.TEST.getValue(), 0);
        AdConfigManager.getInstance().getAdPlugins().put(AdPlatform.TEST, new OtherPlatform());
        // the other platform's ids, as its last server answer left them
        ZeusCache.getInstance().saveString("ad_param_test", "{\"data\":{\"bannerId\":\"test-banner-1\"}}");
        AdPlatformManager.loadAdPlatConfig();
        // Waits until the reloaded config lists both banner plugins.
        assertTrue(h.waitFor(() -> AdPlatformManager.getAdPlugins(AdType.BANNER,
                AdConfigManager.getInstance().getAdConfig()).size() == 2, 5000));
        NGASDK.setNoFill(BANNER_POS, true);
        heard.events.clear();
        BannerAdManager.getInstance().show(h.activity(), BannerGravity.TOP, "level");
        h.idle();
        // UC's no-fill error is not passed to the listener: the manager moves on to TEST, and only
        // its load and show are heard, with the new scene.
        assertEquals("[loaded, show TEST level]", heard.events.toString());
    }

    @Test
    public void splashShowsInItsContainerAndClosesAfterItsTime() {
        GameHarness h = GameHarness.start();
        FrameLayout container = new FrameLayout(h.activity());
        ((ViewGroup) h.activity().findViewById(android.R.id.content)).addView(container);
        ISplashAd splash = AdConfigManager.getInstance().getAdPlugins().get(AdPlatform.UC_AD)
                .getSplashAd(h.activity(), "uc-splash-2006", "Box Game", "Push the boxes", "launch");
        Heard heard = new Heard();
        splash.setAdListener(heard);
        splash.show(h.activity(), container, 0, "launch");
        h.idle();
        View ad = adView(container);
        assertNotNull(ad);
        clickAd(h, ad);
        // After SHOW_TIME the splash removes itself and reports the close without any tap on its
        // close button.
        h.advance(NGAWelcomeController.SHOW_TIME);
        assertNull(adView(container));
        assertEquals("[loaded, show UC_AD launch, click, close]", heard.events.toString());
    }
}
