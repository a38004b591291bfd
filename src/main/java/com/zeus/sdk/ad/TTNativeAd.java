/*
 * Loads one native ad at a time into a single reusable layout and shows it in a container the host
 * supplies. Each stage (request, ready, show, click, close, error) is reported to both
 * ChannelCallbackHelper and ChannelAdAnalytics. loadAd(ViewGroup) sets the container and asks for
 * an immediate show. loadAd(boolean) either shows a ready ad or starts a request, and the async
 * listener stores the result and shows it unless mCache is set. After each show, a new ad is
 * preloaded two seconds later. The flags mReady, mIsLoading, mCache and mShowing are shared
 * between the public calls and the listener callbacks.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {

    private static final String TAG = TTNativeAd.class.getName();

    /**
     * Held weakly so this object does not keep the activity alive; destroyAd sets it to null, so
     * every user checks both the reference and its referent.
     */
    private WeakReference<Activity> mWeakReference;

    /**
     * Inflated once in the constructor and moved into whichever container is current; the layout
     * and its three child ids are resolved by name at runtime, so they must exist in the host
     * app's resources.
     */
    private View mNativeAdInteractionContainer;

    private ImageView mNativeAdInteractionImg, mNativeAdInteractionClose, mNativeAdInteractionLogo;

    /**
     * Stays set after the ad is shown, so mReady, not nullness, tells whether the ad is still
     * unshown.
     */
    private com.bytedance.sdk.openadsdk.TTNativeAd mNativeAd;

    private ViewGroup mContainer;

    private TTAdNative mTTAdNative;

    private String mEventType;

    /**
     * mReady is true between a successful load and its show; mCache true means a finishing load is
     * only stored, not shown; mIsLoading blocks overlapping requests; mShowing is set by the SDK
     * show callback and cleared by hideNativeAd, so CLOSE_AD is sent at most once per show.
     */
    private boolean mIsReward, mReady = false, mCache = false, mIsLoading, mShowing;

    private String mPosId;

    public TTNativeAd(Activity activity, TTAdManager ttAdManager, String nativePosId) {
        mWeakReference = new WeakReference<>(activity);

        mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());

        mPosId = nativePosId;

        mNativeAdInteractionContainer = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("ares_tt_layout_native_interaction", "layout", activity.getPackageName()), null, false);

        mNativeAdInteractionImg = mNativeAdInteractionContainer.findViewById(activity.getResources().getIdentifier("ares_tt_iv_native_ad_img", "id", activity.getPackageName()));

        mNativeAdInteractionClose = mNativeAdInteractionContainer.findViewById(activity.getResources().getIdentifier("ares_tt_iv_native_ad_close", "id", activity.getPackageName()));

        mNativeAdInteractionLogo = mNativeAdInteractionContainer.findViewById(activity.getResources().getIdentifier("ares_tt_iv_native_ad_logo", "id", activity.getPackageName()));
    }

    /**
     * Returns true only for a loaded, unshown ad; otherwise the caller gets false now and a
     * cache-only load is posted, with mIsLoading checked when the runnable runs rather than when
     * it is posted.
     */
    public boolean hasNativeAd() {
        boolean result = false;
        if (mNativeAd != null && mReady) {
            LogUtils.d(TAG, "[hasNativeAd] true");
            result = true;
        } else {
            LogUtils.d(TAG, "[hasNativeAd] false");
            PluginTools.post(new Runnable() {

                @Override
                public void run() {
                    if (!mIsLoading) {
                        loadAd(true);
                    }
                }
            });
        }
        return result;
    }

    /**
     * The event type and reward flag go into every callback and analytics record, so they should
     * be set before loading.
     */
    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    /**
     * Hides first so an active show still reports CLOSE_AD; afterwards loadAd does nothing because
     * mTTAdNative is null.
     */
    public void destroyAd() {
        hideNativeAd();
        mContainer = null;
        mNativeAd = null;
        mTTAdNative = null;
        mWeakReference = null;
    }

    public void hideNativeAd() {
        // Switching to cache mode stops a load that is still in flight from showing the ad again
        // after it was hidden.
        mCache = true;
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mShowing) {
            mShowing = false;
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD, AdCallbackType.CLOSE_AD,
                    0, "native ad close." ,
                    AdType.NATIVE, mEventType, mIsReward);
        }
    }

    public void loadAd(ViewGroup container) {
        mContainer = container;
        loadAd(false);
    }

    /**
     * With a ready ad, cache false shows it and cache true keeps it. Otherwise a request is
     * reported and a load started; loadInteractionAd ignores the call if a load is already
     * running, although REQUEST_AD is still reported.
     */
    public void loadAd(boolean cache) {
        mCache = cache;
        if (mTTAdNative != null) {
            if (mNativeAd != null && mReady) {
                if (!cache) {
                    show();
                    mReady = false;
                }
            } else {
                ChannelCallbackHelper.getInstance().onAdCallback(
                        AdChannel.TT_AD, AdCallbackType.REQUEST_AD,
                        0, "native ad request." ,
                        AdType.NATIVE, mEventType, mIsReward);

                LogUtils.d(TAG, "[tt ad current native id] " + mPosId);

                analytics(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, AdType.NATIVE, mEventType, mIsReward, mPosId);

                loadInteractionAd(mPosId);
            }
        }
    }

    /**
     * Consumes the ready ad even when no container is set; in that case nothing is displayed, but
     * the preload below is still scheduled.
     */
    private void show() {
        if (mTTAdNative != null && mNativeAd != null && mReady) {
            mReady = false;
            if (mContainer != null) {
                mContainer.removeAllViews();
                mContainer.setVisibility(View.VISIBLE);
                // The same inflated view is moved into each container, so it is first removed from
                // any old parent.
                if (mNativeAdInteractionContainer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mNativeAdInteractionContainer.getParent()).removeView(mNativeAdInteractionContainer);
                }
                mContainer.addView(mNativeAdInteractionContainer);
                mNativeAdInteractionLogo.setImageBitmap(mNativeAd.getAdLogo());
                // The close button opens the SDK dislike dialog, and choosing a reason hides the
                // ad through hideNativeAd.
                bindDislikeAction(mNativeAd);
                bindViewInteraction(mNativeAd);
                loadAdImage(mNativeAd);
            }
            // preload the next ad in the background
            PluginTools.post(new Runnable() {

                @Override
                public void run() {
                    // Cache mode, so the preloaded ad waits for the next loadAd(container) instead
                    // of replacing the one on screen.
                    loadAd(true);
                }
            }, 2000L);
        }
    }

    /**
     * When the activity is gone nothing is bound, so the close button keeps whatever listener an
     * earlier show gave it.
     */
    private void bindDislikeAction(com.bytedance.sdk.openadsdk.TTNativeAd ad) {
        if (mWeakReference != null && mWeakReference.get() != null) {
            final TTAdDislike ttAdDislike = ad.getDislikeDialog(mWeakReference.get());
            if (ttAdDislike != null) {
                ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {

                    @Override
                    public void onSelected(int i, String s) {
                        hideNativeAd();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            mNativeAdInteractionClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ttAdDislike != null) {
                        ttAdDislike.showDislikeDialog();
                    }
                }
            });
        }
    }

    /**
     * The ad image serves as both click view and creative view, and both click callbacks send the
     * same CLICK_AD report; onAdShow sets mShowing, which hideNativeAd later uses to report the
     * close.
     */
    private void bindViewInteraction(com.bytedance.sdk.openadsdk.TTNativeAd ad) {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mNativeAdInteractionImg);

        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(mNativeAdInteractionImg);
        ad.registerViewForInteraction(mContainer, clickViewList, creativeViewList, mNativeAdInteractionClose, new com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, com.bytedance.sdk.openadsdk.TTNativeAd ad) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLICK_AD, 0, "native ad click.", AdType.NATIVE, mEventType, mIsReward);

                analytics(AdChannel.TT_AD, AdCallbackType.CLICK_AD, AdType.NATIVE, mEventType, mIsReward, mPosId);
            }

            @Override
            public void onAdCreativeClick(View view, com.bytedance.sdk.openadsdk.TTNativeAd ad) {
                ChannelCallbackHelper.getInstance().onAdCallback(
                        AdChannel.TT_AD, AdCallbackType.CLICK_AD,
                        0, "native ad click." ,
                        AdType.NATIVE, mEventType, mIsReward);

                analytics(AdChannel.TT_AD, AdCallbackType.CLICK_AD, AdType.NATIVE, mEventType, mIsReward, mPosId);
            }

            @Override
            public void onAdShow(com.bytedance.sdk.openadsdk.TTNativeAd ad) {
                mShowing = true;
                ChannelCallbackHelper.getInstance().onAdCallback(
                        AdChannel.TT_AD, AdCallbackType.SHOW_AD,
                        0, "native ad show." ,
                        AdType.NATIVE, mEventType, mIsReward);

                analytics(AdChannel.TT_AD, AdCallbackType.SHOW_AD, AdType.NATIVE, mEventType, mIsReward, mPosId);
            }
        });
    }

    /**
     * Only the first image is used; if the list is empty, the image is invalid or the activity is
     * gone, the view keeps its previous picture.
     */
    private void loadAdImage(com.bytedance.sdk.openadsdk.TTNativeAd ad) {
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                if (mWeakReference != null && mWeakReference.get() != null) {
                    Glide.with(mWeakReference.get()).load(image.getImageUrl()).into(mNativeAdInteractionImg);
                }
            }
        }
    }

    /**
     * One listener serves every load, so it reads the flags as they are when the response arrives.
     */
    private TTAdNative.NativeAdListener mNativeAdListener = new TTAdNative.NativeAdListener() {

        @Override
        public void onError(int code, String msg) {
            // Clearing mIsLoading lets a later hasNativeAd or loadAd retry; the SDK code and
            // message are carried only inside the text.
            mIsLoading = false;
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD, AdCallbackType.ERROR_AD,
                    1502,
                    "native ad error,code=" + code + ",msg=" + msg,
                    AdType.NATIVE, mEventType, mIsReward);
        }

        @Override
        public void onNativeAdLoad(List<com.bytedance.sdk.openadsdk.TTNativeAd> ads) {
            mIsLoading = false;
            // An empty result frees the loading flag but sends no callback, so callers see neither
            // READY_AD nor ERROR_AD.
            if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                return;
            }
            mReady = true;
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD, AdCallbackType.READY_AD,
                    0, "native ad ready." ,
                    AdType.NATIVE, mEventType, mIsReward);

            analytics(AdChannel.TT_AD, AdCallbackType.READY_AD, AdType.NATIVE, mEventType, mIsReward, mPosId);

            mNativeAd = ads.get(0);
            // mCache is read when the load finishes. For example, loadAd(container) followed by
            // hideNativeAd before the response leaves mCache true, so the ad is stored and not
            // shown.
            if (!mCache) {
                show();
            }
        }
    };

    /**
     * mIsLoading is set only when a request is actually sent; one ad is requested with a 1080x1920
     * accepted image size.
     */
    private void loadInteractionAd(String posId) {
        if (!mIsLoading) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setNativeAdType(2)
                    .setAdCount(1)
                    .build();
            if (mTTAdNative != null) {
                mIsLoading = true;
                mTTAdNative.loadNativeAd(adSlot, mNativeAdListener);
            }
        }
    }

    /**
     * Bundles the six values into an AdAnalyticsInfo for ChannelAdAnalytics.
     */
    private void analytics(AdChannel adChannel, AdCallbackType callbackType, AdType adType, String eventType, boolean isReward, String posId) {
        AdAnalyticsInfo info = new AdAnalyticsInfo();
        info.adChannel = adChannel;
        info.callbackType = callbackType;
        info.adType = adType;
        info.eventType = eventType;
        info.isReward = isReward;
        info.posId = posId;
        ChannelAdAnalytics.analytics(info);
    }
}
