/*
 * Opens an app store page for a game: either its details page in the store matching the channel,
 * or a market search by title. launchAppStoreByChannel adds a channel-specific suffix to the
 * package name and calls launchAppStore. launchAppStore picks a store package from the static
 * storePackages map or from overrides, checks through isPackageInstalled that the store is
 * present, and starts an ACTION_VIEW intent. isPackageInstalled also leaves its result in the
 * static appStoreInstalled field.
 */
package com.zeus.core.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动应用商城
 */
public class AppStoreLauncher {

    private static final String TAG = "com.zeus.core.b.f.a";

    /**
     * 应用商城包名
     */
    private static Map<String, String> storePackages = new HashMap<>();
    /**
     * 是否有对应应用商城
     */
    private static boolean appStoreInstalled = false;

    static {
        // Keys are channel names; several channels share one store package, and a channel missing
        // here gets no store package from the map.
        storePackages.put("oppo", "com.oppo.market");
        storePackages.put("huawei", "com.huawei.appmarket");
        storePackages.put("huaweiapp", "com.huawei.appmarket");
        storePackages.put("jinli", "gn.com.android.gamehall");
        storePackages.put("jinlionline", "gn.com.android.gamehall");
        storePackages.put("meizu", "com.meizu.mstore");
        storePackages.put("meizusingle", "com.meizu.mstore");
        storePackages.put("uc", "cn.ninegame.gamemanager");
        storePackages.put("ucsingle", "cn.ninegame.gamemanager");
        storePackages.put("vivo", "com.bbk.appstore");
        storePackages.put("vivoapp", "com.bbk.appstore");
        storePackages.put("vivoonline", "com.bbk.appstore");
        storePackages.put("xiaomi", "com.xiaomi.market");
        storePackages.put("ysdk", "com.tencent.android.qqdownloader");
        storePackages.put("lenovosingle", "com.lenovo.leos.appstore");
        storePackages.put("baidu", "com.baidu.appsearch");
        storePackages.put("baidusingle", "com.baidu.appsearch");
        storePackages.put("qihoo", "com.qihoo.appstore");
        storePackages.put("qihoosingle", "com.qihoo.appstore");
        storePackages.put("samsung", "com.sec.android.app.samsungapps");
        storePackages.put("samsungonline", "com.sec.android.app.samsungapps");
        storePackages.put("nubia", "cn.nubia.neostore");
        storePackages.put("nubiasingle", "cn.nubia.neostore");
        storePackages.put("meitu", "com.android.meitu.appstore");
        storePackages.put("letv", "com.letv.games");

    }

