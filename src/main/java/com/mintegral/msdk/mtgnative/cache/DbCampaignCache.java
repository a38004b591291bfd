/*
 * Persists campaigns in a database through a CampaignDao, passing the cacheType given at
 * construction to its queries and deletes. Rows carry a cache level: saves write each campaign at
 * level 1, fetchCampaigns reads level 1, and getCampaigns reads level 2. Each read judges age by
 * the timestamp of the first returned campaign, using the cache timeout for level 1 and the formal
 * cache timeout for level 2. Expired level 2 rows are deleted, while expired level 1 rows are
 * marked level 2 and saved again; in both cases the caller gets null.
 */
package com.mintegral.msdk.mtgnative.cache;

import android.text.TextUtils;

import com.mintegral.msdk.base.db.DatabaseHelper;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.setting.Setting;
import com.mintegral.msdk.setting.SettingManager;
import com.mintegral.msdk.out.Campaign;

import java.util.ArrayList;
import java.util.List;

public final class DbCampaignCache extends BaseCampaignCache<String, List<CampaignEx>>
{
    private com.mintegral.msdk.base.db.CampaignDao dbManager;
    /**
     * Passed to the DAO's query and delete calls; the save calls do not take it.
     */
    private int cacheType;
    
    @Override
    public final List<CampaignEx> getCampaigns(String unitId, int limit)
    {
        List<CampaignEx> list = null;
        // Reads up to limit level 2 rows for the unit.
        List result = dbManager.queryCampaigns(unitId, limit, 2, cacheType);
        
        if (result != null)
        {
            // Only the first row's timestamp is checked, so the whole batch is treated as having
            // one age.
            boolean expired = isExpired(result, 2);
            if (expired)
            {
                // 清除已过期的
                dbManager.deleteCampaignsByLevel(unitId, 2, cacheType);
            }
            else
            {
                list = new ArrayList<>();
                list.addAll(result);
            }
        }
        // Null both when the query finds nothing and when the rows had expired.
        return list;
    }
    
    
    @Override
    public final void saveCampaigns(String unitId, List<CampaignEx> campaigns)
    {
        // Invalid input returns before any delete, leaving stored rows untouched.
        if (TextUtils.isEmpty(unitId) || campaigns == null || campaigns.size() <= 0)
        {
            return;
        }
        
        // 删除上次的数据
        dbManager.deleteCampaigns(unitId, 1, cacheType, false);
        // Both levels are cleared before writing, so a save replaces the unit's whole cache rather
        // than adding to it.
        dbManager.deleteCampaigns(unitId, 2, cacheType, false);
        
        for(int i = 0 ; i < campaigns.size(); i++)
        {
            CampaignEx c = campaigns.get(i);
            // 保存预缓存数据
            c.setCacheLevel(1);
            // Each new campaign starts at level 1, both on the object and in the DAO call.
            dbManager.saveCampaign(c, unitId, 1);
        }
    }
    
    @Override
    public final void saveCampaignsWithFlag(String unitId, List<CampaignEx> campaigns, String flag)
    {
        // Any non-empty flag switches the deletes to their flagged form; the saves that follow
        // match saveCampaigns.
        boolean isMtgFlag = false;
        if(!TextUtils.isEmpty(flag))
        {
            isMtgFlag = true;
        }
        
        if (TextUtils.isEmpty(unitId) || campaigns == null || campaigns.size() <= 0)
        {
            return;
        }
        
        // 删除上次的数据
        dbManager.deleteCampaigns(unitId, 1, cacheType, isMtgFlag);
        dbManager.deleteCampaigns(unitId, 2, cacheType, isMtgFlag);
        
        for(int i = 0 ; i < campaigns.size(); i++)
        {
            CampaignEx c = campaigns.get(i);
            // 保存预缓存数据
            c.setCacheLevel(1);
            dbManager.saveCampaign(c, unitId, 1);
        }
    }
    
    @Override
    public final List<CampaignEx> fetchCampaigns(String unitId, int limit)
    {
        List<CampaignEx> list = null;
        // Reads up to limit level 1 rows for the unit.
        List<CampaignEx> result = dbManager.queryCampaigns(unitId, limit, 1, cacheType);
        
        if (result != null)
        {
            boolean expired = isExpired(result, 1);
            if (expired)
            {
                // 预缓存转化为正式缓存
                for (int i=0;i<result.size();i++)
                {
                    CampaignEx cache = result.get(i);
                    // The expired row is marked level 2 and saved again, and this call still
                    // returns null.
                    cache.setCacheLevel(2);
                    dbManager.saveCampaign(cache, unitId, 1);
                }
            }
            else
            {
                list = new ArrayList<>();
                list.addAll(result);
            }
        }
        return list;
    }
    
    public DbCampaignCache(int cacheType)
    {
        this.cacheType = cacheType;
        // The DAO is built from the database helper for the SDK controller's context.
        dbManager = com.mintegral.msdk.base.db.CampaignDao.getInstance(DatabaseHelper.getInstance(com.mintegral.msdk.base.controller.SdkController.getInstance().getContext()));
    }
    
    
    
    private boolean isExpired(List<CampaignEx> campaigns, int type)
    {
        boolean isExpired = false;
        // A null or empty list counts as not expired.
        if (campaigns != null && campaigns.size() > 0)
        {
            long currentTime = System.currentTimeMillis();
            long cacheTime = campaigns.get(0).getTimestamp();
            long delta = 0;
            switch (type)
            {
                // Type 1 uses the shared cache timeout; any type other than 1 or 2 leaves delta at
                // 0, so any positive age counts as expired.
                case 1 : 
                    delta = getCacheTimeout();
                    break;
                case 2 : 
                    String serverOptions = com.mintegral.msdk.base.controller.SdkController.getInstance().getAppId();
                    Setting c =  SettingManager.getInstance().getSetting(serverOptions);
                    if (c == null)
                    {
                        c = SettingManager.getInstance().getDefaultSetting();
                    }
                    // Formal cache seconds become milliseconds, so 7200 seconds gives 7,200,000
                    // ms.
                    delta = c.getFormalCacheSeconds() * 1000L;
                    break;
            }
            // With a 5,000 ms delta, a batch stamped 6,000 ms ago is expired and one stamped 4,000
            // ms ago is not.
            isExpired = currentTime - cacheTime > delta;
        }
        return isExpired;
    }

    @Override
    public final void removeCampaign(String unitId, Campaign campaign, String flag)
    {
        boolean isMtgFlag = false;
        
        if(!TextUtils.isEmpty(flag))
        {
            isMtgFlag = true;
        }
        
        // Null campaigns and empty unit ids return without touching the database.
        if (campaign == null)
        {
            return;
        }
        
        if (TextUtils.isEmpty(unitId))
        {
            return;
        }
        
        try
        {
            // A Campaign that is not a CampaignEx makes this cast throw, which the catch below
            // prints and ignores.
            CampaignEx c = (CampaignEx) campaign;
            String id = c.getId();
            int cacheLevel = c.getCacheLevel();
            int tab = c.getTab();
            
            int type = c.getType();
            
            // The row is looked up by id, tab, unit, level and type, and deleted only when it
            // exists.
            boolean isExist = dbManager.containsCampaign(id, tab, unitId, cacheLevel, type, isMtgFlag);
            if (isExist)
            {
                dbManager.deleteCampaign(id, unitId, cacheLevel, cacheType, isMtgFlag);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void clearCache(String unitId)
    {
    }
    
}
