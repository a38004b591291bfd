/*
 * Forms the single entry point a game calls into the Zeus SDK. The private constructor looks up a
 * platform implementation by class name through ZeusApiImplManager and falls back to
 * DefaultPlatformImpl when none is found; the core calls then forward to that object and return
 * fixed defaults if it is absent. The remaining calls bypass it and forward straight to the
 * singletons of the user, pay, share, cdkey, cash-out, privacy, account, indulgence and real-name
 * modules. The nested Lifecycle class forwards activity callbacks, but only after init has run,
 * because init is the only place its implementation is looked up.
 */
package com.zeus.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.zeus.account.api.OnAccountLoginListener;
import com.zeus.account.api.OnAccountRegisterListener;
import com.zeus.account.api.ZeusAccount;
import com.zeus.account.api.entity.AccountInfo;
import com.zeus.cash.api.OnCashOutListener;
import com.zeus.cash.api.OnCashOutStateListener;
import com.zeus.cash.api.OnQueryCashOutHistoryListener;
import com.zeus.cash.api.OnQueryCashOutOrderListener;
import com.zeus.cash.api.ZeusCashOut;
import com.zeus.cash.api.entity.CashOutInfo;
import com.zeus.cash.api.entity.CashOutItemInfo;
import com.zeus.cdkey.api.OnUseCdKeyListener;
import com.zeus.cdkey.api.ZeusCdkey;
import com.zeus.core.api.base.ContentType;
import com.zeus.core.api.base.IZeusActivityLifecycle;
import com.zeus.core.api.base.IZeusPlatform;
import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.api.base.OnSensitiveWordsCheckListener;
import com.zeus.core.api.base.OnShowGameExitUI;
import com.zeus.core.api.base.OnZeusInitListener;
import com.zeus.core.api.proxy.ZeusApplicationProxy;
import com.zeus.defaultimpl.DefaultPlatformImpl;
import com.zeus.indulgence.api.OnIndulgenceTimeListener;
import com.zeus.indulgence.api.ZeusIndulgence;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.ZeusPay;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.policy.api.OnPrivacyPolicyListener;
import com.zeus.policy.api.ZeusPrivacyPolicy;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.realname.api.ZeusRealNameCertification;
import com.zeus.share.api.ZeusShare;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.ZeusUser;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.api.gift.OnGiftBagListener;
import com.zeus.user.api.gift.entity.GiftBagInfo;
import com.zeus.user.api.privilege.OnGameCenterLaunchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Zeus平台 API管理类，运营商使用时请调用此类的方法，该类是单例
 */
public final class ZeusPlatform implements IZeusPlatform {
    /**
     * Private monitor used only by getInstance, so outside code cannot lock on it and stall
     * creation of the instance.
     */
    private static final Object LOCK = new Object();
    /**
     * Fully qualified class name handed to ZeusApiImplManager; whatever object comes back is cast
     * to IZeusPlatform in the constructor, so a non-null object of another type would throw
     * ClassCastException there.
     */
    private static final String I_ZEUS_PLATFORM = "com.zeus.core.impl.ZeusPlatformImpl";
    /**
     * Shared tag for every log line in this class, including those written from the nested
     * Lifecycle class.
     */
    private static final String TAG = ZeusPlatform.class.getCanonicalName();
    /**
     * Assigned only inside the lock in getInstance and never cleared, so the first instance built
     * lasts for the life of the process.
     */
    private static volatile ZeusPlatform sInstance;

    /**
     * Assigned only in the constructor, and by its end it holds either the looked-up
     * implementation or a DefaultPlatformImpl.
     */
    private IZeusPlatform mZeusPlatform;


