/*
 * Creates SDK services by reflection from configuration and forwards Activity lifecycle,
 * authorization and privacy-consent events to them. init reads two maps from SdkInitializer: one
 * maps a key to one class name, the other maps a key to a list of class names. Each class is
 * instantiated through its no-argument constructor, given the Context and stored under its key.
 * Every callback method then walks the single services first and the listed services second,
 * forwarding only to instances that implement the matching interface. getService and
 * getServiceList return nothing until init has run, and destroy releases and forgets all services.
 */
package com.zeus.core.impl.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zeus.core.impl.base.AuthCallback;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.base.lifecycle.IActivityLifecycle;
import com.zeus.core.impl.internal.config.service.SdkInitializer;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the same callback interfaces it forwards, so it can stand in wherever one IService or
 * lifecycle listener is expected.
 */
public class ServiceManager implements IService, IActivityLifecycle, AuthCallback, PrivatePolicyCallback {

    private static final String TAG = "com.zeus.core.impl.a.e.a";

    /**
     * Maps a key to one initialised service and is filled by init; values are never null.
     */
    private Map<String, IService> services;
    /**
     * Maps a key to the services built from one class-name list, kept in the order of that list.
     */
    private Map<String, List<IService>> serviceLists;

    private static final Object lock = new Object();
    private static volatile ServiceManager instance;

    private ServiceManager() {
        // Both maps start empty, so lookups and dispatch do nothing until init fills them.
        services = new HashMap<>();
        serviceLists = new HashMap<>();
    }

