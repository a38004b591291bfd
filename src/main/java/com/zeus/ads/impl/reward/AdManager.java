/*
 * Process-wide singleton that keeps the application context and a weak reference to the current
 * activity, and answers ad questions by combining flags from ZeusSDK, the no-ad flag in ZeusCache
 * and AdPlatformManager. init records the activity and saves the ad platforms; shouldShowAdTip
 * decides whether to show an ad tip and switches ads off for good once the paid total reaches the
 * no-ad amount. The remaining methods forward to analytics or platform calls.
 */
package com.zeus.ads.impl.reward;

import android.app.Activity;
import android.content.Context;

import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.platform.AdPlatformManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;

public class AdManager
{
  private static final String logTag = "com.zeus.ads.impl.b.a";
  private static AdManager instance;
  private static final Object lock = new Object();
  private Context appContext;
  /**
   * Weak so the singleton does not keep a finished activity alive; getActivity returns null before
   * init or once the activity is collected.
   */
  private WeakReference<Activity> activityRef;
  
  private AdManager() {}
  
  public static AdManager getInstance()
  {
    // Double-checked: the lock is taken only while no instance exists yet.
    if (instance == null) {
      synchronized (lock)
      {
        if (instance == null) {
          instance = new AdManager();
        }
      }
    }
    return instance;
  }
  
  public Activity getActivity()
  {
    return this.activityRef != null ? this.activityRef.get() : null;
  }
  
  public int getVersionCode()
  {
    return 40001;
  }
  
  public String getVersionName()
  {
    return "v4.0.1";
  }
  
  public void init(Activity activity)
  {
    LogUtils.d(logTag, "[int] " + activity);
    if (activity != null)
    {
      setContext(activity.getApplicationContext());
      this.activityRef = new WeakReference<>(activity);
    }
    // Runs even for a null activity, which leaves the stored context and activity as they were.
    AdPlatformManager.saveAllAdPlatforms();
  }
  
  public void setContext(Context context)
  {
    this.appContext = context;
  }
  
  public boolean shouldShowAdTip()
  {
    boolean showTip = false;
    if (isIncludeAd())
    {
      // Once stored as true, every later call only logs and returns false.
      boolean noAd = ZeusCache.getInstance().getBoolean("ads_is_no_ad");
      float f = getNoAdAmount();
      if (!noAd)
      {
        // Paying at least the no-ad amount turns ads off for good
        if ((f > 0.0F) && (getPayAmount2() >= f))
        {
          // Example: a raw pay amount of 600 gives 6.0; with a no-ad amount of 6.0, 6.0 >= 6.0
          // stores the flag and this call returns false. A no-ad amount of 0 or less never
          // triggers this.
          ZeusCache.getInstance().saveBoolean("ads_is_no_ad", true);
          LogUtils.d(logTag, "[pay amount] >= " + f);
        }
        else if (AdPlatformManager.canShowAd())
        {
          showTip = true;
        }
      }
      else
      {
        LogUtils.d(logTag, "[pay amount] >= " + f);
      }
    }
    LogUtils.d(logTag, "[showAdTip] " + showTip);
    return showTip;
  }
  
  public void clickRewardAdButton(String scene)
  {
    ZeusAdsAnalytics.clickRewardAdButton(scene);
  }
  
  public float getNoAdAmount()
  {
    float f = AdPlatformManager.getShowAdPay();
    LogUtils.d(logTag, "[no ad amount] " + f);
    return f;
  }
  
  public float getPayAmount2()
  {
    // Divided by 100 before comparison with the no-ad amount, so a raw 1250 becomes 12.5.
    float f = ZeusSDK.getInstance().getPayAmount() / 100.0F;
    LogUtils.d(logTag, "[pay amount] " + f);
    return f;
  }
  
  public boolean isIncludeAd()
  {
    boolean includeAd = false;
    // Either ad flag from the SDK is enough.
    if ((ZeusSDK.getInstance().isAddAd()) || (ZeusSDK.getInstance().isAddHermesAd())) {
      includeAd = true;
    }
    LogUtils.d(logTag, "[isIncludeAd] " + includeAd);
    return includeAd;
  }
  
  public void setAdEnabled(boolean enabled)
  {
    // Same as setAdEnabledWithFlag with the flag set to false.
    setAdEnabledWithFlag(enabled, false);
  }
  
  public void setAdEnabledWithFlag(boolean enabled, boolean flag)
  {
    AdPlatformManager.setBlockAd2(enabled, flag);
  }
  
  public Context getContext()
  {
    return this.appContext;
  }
  
  public void showRewardAdButton(String scene)
  {
    ZeusAdsAnalytics.showRewardAdButton(scene);
  }
}
