/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK): a banner in the request's container.
 */
package cn.alletia.nga.properties;

public class NGABannerController extends NGAdController {
    public NGABannerController(NGAProperties properties) {
        super(properties);
    }

    public void showAd() {
        present("banner ad", false);
    }

    /** Takes the banner down; the listener hears the close if it was up. */
    public void closeAd() {
        if (adView != null) {
            userClose();
        } else {
            closed = true;
        }
    }
}
