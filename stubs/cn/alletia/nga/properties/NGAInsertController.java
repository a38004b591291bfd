/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK): an interstitial over the activity.
 */
package cn.alletia.nga.properties;

public class NGAInsertController extends NGAdController {
    public NGAInsertController(NGAProperties properties) {
        super(properties);
    }

    public void showAd() {
        present("interstitial ad", true);
    }

    /** Closes the ad from the app side; the listener hears the close if it was up. */
    public void closeAd() {
        if (adView != null) {
            userClose();
        } else {
            closed = true;
        }
    }

    /** Drops the ad without callbacks. */
    public void cancelAd() {
        closed = true;
        removeView();
    }
}