    /**
     * 通过应用商城打开游戏详情或搜索页
     *
     * @param title       marketTitle
     * @param packageMark gamePackage
     * @param channel     channel
     */
    public static void launchAppStore(String title, String packageMark, String channel) {
        // Logged before the argument check, so calls rejected for an empty title or package still
        // appear in the log.
        LogUtils.d(TAG, "[start launch app store] channel=" + channel + ", packageName=" + packageMark);
        try {
            if (TextUtils.isEmpty(packageMark) || TextUtils.isEmpty(title)) {
                return;
            }
            Context context = ZeusSDK.getInstance().getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = null;
            // When isNeedPackage is true the store lookup is skipped and the search URI is used,
            // apart from the two-channel case below.
            if (!ZeusSDK.getInstance().isNeedPackage()) {
                String appStorePackage = storePackages.get(channel);
                // The analytics channel name overrides the map first; only when it matches none of
                // the three names does the acid check run, and an acid outside the six listed
                // values keeps the map's entry.
                String type = ZeusSDK.getInstance().getAnalyticsChannelName();
                if ("aoruan".equals(type)) {
                    appStorePackage = "com.gionee.aora.market";
                } else if ("chuizi".equals(type)) {
                    appStorePackage = "com.smartisan.appstore";
                } else if ("taptap".equals(type)) {
                    appStorePackage = "com.taptap";
                } else {
                    String acid = ZeusSDK.getInstance().getAcid();
                    if ("513167".equals(acid) || "523027".equals(acid)) {
                        appStorePackage = "com.gionee.aora.market";
                    } else if ("513170".equals(acid) || "521639".equals(acid)) {
                        appStorePackage = "com.smartisan.appstore";
                    } else if ("513169".equals(acid) || "518897".equals(acid)) {
                        appStorePackage = "com.taptap";
                    }
                }
                if (!TextUtils.isEmpty(appStorePackage)) {
                    if (isPackageInstalled(context, appStorePackage)) {
                        uri = Uri.parse("market://details?id=" + packageMark);
                        intent.setPackage(appStorePackage);
                    } else {
                        LogUtils.w(TAG, "[app store is not installed] " + appStorePackage);
                    }
                }
            }
            if (uri == null) {
                uri = Uri.parse("market://search?q=" + title);
            }
            //samsung：通过http地址打开商城详情页
            if ("samsung".equals(channel) || "samsungonline".equals(channel)) {
                // For these two channels, an installed store gets a new explicit intent to a fixed
                // activity with an http details link, which drops the ACTION_VIEW action and any
                // package set above; without that store the market URI built earlier is used.
                if (isPackageInstalled(context, "com.sec.android.app.samsungapps")) {
                    intent = new Intent();
                    uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageMark);
                    intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                    intent.setData(uri);
                } else {
                    intent.setData(uri);
                    LogUtils.w(TAG, "[app store is not installed] " + "com.sec.android.app.samsungapps");
                }
            } else {
                intent.setData(uri);
            }
            // Needed to start an activity from a context that is not an Activity; a null context
            // means nothing is started.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Covers failures such as no app being able to handle the URI, which startActivity
            // reports as an exception; the message is only logged.
            LogUtils.e(TAG, "[launch app store exception] " + e.getMessage());
        }
    }

    /**
     * Reports whether getPackageInfo finds the package; a null context, a null PackageManager or
     * NameNotFoundException all give false. The result is also left in the static
     * appStoreInstalled field, which the next call overwrites.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        // each call looks its own package up
        appStoreInstalled = false;
        {
            PackageInfo packageInfo = null;
            if (context != null) {
                try {
                    PackageManager pm = context.getPackageManager();
                    if (pm != null) {
                        packageInfo = pm.getPackageInfo(packageName, 0);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // The not-installed case arrives here as an exception; packageInfo stays null
                    // and false is returned.
                    e.printStackTrace();
                }
            }
            if (packageInfo != null) {
                appStoreInstalled = true;
            }
        }
        return appStoreInstalled;
    }

    /**
     * 启动手机对应应用商城，按渠道给包名加上对应后缀
     *
     * @param title       title
     * @param packageName packageName
     * @param channel     channel
     */
    public static void launchAppStoreByChannel(String title, String packageName, String channel) {
        // Empty title or package returns without launching; the suffix is added before
        // launchAppStore sees the name, so its details URI uses the suffixed package.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(packageName)) {
            return;
        }
        // Each case appends a suffix, e.g. the channel mapped to .mi turns com.example.game into
        // com.example.game.mi; unlisted channels keep the name unchanged.
        switch (channel) {
            //oppo
            case "oppo":
                packageName += ".nearme.gamecenter";
                break;
            //vivo
            case "vivoonline":
            case "vivo":
                packageName += ".vivo";
                break;
            case "vivoapp":
                packageName += ".app.vivo";
                break;
            //huawei
            case "huawei":
                packageName += ".huawei";
                break;
            case "huaweiapp":
                packageName += ".app.huawei";
                break;
            //xiaomi
            case "xiaomi":
                packageName += ".mi";
                break;
            //yybfree
            case "yybfree":
                packageName += ".yybfree";
                break;
            //meitu
            case "meitu":
                packageName += ".meitu";
                break;
            //samsung
            case "samsung":
            case "samsungonline":
                packageName += ".samsung";
                break;
            //nubia
            case "nubiasingle":
                packageName += ".nubia";
                break;
            //lenovo
            case "lenovosingle":
                packageName += ".lenovo";
                break;
            case "qihoo":
            case "qihoosingle":
                packageName += ".qihoo";
                break;
            //jinli
            case "jinlionline":
                packageName += ".am";
                break;
            //iapppay
            case "iapppay":
            case "iapppayonline":
                packageName += ".iapppay";
                break;
            case "m4399single":
            case "m4399":
                packageName += ".m4399";
                break;
            case "uc":
                packageName += ".aligames";
                break;
            case "ucsingle":
                packageName += ".uc";
                break;
            //meizu
            case "meizu":
            case "meizusingle":
                packageName += ".mz";
                break;
            //baidu
            case "baidu":
            case "baidusingle":
                packageName += ".baidu";
                break;
            //migu
            case "andgame":
                packageName += ".migu";
                break;
            case "letv":
                packageName += ".leshi";
                break;
            case "jinli":
                packageName += ".jinli";
                break;
            case "ysdk":
                // Replaces the part before the first dot with a fixed prefix, so com.example.game
                // keeps .example.game after that prefix.
                packageName = "com.tencent.tmgp" + packageName.substring(packageName.indexOf("."));
                break;
            default:
                break;
        }
        // The channel is passed on unchanged, so the store map and the two-channel branch in
        // launchAppStore see the same key that chose the suffix.
        launchAppStore(title, packageName, channel);
    }
}
