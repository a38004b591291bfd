/*
 * Stand-in for the NGA ad SDK (cn.alletia.nga), which cannot be had. Only the members the UC ad
 * plugin calls. Ads "load" on the main thread (answered in the next main-loop turn), then show as plain
 * views over the activity (or inside the given container); a tap on the ad is a click, the close
 * view closes it, a video completes after its play time. No network is used.
 */
package cn.alletia.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.alletia.nga.properties.NGABannerController;
import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGANativeController;
import cn.alletia.nga.properties.NGAProperties;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAWelcomeController;
import cn.alletia.nga.properties.NGAdController;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NGASDK {
    private static final Set<String> NO_FILL = new HashSet<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appId;

    public interface InitCallback {
        void success();

        void fail(Throwable e);
    }

    /** For a test's own call only: requests for this pos id get no ad (error 4004). */
    public static void setNoFill(String posId, boolean noFill) {
        if (noFill) {
            NO_FILL.add(posId);
        } else {
            NO_FILL.remove(posId);
        }
    }

    public void init(Activity activity, Map<String, Object> params, final InitCallback callback) {
        final Object id = params == null ? null : params.get("appId");
        if (activity == null || id == null || TextUtils.isEmpty(id.toString())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.fail(new IllegalArgumentException("appId or activity is empty"));
                }
            });
            return;
        }
        appId = id.toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        });
    }

    public void loadAd(final NGAProperties properties) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                properties.getListener().onRequestAd();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                answer(properties);
            }
        });
    }

    private void answer(NGAProperties p) {
        if (appId == null) {
            p.getListener().onErrorAd(4001, "sdk is not initialised");
        } else if (!appId.equals(p.getAppId())) {
            p.getListener().onErrorAd(4002, "app id " + p.getAppId() + " does not match " + appId);
        } else if (TextUtils.isEmpty(p.getPosId())) {
            p.getListener().onErrorAd(4003, "pos id is empty");
        } else if (NO_FILL.contains(p.getPosId())) {
            p.getListener().onErrorAd(4004, "no ad for pos id " + p.getPosId());
        } else if (p.getActivity() == null || p.getActivity().isFinishing()) {
            p.getListener().onErrorAd(4005, "activity is gone");
        } else {
            NGAdController controller;
            switch (p.getKind()) {
                case NGAProperties.VIDEO:
                    controller = new NGAVideoController(p);
                    break;
                case NGAProperties.INSERT:
                    controller = new NGAInsertController(p);
                    break;
                case NGAProperties.BANNER:
                    controller = new NGABannerController(p);
                    break;
                case NGAProperties.NATIVE:
                    controller = new NGANativeController(p);
                    break;
                default:
                    controller = new NGAWelcomeController(p);
                    break;
            }
            p.getListener().onReadyAd(controller);
            controller.onReady();
        }
    }
}
