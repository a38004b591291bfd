/*
 * Wraps the push plugin whose class name the SDK reports for plugin type 5, building it by
 * reflection when the single proxy instance is created and again in init if that first attempt
 * left nothing. Every IPush call is forwarded to the plugin when one is loaded and is otherwise
 * dropped without error, except getPushChannel, which answers PushChannel.NONE. Only init retries
 * the load, so calls made before a plugin is loaded do nothing.
 */
package com.zeus.message.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.message.api.PushChannel;
import com.zeus.message.api.plugin.IPush;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 渠道包的推送代理类
 */
public class ChannelPushProxy implements IPush {

    private static final String LOG_TAG = "com.zeus.message.a.c.a";
    /**
     * Guards only the creation of instance in getInstance; the forwarding methods take no lock.
     */
    private static final Object lock = new Object();
    /**
     * The loaded plugin. It is null when no class name is configured or the class could not be
     * built, which is why each forwarding method checks it first.
     */
    private IPush push;

    private static IPush instance;

    private ChannelPushProxy() {
        //加载渠道类
        loadPlugin();
    }

    public static IPush getInstance() {
        if (instance == null) {
            synchronized (ChannelPushProxy.lock) {
                // Checked again inside the lock so two threads that both passed the outer check
                // build only one proxy.
                if (instance == null) {
                    instance = new ChannelPushProxy();
                }
            }
        }
        return instance;
    }

    /**
     * 创建插件类
     */
    private IPush createPlugin(String pluginClass) {
        // Stays null unless the built object implements IPush; a class that exists but does not
        // implement it yields null without an exception.
        IPush push = null;
        try {
            // Needs a public no-argument constructor; without one, getConstructor throws
            // NoSuchMethodException, which is caught below.
            Object objPlugin = Class.forName(pluginClass).getConstructor().newInstance();
            if (objPlugin instanceof IPush) {
                push = (IPush) objPlugin;
            }
        } catch (ClassNotFoundException e) {
            // Each reflection failure is only printed, so callers see it as a null plugin and
            // never as an exception.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return push;
    }

    private void loadPlugin() {
        /* 5 为推送插件类型 */
        String pluginClass = ZeusSDK.getInstance().getPlugin(5);
        // A null or empty class name leaves push as it was.
        if (!TextUtils.isEmpty(pluginClass)) {
            push = createPlugin(pluginClass);
        }
    }

    @Override
    public void delAlias(List<String> alias) {
        if (push != null) {
            push.delAlias(alias);
        }
    }

    @Override
    public void delTags(List<String> tags) {
        if (push != null) {
            push.delTags(tags);
        }
    }

    @Override
    public void destroy() {
        if (push != null) {
            push.destroy();
        }
    }

    @Override
    public void disablePush() {
        if (push != null) {
            push.disablePush();
        }
    }

    @Override
    public void enablePush() {
        if (push != null) {
            push.enablePush();
        }
    }

    @Override
    public void getAlias() {
        if (push != null) {
            push.getAlias();
        }
    }

    @Override
    public PushChannel getPushChannel() {
        return push != null ? push.getPushChannel() : PushChannel.NONE;
    }

    @Override
    public void getTags() {
        if (push != null) {
            push.getTags();
        }
    }

    @Override
    public void getToken() {
        if (push != null) {
            push.getToken();
        }
    }

    @Override
    public void init(Activity activity) {
        // Gives a second chance to load when the constructor's attempt left push null; an already
        // loaded plugin is never replaced.
        if (push == null) {
            loadPlugin();
        }
        if (push != null) {
            LogUtils.d(LOG_TAG, "[channel push sdk init] " + push.getPushChannel());
            push.init(activity);
        } else {
            LogUtils.w(LOG_TAG, "[channel push plugin is null] ");
        }
    }

    @Override
    public void setAlias(List<String> alias) {
        if (push != null) {
            push.setAlias(alias);
        }
    }

    @Override
    public void setPushListener(IPush.OnPushListener listener) {
        if (push != null) {
            push.setPushListener(listener);
        }
    }

    @Override
    public void setTags(List<String> tags) {
        if (push != null) {
            push.setTags(tags);
        }
    }

}
