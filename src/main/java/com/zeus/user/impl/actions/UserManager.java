/*
 * Fronts the channel user service for the rest of the SDK through a lazily built singleton that
 * picks an IUserService once and routes each request to it. Most calls wrap the request in a small
 * Runnable and post it through ZeusSDK's runOnMainThread, and those tasks read the package-private
 * service field when they run. Login is checked up front and posted with a delay. Gold calls go to
 * the service directly on the caller's thread, and binding starts a LoginManager login. Capability
 * questions all go through isSupportMethod.
 */
package com.zeus.user.impl.actions;

import android.app.Activity;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.internal.config.SdkConfig;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.login.LoginManager;
import com.zeus.core.impl.service.ServiceManager;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.impl.ifc.DefaultUserService;
import com.zeus.user.impl.ifc.IUserService;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.OnGameRecommendCallback;

/**
 * @Description 提供第三方的数据访问
 */
public class UserManager {

    private static final String TAG = "com.zeus.user.impl.a.n";

    /**
     * Double-checked lazy singleton. The field is volatile, so other threads see only a fully
     * built instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up user_service once; any result that is not an IUserService, null included, is
     * replaced by DefaultUserService, so the constructor leaves service non-null.
     */
    private UserManager() {
        IService i = ServiceManager.getInstance().getService("user_service");
        LogUtils.d(TAG, "[user init] " + i);
        if (i instanceof IUserService) {
            service = (IUserService) i;
        }
        if (service == null) {
            // 未添加渠道SDK或者没有实现接口
            service = new DefaultUserService();
        }
    }

    private static volatile UserManager instance;
    private static final Object lock = new Object();
    /**
     * Assigned in the constructor and read by each posted task when that task runs, not when it is
     * posted.
     */
    IUserService service;

    public void exit() {
        LogUtils.d(TAG, "[exit] ");
        ZeusSDK.getInstance().runOnMainThread(new ExitTask(this));
    }

    public void reportGameState(int state) {
        LogUtils.d(TAG, "[reportGameState] " + state);
        ZeusSDK.getInstance().runOnMainThread(new ReportGameStateTask(this, state));
    }

    public void sendGameInfo(int type, String message) {
        LogUtils.d(TAG, "[sendGameInfo] ");
        ZeusSDK.getInstance().runOnMainThread(new SendGameInfoTask(this, type, message));
    }

    public void bindAccount(Activity activity, OnLoginListener listener) {
        // Binding needs both an offline game and a bind-capable channel, the same test
        // isOfflineBindSupported makes; otherwise the listener gets 303 at once and no login
        // starts.
        if (ZeusSDK.getInstance().isOfflineGame() && isBindChannelSupported()) {
            LoginManager.login(true, new BindAccountCallback(this, listener));
        } else if (listener != null) {
            listener.onLoginFailed(303, "don't support bind account.");
        }
    }

    public void realNameCertification(OnRealNameCertificationListener listener) {
        LogUtils.d(TAG, "[realNameCertification] ");
        ZeusSDK.getInstance().runOnMainThread(new RealNameTask(this, listener));
    }

    public void submitPlayerInfo(ExtraPlayerInfo details) {
        LogUtils.d(TAG, "[submitPlayerInfo] " + details);
        ZeusSDK.getInstance().runOnMainThread(new SubmitPlayerInfoTask(this, details));
    }

    public void login(OnChannelLoginListener listener) {
        // Both pre-checks report 302 synchronously, so the listener can fire before login returns;
        // only when both pass is the LoginTask posted.
        if (service == null) {
            if (listener != null) {
                listener.onLoginFailed(302, "channel plugin is null..");
            }
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
            if (listener != null) {
                listener.onLoginFailed(302, "the network is unavailable.");
            }
            return;
        }

        // The task is posted with a delay argument of 2000L rather than run at once.
        ZeusSDK.getInstance().runOnMainThread(new LoginTask(this, listener), 2000L);
    }

    public void gameRecommend(OnGameRecommendCallback callback) {
        LogUtils.d(TAG, "[gameRecommend] ");
        ZeusSDK.getInstance().runOnMainThread(new GameRecommendTask(this, callback));
    }

    public void giveGold(String aid, int number, OnGiveGoldListener listener) {
        // Unlike the posted tasks, gold calls run the service method on the caller's thread, and
        // -2 is reported only when service is null.
        if (service != null) {
            service.giveGold(aid, number, listener);
        } else if (listener != null) {
            listener.onFailed(-2, "[give gold failed] channel plugin is null");
        }
    }

    public void queryGold(String aid, String gsign, OnQueryGoldListener listener) {
        // Works the same way as giveGold; aid and gsign are passed through unchanged.
        if (service != null) {
            service.queryGold(aid, gsign, listener);
        } else if (listener != null) {
            listener.onFailed(-2, "[query gold failed] channel plugin is null");
        }
    }

    public boolean isSupportMethod(String methodName) {
        // Returns false when no service is set, so a check through here never reaches a null
        // service.
        return service != null && service.isSupportMethod(methodName);
    }

    public void gameForum() {
        LogUtils.d(TAG, "[gameForum] ");
        ZeusSDK.getInstance().runOnMainThread(new GameForumTask(this));
    }

    public boolean isOfflineBindSupported() {
        return ZeusSDK.getInstance().isOfflineGame() && isBindChannelSupported();
    }

    public boolean isSupportRealNameCertification() {
        boolean ret = isSupportMethod("realNameCertification");
        LogUtils.d(TAG, "[isSupportRealNameCertification] " + ret);
        return ret;
    }

    public void leisureGameSubject() {
        LogUtils.d(TAG, "[leisureGameSubject] ");
        ZeusSDK.getInstance().runOnMainThread(new LeisureSubjectTask(this));
    }

    public boolean isBindChannelSupported() {
        // A disabled SDK never supports binding. Otherwise the listed channel names qualify by
        // name alone; because && binds tighter than ||, any other channel qualifies only if the
        // service supports userAuth and SdkConfig has user auth enabled. For example, channel
        // huawei returns true, while an unlisted channel whose service supports userAuth but has
        // user auth disabled returns false.
        if (!SdkConfig.isSdkDisabled()) {
            String channelName = SdkConfig.getChannelName();
            if ("oppo".equals(channelName)
                    || "opposerving".equals(channelName)
                    || "huawei".equals(channelName)
                    || "vivo".equals(channelName)
                    || "vivoserving".equals(channelName)
                    || "vivoonline".equals(channelName)
                    || "xiaomi".equals(channelName)
                    || "samsung".equals(channelName)
                    || isSupportMethod("userAuth") && SdkConfig.isUserAuthEnabled()) {
                return true;
            }
        }
        return false;
    }

}
