/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK): a splash. It shows itself in the
 * request's container once ready, ticks each second and closes after SHOW_TIME ms, or earlier
 * when the player skips it with the close view.
 */
package cn.alletia.nga.properties;

public class NGAWelcomeController extends NGAdController {
    public static final long SHOW_TIME = 5000;

    public NGAWelcomeController(NGAProperties properties) {
        super(properties);
    }

    @Override
    public void onReady() {
        present("splash ad", true);
        for (long left = SHOW_TIME - 1000; left >= 0; left -= 1000) {
            final long remaining = left;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (remaining == 0) {
                        userClose();
                    } else if (listener() instanceof NGAWelcomeListener) {
                        ((NGAWelcomeListener) listener()).onTimeTickAd(remaining);
                    }
                }
            }, SHOW_TIME - remaining);
        }
    }
}
