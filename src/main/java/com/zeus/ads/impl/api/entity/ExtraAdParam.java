/*
 * One channel's entry in the remote extra_ad_params list. PlatformConfig merges its params, keyed
 * by each param's adChannel, into the table for this channel.
 */
package com.zeus.ads.impl.api.entity;

import java.util.List;

/**
 * 远程配置 extra_ad_params 中一个渠道的额外广告参数
 */
public class ExtraAdParam {
    private String channel;
    private List<AdParam.Param> params;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<AdParam.Param> getParams() {
        return params;
    }

    public void setParams(List<AdParam.Param> params) {
        this.params = params;
    }
}
