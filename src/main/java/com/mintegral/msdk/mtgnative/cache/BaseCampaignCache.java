/*
 * Defines a cache contract for ad campaigns keyed by unit id, with subclasses choosing the backing
 * store, plus shared helpers for a map-based layout. That layout maps a unit id to a one-entry map
 * from save time in milliseconds to the campaign list. cacheCampaigns writes it,
 * getCachedCampaigns reads it back and drops entries older than getCacheTimeout, and
 * removeCachedCampaigns drops a unit's entry. The timeout comes from the app's setting, or from
 * the default setting when none is found.
 */
package com.mintegral.msdk.mtgnative.cache;

import android.text.TextUtils;

import com.mintegral.msdk.base.utils.StringUtils;
import com.mintegral.msdk.setting.Setting;
import com.mintegral.msdk.setting.SettingManager;
import com.mintegral.msdk.out.Campaign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public abstract class BaseCampaignCache<K, T>
{
    /**
     * 保存返回的数据
     */
    public abstract void saveCampaigns(K k, T t);
    
    /**
     *  保存返回的数据，带标识符
     */
    public abstract void saveCampaignsWithFlag(K k, T t, String flag);
    
    /**
     * Default returns null; DbCampaignCache overrides it to read its level 2 rows.
     */
    public T getCampaigns(K k, int offset)
    {
        return null;
    }
    
    /**
     * 获取广告
     */
    public abstract T fetchCampaigns(K k, int offset);
    
    /**
     * 获取缓存的时效
     */
    public final long getCacheTimeout()
    {
        // The setting is looked up by the SDK's current app id.
        String serverOptions = com.mintegral.msdk.base.controller.SdkController.getInstance().getAppId();
        Setting c =  SettingManager.getInstance().getSetting(serverOptions);
        // Falls back to the default setting when no setting is stored for this app id.
        if (c == null)
        {
            c = SettingManager.getInstance().getDefaultSetting();
        }
        // Seconds become milliseconds, so a setting of 3600 cache seconds gives a timeout of
        // 3,600,000 ms.
        return c.getCacheSeconds() * 1000L;
    }
    
    /**
     * 去除广告
     */
    public abstract void removeCampaign(String k, Campaign campaign, String flag);
    
    /**
     * 清理缓存
     */
    public abstract void clearCache(String k);
    
    /**
     * 保存数据
     */
    public final void cacheCampaigns(String unitId, List<Campaign> campaigns, Map<String, Map<Long, Object>> map)
    {
        // An empty unit id or empty list is ignored, so an existing entry for the unit survives
        // such a call.
        if (TextUtils.isEmpty(unitId) || campaigns == null || campaigns.size() <= 0)
        {
            return;
        }
        // A fresh map replaces any earlier entry for the unit, so each unit holds only its latest
        // save, stamped with the time it was saved.
        Map<Long, Object> cache = new HashMap<>();
        cache.put(System.currentTimeMillis(), campaigns);
        map.put(unitId, cache);
    }
    
    /**
     * 拉取限定个数内的广告
     */
    public final List<Campaign> getCachedCampaigns(String unitId, Map<String, Map<Long, Object>> map, int limit)
    {
        if (TextUtils.isEmpty(unitId))
        {
            return null;
        }
        
        if (map == null || !map.containsKey(unitId))
        {
            return null;
        }
        Map<Long, Object> cache = map.get(unitId);
        if (cache == null || cache.size() <= 0)
        {
            return null;
        }
        Iterator<Entry<Long, Object>> iterator = cache.entrySet().iterator();
        while(iterator.hasNext())
        {
            Entry<Long, Object> entry = iterator.next();
            long time = entry.getKey();
            // Age is measured from the save-time key on every pass.
            long currentTime = System.currentTimeMillis();
            long timeOut = getCacheTimeout();
            // An entry saved 10 s ago with a 5 s timeout is removed, and null is returned without
            // looking further.
            if (currentTime - time > timeOut)
            {
                iterator.remove();
                return null;
            }
            Object object = entry.getValue();
            List<Campaign> cachedCampaigns = (List<Campaign>) object;
            // Null or empty lists are skipped.
            if (cachedCampaigns == null || cachedCampaigns.size() <= 0)
            {
                continue;
            }
            // A limit of 0 takes the whole list: it is copied and the entry removed, so the next
            // call for this unit finds nothing.
            if (limit == 0)
            {
                List<Campaign> copyResult = new ArrayList<Campaign>();
                copyResult.addAll(cachedCampaigns);
                iterator.remove();
                return copyResult;
            }
            else
            {
                // A positive limit returns up to that many items and leaves the entry in place;
                // with 5 cached and a limit of 3, the first 3 come back as a view of the cached
                // list.
                int size = cachedCampaigns.size();
                
                int minSize = Math.min(size, limit);
                
                List<Campaign> subList = cachedCampaigns.subList(0, minSize);
                return subList;
            }
        }
        return null;
    }

    
    /**
     * 清除缓存
     */
    public final void removeCachedCampaigns(String unitId, Map<String, Map<Long, Object>> map)
    {
        try
        {
            if (StringUtils.isEmpty(unitId))
            {
                return;
            }
            
            if (map == null || !map.containsKey(unitId))
            {
                return;
            }
            
            // Removal goes through the key-set iterator so the map can be changed while it is
            // being walked.
            Iterator<String> iterator = map.keySet().iterator();
            while(iterator.hasNext())
            {
                String uId = iterator.next();
                if (StringUtils.isNotEmpty(uId) && uId.equals(unitId))
                {
                    iterator.remove();
                }
            }
        }
        catch(Exception e)
        {
            // Any exception is printed and swallowed, so callers never see a failure from this
            // method.
            e.printStackTrace();
        }
    }
}
