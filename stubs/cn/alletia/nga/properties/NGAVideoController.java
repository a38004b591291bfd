/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK): a reward video. It plays for
 * PLAY_TIME ms after showAd, then reports completion; the player may close it at any time.
 */
package cn.alletia.nga.properties;

public class NGAVideoController extends NGAdController {
    public static final long PLAY_TIME = 15000;

    public NGAVideoController(NGAProperties properties) {
        super(properties);
    }

    public void showAd() {
        present("video ad", true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!closed && listener() instanceof NGAVideoListener) {
                    ((NGAVideoListener) listener()).onCompletedAd();
                }
            }
        }, PLAY_TIME);
    }

    public void destroyAd() {
        closed = true;
        removeView();
    }
}
