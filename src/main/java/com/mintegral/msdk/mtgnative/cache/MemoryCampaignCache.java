/*
 * Keeps campaigns in a static map shared by every instance, delegating storage, expiry and removal
 * to the base class helpers. saveCampaigns stores the latest list per unit, fetchCampaigns passes
 * its offset as the limit, and clearCache drops the unit's entry.
 */
package com.mintegral.msdk.mtgnative.cache;

import com.mintegral.msdk.out.Campaign;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MemoryCampaignCache extends BaseCampaignCache<String, List<Campaign>>
{
    /**
     * Static, so every instance reads and writes the same entries.
     */
    private static Map<String, Map<Long, Object>> memoryCache = new HashMap<String, Map<Long, Object>>();

    @Override
    public final void saveCampaigns(String unitId, List<Campaign> campaigns)
    {
        cacheCampaigns(unitId, campaigns, memoryCache);
    }
    
    
    
    @Override
    public final void saveCampaignsWithFlag(String unitId, List<Campaign> t, String flag)
    {
        
    }

    @Override
    public final List<Campaign> fetchCampaigns(String unitId, int offset)
    {
        // The offset acts as the limit: 0 takes and removes the whole list, while a positive value
        // returns up to that many without removing them.
        return getCachedCampaigns(unitId, memoryCache, offset);
    }

    @Override
    public final void clearCache(String unitId)
    {
        try
        {
            removeCachedCampaigns(unitId, memoryCache);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public final void removeCampaign(String unitId, Campaign campaign, String flag)
    {
    }
}
