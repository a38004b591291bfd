/*
 * A game-facing singleton for real-name checks that hands each request to another manager and
 * keeps no state of its own apart from one boolean in ZeusCache. A first certification runs
 * through UserManager. An update goes straight to RealNameManager with its second argument set to
 * true. The certified state is read back from RealNameManager.
 */
package com.zeus.realname.api;

import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;
import com.zeus.realname.impl.certification.RealNameManager;
import com.zeus.user.impl.actions.UserManager;

/**
 * Real-name certification facade for the game: certification goes through the channel's user
 * service (UserManager's RealNameTask), an update always opens the SDK's certification dialog.
 */
public class ZeusRealNameCertification {
    private static final String TAG = ZeusRealNameCertification.class.getName();
    /**
     * Cache key under which closeAutoShowRealNameCertification stores the game's boolean and
     * isCloseAutoShowRealNameCertification reads it back; nothing else in this class consults it.
     */
    private static final String KEY_CLOSE_AUTO_SHOW = "real_name_certification_close_auto_show";
    private static final ZeusRealNameCertification INSTANCE = new ZeusRealNameCertification();

    private ZeusRealNameCertification() {
    }

    public static ZeusRealNameCertification getInstance() {
        return INSTANCE;
    }

    public void realNameCertification(OnRealNameCertificationListener listener) {
        LogUtils.d(TAG, "[realNameCertification] ");
        UserManager.getInstance().realNameCertification(listener);
    }

    public void updateRealNameCertification(OnRealNameCertificationListener listener) {
        LogUtils.d(TAG, "[updateRealNameCertification] ");
        RealNameManager.startCertification(listener, true);
    }

    public boolean isRealNameCertification() {
        return RealNameManager.isRealNameCertified();
    }

    public void closeAutoShowRealNameCertification(boolean isClose) {
        ZeusCache.getInstance().saveBoolean(KEY_CLOSE_AUTO_SHOW, isClose);
    }

    public boolean isCloseAutoShowRealNameCertification() {
        return ZeusCache.getInstance().getBoolean(KEY_CLOSE_AUTO_SHOW);
    }
}