    /**
     * 获取ZeusPlatform的一个实例
     *
     * @return 实例
     */
    public static ZeusPlatform getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one. sInstance is
        // volatile, so construction is visible once the reference is.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ZeusPlatform();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so the only way to get an instance is getInstance; the lookup happens once, on the
     * first getInstance call.
     */
    private ZeusPlatform() {
        mZeusPlatform = (IZeusPlatform) ZeusApiImplManager.getApiImplObject(I_ZEUS_PLATFORM);
        if (mZeusPlatform == null) {
            // Fallback that gives every delegated call a real object when the named implementation
            // cannot be obtained.
            mZeusPlatform = new DefaultPlatformImpl();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUserName() {
        // Each delegating getter in this group uses the same guard: with no delegate it answers
        // null for strings and the Activity, 0 for numbers and false for booleans.
        return mZeusPlatform != null ? mZeusPlatform.getUserName() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCustomParam() {
        return mZeusPlatform != null ? mZeusPlatform.getCustomParam() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Activity getActivity() {
        return mZeusPlatform != null ? mZeusPlatform.getActivity() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNeedPackage() {
        // Unlike the other boolean getters, this one answers true rather than false when there is
        // no delegate.
        return mZeusPlatform != null ? mZeusPlatform.isNeedPackage() : true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getChannelName() {
        return mZeusPlatform != null ? mZeusPlatform.getChannelName() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getUserId() {
        return mZeusPlatform != null ? mZeusPlatform.getUserId() : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getZeusSdkVersionCode() {
        // Answered here, not by the delegate, and kept in step with the literals that init logs; a
        // version change has to update all of them together.
        return 40004;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getZeusSdkVersionName() {
        return "v4.0.4";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void gotoMarket(OnRewardCallback callback) {
        if (mZeusPlatform != null) {
            mZeusPlatform.gotoMarket(callback);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean joinQQGroup(String key) {
        // The && short-circuits, so the result is false with no delegate and otherwise whatever
        // the delegate reports about opening the group.
        return mZeusPlatform != null && mZeusPlatform.joinQQGroup(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean skipQQChat(String number) {
        return mZeusPlatform != null && mZeusPlatform.skipQQChat(number);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void skipWeiChat(String number) {
        if (mZeusPlatform != null) {
            mZeusPlatform.skipWeiChat(number);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void callPhone(String number) {
        if (mZeusPlatform != null) {
            mZeusPlatform.callPhone(number);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isTestEnv() {
        return mZeusPlatform != null && mZeusPlatform.isTestEnv();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(Activity activity) {
        // Passes a null listener, so the delegate's init must accept the case where no callback is
        // registered.
        init(activity, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(Activity activity, OnZeusInitListener listener) {
        // These log lines run before the null check, so they appear even when init goes on to
        // throw.
        LogUtils.d(TAG, "[zeus platform api init] v4.0.4");
        LogUtils.d(TAG, "ZEUS_CORE_API_VERSION_CODE=40004");
        // Fails fast, so neither the delegate nor Lifecycle.onCreate ever receives a null
        // activity.
        if (activity == null)
            throw new NullPointerException("activity is null.");
        if (mZeusPlatform != null) {
            // Platform init runs before the lifecycle lookup below, so the lifecycle
            // implementation is created only after the platform has been set up.
            mZeusPlatform.init(activity, listener);
        }
        // The only caller of Lifecycle.onCreate; each init call fetches the lifecycle
        // implementation again, replaces the stored one and calls its onCreate with this activity.
        Lifecycle.onCreate(activity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isInit() {
        return mZeusPlatform != null && mZeusPlatform.isInit();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showUserCenter(Activity activity) {
        if (mZeusPlatform != null) {
            mZeusPlatform.showUserCenter(activity);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void exitGame() {
        // The three exitGame overloads forward to the matching overload on the delegate, so the
        // listener type the caller chose decides which exit flow runs.
        Log.d(TAG, "[exitGame] ");
        if (mZeusPlatform != null) {
            mZeusPlatform.exitGame();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void exitGame(OnGameExitListener listener) {
        Log.d(TAG, "[exitGame] " + listener);
        if (mZeusPlatform != null) {
            mZeusPlatform.exitGame(listener);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void exitGame(OnShowGameExitUI listener) {
        Log.d(TAG, "[exitGame] " + listener);
        if (mZeusPlatform != null) {
            mZeusPlatform.exitGame(listener);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setExitGameTipsText(String text) {
        // Stores text for the exit flow through the delegate; it only has an effect if the
        // delegate is set, and is silently dropped otherwise.
        if (mZeusPlatform != null) {
            mZeusPlatform.setExitGameTipsText(text);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addPermission(String permission) {
        if (mZeusPlatform != null) {
            mZeusPlatform.addPermission(permission);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getStandardTime() {
        // Returns 0 when there is no delegate, which a caller cannot tell apart from a delegate
        // that reports a time of 0.
        return mZeusPlatform != null ? mZeusPlatform.getStandardTime() : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sensitiveWordsCheck(String text, ContentType type, OnSensitiveWordsCheckListener listener) {
        // The check result arrives only through the listener; with no delegate the listener is
        // never called.
        if (mZeusPlatform != null) {
            mZeusPlatform.sensitiveWordsCheck(text, type, listener);
        }
    }

    @Override
    public boolean getSwitchState(String switchName) {
        // Unknown switch names and a missing delegate both read as false here.
        return mZeusPlatform != null && mZeusPlatform.getSwitchState(switchName);
    }

    /**
     * From here on, each method reaches its module through that module's getInstance on every
     * call, with no null guard and without touching mZeusPlatform, so its behaviour rests entirely
     * on that module.
     */
    public void login(Activity activity, OnLoginListener listener) {
        ZeusUser.getInstance().login(activity, listener);
    }

    public void giveGold(String openId, int goldNum, OnGiveGoldListener listener) {
        ZeusUser.getInstance().giveGold(openId, goldNum, listener);
    }

    public void gameForum() {
        ZeusUser.getInstance().gameForum();
    }

    public void leisureGameSubject() {
        ZeusUser.getInstance().leisureGameSubject();
    }

    public void gameRecommend() {
        ZeusUser.getInstance().gameRecommend();
    }

    public void sendGameInfo(int type, String extraData) {
        ZeusUser.getInstance().sendGameInfo(type, extraData);
    }

    public void submitPlayerInfo(ExtraPlayerInfo playerInfo) {
        ZeusUser.getInstance().submitPlayerInfo(playerInfo);
    }

    public void getGiftBagList(String status, String giftType, OnGiftBagListener listener) {
        ZeusUser.getInstance().getGiftBagList(status, giftType, listener);
    }

    public void giftBagSuccess(List<GiftBagInfo> giftBagInfos) {
        ZeusUser.getInstance().giftBagSuccess(giftBagInfos);
    }

    /**
     * The final modifier only stops reassignment inside this method; the activity is handed on
     * unchanged.
     */
    public void launchGameCenter(final Activity activity) {
        ZeusUser.getInstance().launchGameCenter(activity);
    }

    public void addGameCenterLaunchListener(OnGameCenterLaunchListener listener) {
        ZeusUser.getInstance().addGameCenterLaunchListener(listener);
    }

    public void share(String url, OnRewardCallback callback) {
        // The url and callback go straight to the share module; this class adds no checks of its
        // own.
        ZeusShare.getInstance().share(url, callback);
    }

    public void pay(final Activity activity, final PayParams params, OnPayListener listener) {
        // Payment results come back through the listener from ZeusPay; this class keeps no order
        // state.
        ZeusPay.getInstance().pay(activity, params, listener);
    }

    public void reportOrderComplete(PayOrderInfo payInfo, boolean isSuc) {
        // Reports the game's outcome for an order back to the pay module, with isSuc carrying
        // success or failure.
        ZeusPay.getInstance().reportOrderComplete(payInfo, isSuc);
    }

    public void queryPayOrderInfo(OnQueryPayOrderListener listener) {
        ZeusPay.getInstance().queryPayOrderInfo(listener);
    }

    public void gameReceivePaySuccess(PayOrderInfo payInfo) {
        ZeusPay.getInstance().gameReceivePaySuccess(payInfo);
    }

    /**
     * One overload takes a single full key; the next takes the gift number and the key number
     * separately, and both go to the cdkey module.
     */
    public void useCdKey(String fullKey, OnUseCdKeyListener listener) {
        ZeusCdkey.getInstance().useCdKey(fullKey, listener);
    }

    public void useCdKey(String giftNo, String cdkeyNo, OnUseCdKeyListener listener) {
        ZeusCdkey.getInstance().useCdKey(giftNo, cdkeyNo, listener);
    }

    public void showCdKeyCenter(Activity mainActivity, OnUseCdKeyListener listener) {
        ZeusCdkey.getInstance().showCdKeyCenter(mainActivity, listener);
    }

    public void runOnMainThread(Runnable runnable) {
        // Static helpers on ZeusApplicationProxy do the work; the overload below adds a delay in
        // milliseconds before the runnable runs.
        ZeusApplicationProxy.runOnMainThread(runnable);
    }

    public void runOnMainThread(Runnable runnable, long timeMillis) {
        ZeusApplicationProxy.runOnMainThread(runnable, timeMillis);
    }

    public void addOnCashOutStateListener(OnCashOutStateListener stateListener) {
        ZeusCashOut.getInstance().addOnCashOutStateListener(stateListener);
    }

    /**
     * This overload passes no Activity, unlike the one below, so the cash-out module has to choose
     * the Activity to show on.
     */
    public void showCashOutUI(int status, ArrayList<CashOutItemInfo> cashOutItemInfos) {
        ZeusCashOut.getInstance().showCashOutUI(status, cashOutItemInfos);
    }

    public void showCashOutUI(Activity activity, int status, ArrayList<CashOutItemInfo> cashOutItemInfos) {
        ZeusCashOut.getInstance().showCashOutUI(activity, status, cashOutItemInfos);
    }

    /**
     * Requests a cash-out and reports back through the listener; the history and order queries
     * below read results afterwards, with an order looked up by its cashNo.
     */
    public void cashOut(CashOutInfo info, OnCashOutListener listener) {
        ZeusCashOut.getInstance().cashOut(info, listener);
    }

    public void queryCashOutHistoryList(OnQueryCashOutHistoryListener listener) {
        ZeusCashOut.getInstance().queryCashOutHistoryList(listener);
    }

    public void queryCashOutOrderResult(String cashNo, OnQueryCashOutOrderListener listener) {
        ZeusCashOut.getInstance().queryCashOutOrderResult(cashNo, listener);
    }

    public void queryGold(String status, String giftType, OnQueryGoldListener listener) {
        ZeusUser.getInstance().queryGold(status, giftType, listener);
    }

    public boolean isSupportGameLaunchPrivilege() {
        return ZeusUser.getInstance().isSupportGameLaunchPrivilege();
    }

    public int getGiveGoldNum(String data) {
        return ZeusUser.getInstance().getGiveGoldNum(data);
    }

    /**
     * The privacy calls below split into URL getters, detail screens that take an Activity, and
     * the agreement flag that setAgreePolicy writes and isAgreePolicy reads.
     */
    public String getPrivacyPolicyUrl() {
        return ZeusPrivacyPolicy.getInstance().getPrivacyPolicyUrl();
    }

    public String getChildPrivacyPolicyUrl() {
        return ZeusPrivacyPolicy.getInstance().getChildPrivacyPolicyUrl();
    }

    public String getUserProtocolUrl() {
        return ZeusPrivacyPolicy.getInstance().getUserProtocolUrl();
    }

    public String getChildUserProtocolUrl() {
        return ZeusPrivacyPolicy.getInstance().getChildUserProtocolUrl();
    }

    public void showPrivacyPolicyDetail(Activity activity) {
        ZeusPrivacyPolicy.getInstance().showPrivacyPolicyDetail(activity);
    }

    public void showChildPrivacyPolicyDetail(Activity activity) {
        ZeusPrivacyPolicy.getInstance().showChildPrivacyPolicyDetail(activity);
    }

    public void showUserProtocolDetail(Activity activity) {
        ZeusPrivacyPolicy.getInstance().showUserProtocolDetail(activity);
    }

    public void showChildUserProtocolDetail(Activity activity) {
        ZeusPrivacyPolicy.getInstance().showChildUserProtocolDetail(activity);
    }

    /**
     * Shows the policy prompt on the given Activity and reports the user's choice through the
     * listener.
     */
    public void showPrivacyPolicy(Activity activity, OnPrivacyPolicyListener listener) {
        ZeusPrivacyPolicy.getInstance().showPrivacyPolicy(activity, listener);
    }

    public void setIsCustomPolicy(boolean isCustomPolicy) {
        ZeusPrivacyPolicy.getInstance().setIsCustomPolicy(isCustomPolicy);
    }

    public boolean isAgreePolicy() {
        return ZeusPrivacyPolicy.getInstance().isAgreePolicy();
    }

    public void setAgreePolicy(boolean agreePolicy) {
        ZeusPrivacyPolicy.getInstance().setAgreePolicy(agreePolicy);
    }

    /**
     * Binding is forwarded without checking isSupportBindAccount first; callers that care must
     * check that themselves.
     */
    public void bindAccount(Activity activity, OnLoginListener listener) {
        ZeusUser.getInstance().bindAccount(activity, listener);
    }

    public boolean isSupportBindAccount() {
        return ZeusUser.getInstance().isSupportBindAccount();
    }

    /**
     * The account login, logout and register calls and the AccountInfo getter all go to the
     * ZeusAccount singleton.
     */
    public void accountLogin(Activity activity, OnAccountLoginListener listener) {
        ZeusAccount.getInstance().accountLogin(activity, listener);
    }

    public void accountLogout() {
        ZeusAccount.getInstance().accountLogout();
    }

    public void accountRegister(Activity activity, OnAccountRegisterListener listener) {
        ZeusAccount.getInstance().accountRegister(activity, listener);
    }

    public AccountInfo getAccountInfo() {
        return ZeusAccount.getInstance().getAccountInfo();
    }

    /**
     * The indulgence getters below read limits and totals such as monthly pay amounts, the
     * per-payment cap, play time and age straight from the indulgence module.
     */
    public void setOnIndulgenceTimeListener(OnIndulgenceTimeListener listener) {
        ZeusIndulgence.getInstance().setOnIndulgenceTimeListener(listener);
    }

    public void setPlayingGame(boolean isPlayingGame) {
        // Tells the indulgence module whether play is in progress; this class keeps no copy of the
        // flag.
        ZeusIndulgence.getInstance().setPlayingGame(isPlayingGame);
    }

    public boolean isAdult() {
        return ZeusIndulgence.getInstance().isAdult();
    }

    public float getMaxPayAmountOfMonth() {
        return ZeusIndulgence.getInstance().getMaxPayAmountOfMonth();
    }

    public float getPayAmountOfMonth() {
        return ZeusIndulgence.getInstance().getPayAmountOfMonth();
    }

    public float getPayBalanceOfMonth() {
        return ZeusIndulgence.getInstance().getPayBalanceOfMonth();
    }

    public long getMaxPlayTime() {
        return ZeusIndulgence.getInstance().getMaxPlayTime();
    }

    public float getMaxPayEveryTime() {
        return ZeusIndulgence.getInstance().getMaxPayEveryTime();
    }

    public int getAge() {
        return ZeusIndulgence.getInstance().getAge();
    }

    /**
     * The real-name calls go to the real-name module; closeAutoShowRealNameCertification writes
     * the flag that isCloseAutoShowRealNameCertification reads.
     */
    public boolean isCloseAutoShowRealNameCertification() {
        return ZeusRealNameCertification.getInstance().isCloseAutoShowRealNameCertification();
    }

    public void updateRealNameCertification(OnRealNameCertificationListener listener) {
        ZeusRealNameCertification.getInstance().updateRealNameCertification(listener);
    }

    public boolean isRealNameCertification() {
        return ZeusRealNameCertification.getInstance().isRealNameCertification();
    }

    public void closeAutoShowRealNameCertification(boolean isClose) {
        ZeusRealNameCertification.getInstance().closeAutoShowRealNameCertification(isClose);
    }

    public void realNameCertification(OnRealNameCertificationListener listener) {
        ZeusRealNameCertification.getInstance().realNameCertification(listener);
    }

    /**
     * Static bridge for the host activity's callbacks; every forwarder here is a no-op, apart from
     * logging, until init has stored an implementation.
     */
    public static class Lifecycle {
        /**
         * Class name looked up in onCreate and cast to IZeusActivityLifecycle.
         */
        private static final String I_ZEUS_ACTIVITY_LIFECYCLE = "com.zeus.core.impl.ZeusActivityLifecycleImpl";
        /**
         * Holds the lifecycle implementation; it stays null until init runs or when the lookup
         * finds nothing, and each later init call overwrites it.
         */
        private static IZeusActivityLifecycle sZeusActivityLifecycle;

        /**
         * 在初始化方法之后调用
         */
        private static void onCreate(Activity activity) {
            Log.d(TAG, "[onCreate] " + activity);
            // Looked up again on every call, so the stored implementation is replaced rather than
            // reused.
            sZeusActivityLifecycle = (IZeusActivityLifecycle) ZeusApiImplManager
                    .getApiImplObject(I_ZEUS_ACTIVITY_LIFECYCLE);
            if (sZeusActivityLifecycle != null) {
                // Only this first callback receives the Activity; the later forwarders pass just
                // the event or its data.
                sZeusActivityLifecycle.onCreate(activity);
            }
        }

        public static void onNewIntent(Intent intent) {
            // Each forwarder from here logs first, then forwards only when an implementation is
            // stored, so callbacks that arrive before init are logged and dropped.
            Log.d(TAG, "[onNewIntent] " + intent);
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onNewIntent(intent);
            }
        }

        public static void onRestart() {
            Log.d(TAG, "[onRestart] ");
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onRestart();
            }
        }

        public static void onStart() {
            Log.d(TAG, "[onStart] ");
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onStart();
            }
        }

        public static void onResume() {
            Log.d(TAG, "[onResume] ");
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onResume();
            }
        }

        public static void onPause() {
            Log.d(TAG, "[onPause] ");
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onPause();
            }
        }

        public static void onStop() {
            Log.d(TAG, "[onStop] ");
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onStop();
            }
        }

        public static void onConfigurationChanged(Configuration newConfig) {
            Log.d(TAG, "[onConfigurationChanged] " + newConfig);
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onConfigurationChanged(newConfig);
            }
        }

        /**
         * Answers false when no implementation is stored, otherwise whatever the implementation
         * returns for the back press.
         */
        public static boolean onBackPressed() {
            Log.d(TAG, "[onBackPressed] ");
            if (sZeusActivityLifecycle != null) {
                return sZeusActivityLifecycle.onBackPressed();
            }
            return false;
        }

        /**
         * Forwards destruction but leaves the stored implementation in place; the next init
         * replaces it.
         */
        public static void onDestroy() {
            Log.d(TAG, "[onDestroy] ");
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onDestroy();
            }
        }
        public static void onRequestPermissionsResult(int requestCode,
                                                      String[] permissions, int[] grantResults) {
            // Only the request code is logged; the permissions and grant results go to the
            // implementation unchanged.
            Log.d(TAG, "[onRequestPermissionsResult] requestCode=" + requestCode);
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Logs the request code, result code and Intent before forwarding all three to the
            // implementation.
            Log.d(TAG, "[onActivityResult] " + "requestCode=" + requestCode + ",resultCode=" + resultCode + ",intent=" + data);
            if (sZeusActivityLifecycle != null) {
                sZeusActivityLifecycle.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