    public static ServiceManager getInstance() {
        // Double-checked locking; the field is volatile, so the lock is taken for the first
        // creation only.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the class cannot be found or its no-argument constructor is missing,
     * inaccessible or throws; the caller then skips that entry.
     */
    private static Object createService(String className) {
        Class<?> cls = null;
        try {
            // Class.forName also runs the class's static initialisers, so loading alone can have
            // side effects.
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
        Object serviceObj = null;
        try {
            // The constructor must take no arguments; a class that offers only constructors with
            // parameters is never created.
            serviceObj = cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
        }
        return serviceObj;
    }

    /**
     * Looks only in the single-service map; services created from class-name lists are reachable
     * through getServiceList alone. Yields null for an empty name, an unknown key or before init
     * has stored anything.
     */
    public IService getService(String name) {
        if (services != null && services.size() > 0) {
            if (!TextUtils.isEmpty(name)) {
                return services.get(name);
            }
        }

        return null;
    }

    /**
     * Reads the same configuration init uses, so values are class names keyed by service key.
     * Returns null when the map is missing or empty, or when it lacks the key.
     */
    public String getConfigValue(String key) {
        Map<String, String> configMap = SdkInitializer.getServiceConfigMap();
        if (configMap != null && configMap.size() > 0) {
            String value = configMap.get(key);
            return value;
        }

        return null;
    }

    /**
     * No null or empty check is made here, unlike in getConfigValue.
     */
    public Map<String, String> getConfigMap() {
        return SdkInitializer.getServiceConfigMap();
    }

    /**
     * Returns the list stored under the key, which may be empty. Returns null for an empty name,
     * an unknown key, or before init has run.
     */
    public List<IService> getServiceList(String name) {
        if (serviceLists != null && serviceLists.size() > 0) {
            if (!TextUtils.isEmpty(name)) {
                return serviceLists.get(name);
            }
        }

        return null;
    }

    @Override
    public void destroy() {
        // destroy is called on every stored service, including those that implement none of the
        // callback interfaces, and then both maps are emptied, so lookups return null until init
        // runs again. A service whose destroy throws ends the pass, leaving later services
        // undestroyed and the maps uncleared.
        if (services != null && services.size() > 0) {
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                service.destroy();
            }
            services.clear();
        }

        if (serviceLists != null && serviceLists.size() > 0) {
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        service.destroy();
                    }
                }
            }
            serviceLists.clear();
        }
    }

    @Override
    public void init(Context context) {
        LogUtils.d(TAG, "[Service Controller init] ");
        // Clearing first makes a repeat init replace every earlier instance; those instances
        // receive no destroy call here.
        services.clear();
        serviceLists.clear();
        //parse service config data
        Map<String, String> serviceConfig = SdkInitializer.getServiceConfigMap();
        if (serviceConfig != null && serviceConfig.size() > 0) {
            LogUtils.d(TAG, "[Service Config] " + serviceConfig);
            for (Map.Entry<String, String> entry : serviceConfig.entrySet()) {
                String serviceKey = entry.getKey();
                // Config keys become the lookup names for getService, and values must be fully
                // qualified class names for Class.forName to find them.
                String className = entry.getValue();
                LogUtils.d(TAG, "[find service] " + className);
                Object serviceObj = createService(className);
                LogUtils.d(TAG, "[create service result] " + serviceObj);
                // A class that loads but does not implement IService is skipped silently, as is a
                // failed creation. init runs before the instance is stored, so an exception from
                // it leaves that service unregistered and aborts the rest of init.
                if (serviceObj != null && serviceObj instanceof IService) {
                    IService service = (IService) serviceObj;
                    LogUtils.d(TAG, "[service init] " + service);
                    service.init(context);
                    services.put(serviceKey, service);
                }
            }
        }

        //service list
        Map<String, List<String>> serviceConfigList = SdkInitializer.getServiceListConfig();
        if (serviceConfigList != null && serviceConfigList.size() > 0) {
            LogUtils.d(TAG, "[Service Config List] " + serviceConfigList);
            // Each class in a list is created and initialised independently, so one failing class
            // does not drop the others under that key.
            for (Map.Entry<String, List<String>> entry : serviceConfigList.entrySet()) {
                String serviceKey = entry.getKey();
                List<String> classNameList = entry.getValue();

                LogUtils.d(TAG, "[find service list] " + classNameList);
                // A null or empty class-name list stores nothing, so getServiceList returns null
                // for that key, whereas a list whose classes all fail is stored empty.
                if (classNameList != null && classNameList.size() > 0) {
                    List<IService> serviceList = new ArrayList<>();
                    for (String className : classNameList) {
                        LogUtils.d(TAG, "[find service] " + className);
                        Object serviceObj = createService(className);
                        LogUtils.d(TAG, "[create service result] " + serviceObj);
                        if (serviceObj != null && serviceObj instanceof IService) {
                            IService service = (IService) serviceObj;
                            LogUtils.d(TAG, "[service init] " + service);
                            service.init(context);
                            serviceList.add(service);
                        }
                    }
                    serviceLists.put(serviceKey, serviceList);
                }
            }
        }
    }

    /**
     * Every IActivityLifecycle service sees every result; nothing here filters by request code, so
     * each service also receives codes issued by others.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //services
        if (services != null && services.size() > 0) {
            // Dispatch over single services follows HashMap iteration order, not configuration
            // order.
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                if (service instanceof IActivityLifecycle) {
                    ((IActivityLifecycle) service).onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        //services list
        if (serviceLists != null && serviceLists.size() > 0) {
            // List services are reached only after every single service has handled the result.
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        if (service instanceof IActivityLifecycle) {
                            ((IActivityLifecycle) service).onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Tests for AuthCallback, not IActivityLifecycle, so a service can receive this event without
     * handling any Activity callbacks.
     */
    @Override
    public void onAuthSuccess() {
        if (services != null && services.size() > 0) {
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                if (service instanceof AuthCallback) {
                    ((AuthCallback) service).onAuthSuccess();
                }
            }
        }
        if (serviceLists != null && serviceLists.size() > 0) {
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        if (service instanceof AuthCallback) {
                            ((AuthCallback) service).onAuthSuccess();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports true when at least one service returns true, yet keeps calling the rest, so every
     * service sees the press even after one has consumed it. With no services it returns false.
     */
    @Override
    public boolean onBackPressed() {
        boolean result = false;
        if (services != null && services.size() > 0) {
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                if (service instanceof IActivityLifecycle) {
                    // The service is called before the result is merged, so no service is skipped
                    // once result is already true.
                    if (((IActivityLifecycle) service).onBackPressed()) {
                        result = true;
                    }
                }
            }
        }

        if (serviceLists != null && serviceLists.size() > 0) {
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        if (service instanceof IActivityLifecycle) {
                            if (((IActivityLifecycle) service).onBackPressed()) {
                                result = true;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * The same Configuration object goes to each service in turn, so a change one service makes to
     * it is seen by the services after it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (services != null && services.size() > 0) {
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                if (service instanceof IActivityLifecycle) {
                    ((IActivityLifecycle) service).onConfigurationChanged(newConfig);
                }
            }
        }

        if (serviceLists != null && serviceLists.size() > 0) {
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        if (service instanceof IActivityLifecycle) {
                            ((IActivityLifecycle) service).onConfigurationChanged(newConfig);
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards the Activity to each lifecycle service; services not yet stored by init receive
     * nothing, so init has to come before this call for them to see it.
     */
    @Override
    public void onCreate(Activity activity) {
        if (services != null && services.size() > 0) {
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                if (service instanceof IActivityLifecycle) {
                    ((IActivityLifecycle) service).onCreate(activity);
                }
            }
        }

        if (serviceLists != null && serviceLists.size() > 0) {
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        if (service instanceof IActivityLifecycle) {
                            ((IActivityLifecycle) service).onCreate(activity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike destroy, this only forwards the Activity event and keeps every service registered and
     * undestroyed.
     */
    @Override
    public void onDestroy() {
        if (services != null && services.size() > 0) {
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                if (service instanceof IActivityLifecycle) {
                    ((IActivityLifecycle) service).onDestroy();
                }
            }
        }

        if (serviceLists != null && serviceLists.size() > 0) {
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        if (service instanceof IActivityLifecycle) {
                            ((IActivityLifecycle) service).onDestroy();
                        }
                    }
                }
            }
        }
    }

    /**
     * The same Intent instance is passed to every receiving service.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (services != null && services.size() > 0) {
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                if (service instanceof IActivityLifecycle) {
                    ((IActivityLifecycle) service).onNewIntent(intent);
                }
            }
        }

        if (serviceLists != null && serviceLists.size() > 0) {
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        if (service instanceof IActivityLifecycle) {
                            ((IActivityLifecycle) service).onNewIntent(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * No exception handling surrounds the calls, so a service that throws stops delivery to every
     * service after it in this pass.
     */
    @Override
    public void onPause() {
        if (services != null && services.size() > 0) {
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                if (service instanceof IActivityLifecycle) {
                    ((IActivityLifecycle) service).onPause();
                }
            }
        }

        if (serviceLists != null && serviceLists.size() > 0) {
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        if (service instanceof IActivityLifecycle) {
                            ((IActivityLifecycle) service).onPause();
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatched by the PrivatePolicyCallback type test, independent of IActivityLifecycle; single
     * services are notified before listed ones.
     */
    @Override
    public void onPrivacyPolicyAgree() {
        if (services != null && services.size() > 0) {
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                if (service instanceof PrivatePolicyCallback) {
                    ((PrivatePolicyCallback) service).onPrivacyPolicyAgree();
                }
            }
        }

        if (serviceLists != null && serviceLists.size() > 0) {
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        if (service instanceof PrivatePolicyCallback) {
                            ((PrivatePolicyCallback) service).onPrivacyPolicyAgree();
                        }
                    }
                }
            }
        }
    }

    /**
     * The permissions and grantResults arrays are handed to every service as the same instances,
     * so entries at equal indexes still belong together for each of them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (services != null && services.size() > 0) {
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                if (service instanceof IActivityLifecycle) {
                    ((IActivityLifecycle) service).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }

        if (serviceLists != null && serviceLists.size() > 0) {
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        if (service instanceof IActivityLifecycle) {
                            ((IActivityLifecycle) service).onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                }
            }
        }
    }

    /**
     * Within one key's list, services are called in the order their class names were configured;
     * across keys the order follows map iteration.
     */
    @Override
    public void onRestart() {
        if (services != null && services.size() > 0) {
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                if (service instanceof IActivityLifecycle) {
                    ((IActivityLifecycle) service).onRestart();
                }
            }
        }

        if (serviceLists != null && serviceLists.size() > 0) {
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        if (service instanceof IActivityLifecycle) {
                            ((IActivityLifecycle) service).onRestart();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reaches only services stored by the latest init; a service whose creation failed, or that
     * lacks IActivityLifecycle, gets nothing.
     */
    @Override
    public void onResume() {
        if (services != null && services.size() > 0) {
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                if (service instanceof IActivityLifecycle) {
                    ((IActivityLifecycle) service).onResume();
                }
            }
        }

        if (serviceLists != null && serviceLists.size() > 0) {
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        if (service instanceof IActivityLifecycle) {
                            ((IActivityLifecycle) service).onResume();
                        }
                    }
                }
            }
        }
    }

    /**
     * List elements are used without a null check; init adds only non-null instances, so none are
     * null.
     */
    @Override
    public void onStart() {
        if (services != null && services.size() > 0) {
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                if (service instanceof IActivityLifecycle) {
                    ((IActivityLifecycle) service).onStart();
                }
            }
        }

        if (serviceLists != null && serviceLists.size() > 0) {
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        if (service instanceof IActivityLifecycle) {
                            ((IActivityLifecycle) service).onStart();
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same two-stage walk as the other lifecycle calls: every map entry first, then each
     * stored list.
     */
    @Override
    public void onStop() {
        if (services != null && services.size() > 0) {
            for (Map.Entry<String, IService> entry : services.entrySet()) {
                IService service = entry.getValue();
                if (service instanceof IActivityLifecycle) {
                    ((IActivityLifecycle) service).onStop();
                }
            }
        }

        if (serviceLists != null && serviceLists.size() > 0) {
            for (Map.Entry<String, List<IService>> entry : serviceLists.entrySet()) {
                List<IService> serviceList = entry.getValue();
                if (serviceList != null) {
                    for (IService service : serviceList) {
                        if (service instanceof IActivityLifecycle) {
                            ((IActivityLifecycle) service).onStop();
                        }
                    }
                }
            }
        }
    }
}
