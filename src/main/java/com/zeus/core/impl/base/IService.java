package com.zeus.core.impl.base;

import android.content.Context;

/**
 * A service that ServiceManager creates by class name from the settings' service map.
 */
public interface IService {
    void init(Context context);

    void destroy();
}
