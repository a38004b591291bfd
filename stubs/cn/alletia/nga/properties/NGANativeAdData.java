/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK): one native ad's content. The images
 * are a framework drawable, so nothing is fetched from outside.
 */
package cn.alletia.nga.properties;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NGANativeAdData {
    private final NGANativeController controller;
    private final String imageUrl;
    private final String posId;
    private boolean exposed;

    NGANativeAdData(NGANativeController controller, String posId) {
        this.controller = controller;
        this.imageUrl = "android.resource://android/" + android.R.drawable.sym_def_app_icon;
        this.posId = posId;
    }

    public List<String> getImgList() {
        List<String> list = new ArrayList<>();
        list.add(imageUrl);
        return list;
    }

    public String getIconUrl() {
        return imageUrl;
    }

    public String getAdLogo() {
        return imageUrl;
    }

    public String getTitle() {
        return "native ad " + posId;
    }

    public String getDesc() {
        return "an ad of position " + posId;
    }

    public void exposure(View view) {
        if (!exposed && !controller.closed && controller.listener() != null) {
            exposed = true;
            controller.listener().onShowAd();
        }
    }

    public void onClick(View view) {
        if (!controller.closed && controller.listener() != null) {
            controller.listener().onClickAd();
        }
    }
}
