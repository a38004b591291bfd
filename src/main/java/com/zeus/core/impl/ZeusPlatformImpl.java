/*
 * Platform implementation. init stores the game's activity and sets the init flag. getActivity,
 * showUserCenter's fallback and the built-in exit dialog depend on that activity. Account and
 * channel queries are delegated to LoginManager, ParamsUtils and ZeusSDK. Contact shortcuts start
 * intents from the SDK context with FLAG_ACTIVITY_NEW_TASK. The exit flow picks the channel's
 * exit, the exit dialog, or an immediate app exit.
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zeus.core.api.base.ContentType;
import com.zeus.core.api.base.IZeusPlatform;
import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.api.base.OnSensitiveWordsCheckListener;
import com.zeus.core.api.base.OnShowGameExitUI;
import com.zeus.core.api.base.OnZeusInitListener;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.exitdialog.ExitGameDialog;
import com.zeus.core.impl.lifecycle.ZeusApplicationDelegate;
import com.zeus.core.impl.login.LoginManager;
import com.zeus.core.impl.permission.PermissionHelper;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.usercenter.UserCenterLauncher;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.core.market.AppStoreLauncher;
import com.zeus.log.api.LogUtils;
import com.zeus.user.impl.actions.UserManager;

/**
 * The platform behind ZeusPlatform: keeps the game's activity and does the platform jobs (exit,
 * user centre, sensitive words, store, contacts, switches).
 */
public class ZeusPlatformImpl implements IZeusPlatform {
    /**
     * Package-visible so SensitiveWordsCheckCallback logs under the same tag.
     */
    static final String TAG = ZeusPlatformImpl.class.getName();

    /**
     * Set only by init, and null until then.
     */
    private Activity mActivity;
    private boolean mInit;

    @Override
    public String getUserName() {
        // Returns null when LoginManager has no last login.
        return LoginManager.getLastLoginInfo() != null ? LoginManager.getLastLoginInfo().getUserName() : null;
    }

    @Override
    public String getCustomParam() {
        return ParamsUtils.getString("CUSTOM_PARAM");
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public boolean isNeedPackage() {
        return ZeusSDK.getInstance().isNeedPackage();
    }

    @Override
    public String getChannelName() {
        return ZeusSDK.getInstance().getChannelName();
    }

    @Override
    public long getUserId() {
        return ZeusSDK.getInstance().getUserId();
    }

    @Override
    public int getZeusSdkVersionCode() {
        return 40004;
    }

    @Override
    public String getZeusSdkVersionName() {
        return "v4.0.4";
    }

    @Override
    public void gotoMarket(OnRewardCallback callback) {
        Context context = ZeusSDK.getInstance().getContext();
        // The store is opened with the app name, package name and channel. The callback then fires
        // with "market" right away, without waiting for the store.
        AppStoreLauncher.launchAppStore(AppUtils.getAppName(context), context.getPackageName(), getChannelName());
        if (callback != null) {
            callback.onReward("market");
        }
    }

    @Override
    public boolean joinQQGroup(String key) {
        // The key is appended as is to a URL that is already percent-encoded. True means an
        // activity was started.
        return startView("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key);
    }

    @Override
    public boolean skipQQChat(String number) {
        // The number is used as the uin of the chat URI.
        return startView("mqqwpa://im/chat?chat_type=wpa&uin=" + number);
    }

    @Override
    public void skipWeiChat(String number) {
        Context context = ZeusSDK.getInstance().getContext();
        // The number is copied to the clipboard first, so the user can still paste it when the app
        // is missing.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("wechat", number));
        }
        // getLaunchIntentForPackage returns null when the package is not installed; the user then
        // gets a toast and nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtils.showToast("微信号已复制，请先安装微信");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void callPhone(String number) {
        // ACTION_DIAL opens the dialer with the number filled in. It does not place the call, so
        // it needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ZeusSDK.getInstance().getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no dialer exists, the failure is only logged.
            LogUtils.w(TAG, "[call phone failed] " + e.getMessage());
        }
    }

    /**
     * Any exception, including ActivityNotFoundException, gives false with the URI logged.
     */
    private boolean startView(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ZeusSDK.getInstance().getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.w(TAG, "[start view failed] " + uri);
            return false;
        }
    }

    @Override
    public boolean isTestEnv() {
        return ZeusSDK.getInstance().isTestEnv();
    }

    @Override
    public void init(Activity activity) {
        init(activity, null);
    }

    @Override
    public void init(Activity activity, OnZeusInitListener listener) {
        LogUtils.d(TAG, "[platform init] " + activity);
        // A later call replaces the stored activity. The listener is called synchronously before
        // init returns.
        mActivity = activity;
        mInit = true;
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    @Override
    public boolean isInit() {
        return mInit;
    }

    @Override
    public void showUserCenter(Activity activity) {
        // A null activity falls back to the one init stored.
        UserCenterLauncher.showUserCenter(activity != null ? activity : mActivity);
    }

    @Override
    public void exitGame() {
        exitGame((OnGameExitListener) null);
    }

    @Override
    public void exitGame(OnGameExitListener listener) {
        // The listener (possibly null) is handed to ZeusApplicationDelegate before any exit UI is
        // shown.
        ZeusApplicationDelegate.setExitListener(listener);
        // Event 1 tells registered SDK listeners that exit has begun, whichever branch follows.
        ZeusEventManager.getInstance().onEvent(1, "game exit");
        // The branches are tried in order: the channel's exit if UserManager supports "exit",
        // otherwise the exit dialog on the main thread if init gave an activity, otherwise an
        // immediate app exit.
        if (UserManager.getInstance().isSupportMethod("exit")) {
            // the channel has its own exit
            UserManager.getInstance().exit();
        } else if (mActivity != null) {
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // mActivity is read when the Runnable runs, not when it is posted.
                    new ExitGameDialog(mActivity).show();
                }
            });
        } else {
            AppUtils.exitApp();
        }
    }

    @Override
    public void exitGame(OnShowGameExitUI listener) {
        // The channel's exit comes first: with a channel exit or with no listener, the flow above
        // runs with a null exit listener.
        if (listener == null || UserManager.getInstance().isSupportMethod("exit")) {
            exitGame((OnGameExitListener) null);
        } else {
            // no exit of the channel's: the game shows its own
            ZeusEventManager.getInstance().onEvent(1, "game exit");
            // Event 1 is also sent on this branch, so SDK listeners get the same notice before the
            // game's own exit screen.
            listener.onShowGameExitUI();
        }
    }

    @Override
    public void setExitGameTipsText(String text) {
        // A static field, so the text applies to every exit dialog shown afterwards.
        ExitGameDialog.exitTips = text;
    }

    @Override
    public void addPermission(String permission) {
        PermissionHelper.addPermission(permission);
    }

    @Override
    public long getStandardTime() {
        return DateUtils.getStandardTime();
    }

    @Override
    public void sensitiveWordsCheck(String text, ContentType type, OnSensitiveWordsCheckListener listener) {
        // The wrapping callback logs each result and moves it to the main thread before the
        // listener hears it.
        ServerApi.checkSensitiveWords(text, type, new SensitiveWordsCheckCallback(listener));
    }

    @Override
    public boolean getSwitchState(String switchName) {
        // The switch name is used directly as the storage key for a boolean in ZeusStorageManager.
        return ZeusStorageManager.getInstance().getBoolean(switchName);
    }
}
