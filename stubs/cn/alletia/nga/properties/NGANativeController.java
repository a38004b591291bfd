/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK): a native ad whose data the app lays out
 * itself; exposure and clicks on the app's view are reported back through the listener.
 */
package cn.alletia.nga.properties;

import java.util.ArrayList;
import java.util.List;

public class NGANativeController extends NGAdController {
    private final List<NGANativeAdData> adList = new ArrayList<>();

    public NGANativeController(NGAProperties properties) {
        super(properties);
        adList.add(new NGANativeAdData(this, properties.getPosId()));
    }

    public List<NGANativeAdData> getAdList() {
        return closed ? new ArrayList<NGANativeAdData>() : adList;
    }

    /** Releases the ad; the app removes its own views. */
    public void closeAd() {
        closed = true;
    }
}
