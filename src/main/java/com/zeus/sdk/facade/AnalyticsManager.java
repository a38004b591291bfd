/*
 * Forwards game analytics calls to the IAnalytics plugin that PluginManager supplies, and reports
 * play-time milestones itself. init has to run first: it resolves the plugin (falling back to a
 * no-op implementation), registers an activity callback, forwards onCreate, initialises the
 * plugin, starts the play clock and reports the start event. Every report method checks the shared
 * analytics field and does nothing while it is null, so calls made before init are dropped rather
 * than failing. Play-time events go straight to AresAnalyticsAgent instead of through the plugin,
 * so they do not depend on that field.
 */
package com.zeus.sdk.facade;

import android.app.Activity;
import android.content.Context;

import com.zeus.core.plugin.PluginManager;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.stub.NoOpAnalytics;
import com.zeus.sdk.plugin.ifc.IAnalytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {
    private static final String TAG = "com.zeus.sdk.c.b";
    private static AnalyticsManager instance;
    private IAnalytics analytics;
    /**
     * Start of play in wall-clock milliseconds, set by init; while it is still 0, elapsed time is
     * measured from the epoch and lands in the over-60-seconds bucket.
     */
    private long playStartTime = 0;
    boolean ready = false;

    private AnalyticsManager() {
    }

    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    public void reportPay(double actualPayAmount, double price, int counts) {
        if (analytics != null) {
            analytics.pay(actualPayAmount, price, counts);
        }
    }

    public void reportBonus(double bonus, int type) {
        if (analytics != null) {
            analytics.bonus(bonus, type);
        }
    }

    public void reportPayDetailed(double virtualCurrencyAmount, String cashType, double currencyAmount,
                                  int paymentType, String channel) {
        if (analytics != null) {
            analytics.pay(virtualCurrencyAmount, cashType, currencyAmount, paymentType, channel);
        }
    }

    public void reportPayWithItem(double cash, String item, int amount, double price, int payChannel) {
        if (analytics != null) {
            analytics.pay(cash, item, amount, price, payChannel);
        }
    }

    /**
     * Turns an event code and the seconds since playStartTime into one key/value pair under
     * Game_Playtime_Analytics: the code picks the id (1 exit, 2 pause, 3 restart, 4 destroy) and
     * the elapsed time picks the value. Bucket bounds are inclusive, so 3 s gives game_3s while 4
     * s gives game_10s.
     */
    public void reportPlaytimeEvent(int event) {
        // Integer division truncates, so 45,900 ms elapsed counts as 45 s and falls in the
        // game_60s bucket.
        long playTime = (System.currentTimeMillis() - playStartTime) / 1000;
        String eventId = "";
        String eventValue = "";
        // Event 0 ignores elapsed time and always yields game_start for both id and value.
        if (event == 0) {
            eventId = "game_start";
            eventValue = "game_start";
        } else if (playTime <= 3) {
            eventValue = "game_3s";
            // A code other than 1 to 4 matches no case, so eventId keeps its initial value and
            // only the bucket value is set.
            switch (event) {
                case 1:
                    eventId = "call_exit";
                    break;
                case 2:
                    eventId = "game_pause";
                    break;
                case 3:
                    eventId = "game_restart";
                    break;
                case 4:
                    eventId = "game_destroy";
                    break;
            }
        } else if (playTime <= 10) {
            eventValue = "game_10s";
            switch (event) {
                case 1:
                    eventId = "call_exit";
                    break;
                case 2:
                    eventId = "game_pause";
                    break;
                case 3:
                    eventId = "game_restart";
                    break;
                case 4:
                    eventId = "game_destroy";
                    break;
            }
        } else if (playTime <= 30) {
            eventValue = "game_30s";
            switch (event) {
                case 1:
                    eventId = "call_exit";
                    break;
                case 2:
                    eventId = "game_pause";
                    break;
                case 3:
                    eventId = "game_restart";
                    break;
                case 4:
                    eventId = "game_destroy";
                    break;
            }
        } else if (playTime <= 60) {
            eventValue = "game_60s";
            switch (event) {
                case 1:
                    eventId = "call_exit";
                    break;
                case 2:
                    eventId = "game_pause";
                    break;
                case 3:
                    eventId = "game_restart";
                    break;
                case 4:
                    eventId = "game_destroy";
                    break;
            }
        } else {
            eventValue = "game_morethan_60s";
            switch (event) {
                case 1:
                    eventId = "call_exit";
                    break;
                case 2:
                    eventId = "game_pause";
                    break;
                case 3:
                    eventId = "game_restart";
                    break;
                case 4:
                    eventId = "game_destroy";
                    break;
            }
        }
        // Single-entry map; the event is sent with a value of 1, then written to both the regular
        // log and the CP debug log.
        HashMap<String, String> item = new HashMap<>(1);
        item.put(eventId, eventValue);
        AresAnalyticsAgent.onEventValue("Game_Playtime_Analytics", item, 1);
        LogUtils.d(TAG, "game playtime analytics:Game_Playtime_Analytics," + eventId + "," + eventValue);

        CPDebugLogUtils.d("game playtime analytics:Game_Playtime_Analytics," + eventId + "," + eventValue);
    }

    /**
     * After this runs, analytics is never null, because a missing plugin is replaced with
     * NoOpAnalytics.
     */
    public void init(Activity activity) {
        // The plugin registered under 4 is cast to IAnalytics; an object of another type there
        // would throw ClassCastException.
        analytics = (IAnalytics) PluginManager.getInstance().getPlugin(4);
        if (analytics == null) {
            LogUtils.w(TAG, "Analytics plugin is null.");
            analytics = new NoOpAnalytics();
        }
        AresSDK.getInstance().setActivityCallback(new CaCertificateProvider(this, activity));
        // onCreate is forwarded before analytics.init(), and the clock starts only after both, so
        // plugin setup time is not counted as play time.
        notifyCreate(activity);
        analytics.init();
        playStartTime = System.currentTimeMillis();
        reportPlaytimeEvent(0);
    }

    public void notifyCreate(Context context) {
        if (analytics != null) {
            analytics.onCreate(context);
        }
    }

    public void reportFailLevel(String levelID) {
        if (analytics != null) {
            analytics.failLevel(levelID);
        }
    }

    public void reportBuy(String item, int amount, double price) {
        if (analytics != null) {
            analytics.buy(item, amount, price);
        }
    }

    public void reportBonusItem(String item, int amount, double price, int type) {
        if (analytics != null) {
            analytics.bonus(item, amount, price, type);
        }
    }

    public void reportAccountSignIn(String account, String accountType) {
        if (analytics != null) {
            analytics.onAccountSignIn(account, accountType);
        }
    }

    /**
     * The named-event reports pass the application context of the context AresSDK holds, so
     * AresSDK must already have a context; a null there would throw here.
     */
    public void reportEvent(String eventId, Map<String, String> map) {
        if (analytics != null) {
            analytics.onEvent(AresSDK.getInstance().getContext().getApplicationContext(), eventId, map);
        }
    }

    public void reportEventValue(String eventId, Map<String, String> map, int value) {
        if (analytics != null) {
            analytics.onEventValue(AresSDK.getInstance().getContext().getApplicationContext(), eventId, map, value);
        }
    }

    public void reportAccountSignOff() {
        if (analytics != null) {
            analytics.onAccountSignOff();
        }
    }

    public void reportPlayerLevel(int level) {
        if (analytics != null) {
            analytics.onPlayerLevel(level);
        }
    }

    public void reportKillProcess(Context context) {
        if (analytics != null) {
            analytics.onKillProcess(context);
        }
    }

    public void reportFinishLevel(String levelID) {
        if (analytics != null) {
            analytics.finishLevel(levelID);
        }
    }

    public void reportUse(String item, int amount, double price) {
        if (analytics != null) {
            analytics.use(item, amount, price);
        }
    }

    public void reportEventObject(String eventId, Map<String, Object> map) {
        if (analytics != null) {
            analytics.onEventObject(AresSDK.getInstance().getContext().getApplicationContext(), eventId, map);
        }
    }

    /**
     * Lifecycle reports such as pause, resume and kill-process forward the caller's context
     * unchanged instead of the application context.
     */
    public void reportPause(Context context) {
        if (analytics != null) {
            analytics.onPause(context);
        }
    }

    public void reportEventName(String eventId) {
        if (analytics != null) {
            analytics.onEvent(AresSDK.getInstance().getContext().getApplicationContext(), eventId);
        }
    }

    public void reportResume(Context context) {
        if (analytics != null) {
            analytics.onResume(context);
        }
    }

    public void reportStartLevel(String levelID) {
        if (analytics != null) {
            analytics.startLevel(levelID);
        }
    }

}
