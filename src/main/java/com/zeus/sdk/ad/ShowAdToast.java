/*
 * Runnable that shows a short toast on the PluginTools application context, confirming the show-ad
 * call with the ad type and track id appended; the text says real behaviour needs channel
 * packaging.
 */
package com.zeus.sdk.ad;

import android.widget.Toast;

import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.tool.PluginTools;

class ShowAdToast implements Runnable{

    final AresAdSdk sdk;
    final AdType adType;
    final String trackId;

    ShowAdToast(AresAdSdk sdk,AdType adType,String trackId) {
        this.sdk = sdk;
        this.adType = adType;
        this.trackId = trackId;
    }

    @Override
    public void run() {
        Toast.makeText(PluginTools.getApplication(), "展示广告接口调用成功,具体逻辑需要经过渠道打包后才有效果.广告类型:" + this.adType + " ,埋点id:"+this.trackId,Toast.LENGTH_SHORT).show();

    }

}
