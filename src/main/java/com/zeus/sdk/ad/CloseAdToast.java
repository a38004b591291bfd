/*
 * Runnable that shows a short toast on the PluginTools application context, confirming the
 * close-ad call and naming the ad type; the text says real behaviour needs channel packaging.
 */
package com.zeus.sdk.ad;

import android.widget.Toast;

import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.tool.PluginTools;

class CloseAdToast implements Runnable{

    final AresAdSdk sdk;
    final AdType adType;

    CloseAdToast(AresAdSdk sdk,AdType adType) {
        this.sdk = sdk;
        this.adType = adType;
    }

    @Override
    public void run() {
        Toast.makeText(PluginTools.getApplication(), "关闭广告接口调用成功,具体逻辑需要经过渠道打包后才有效果.广告类型:" + this.adType,Toast.LENGTH_SHORT).show();

    }

}
