package com.zeus.realname.impl.certification;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.internal.config.SdkConfig;
import com.zeus.core.impl.utils.UUIDUtils;

/**
 * Identifiers of the certification requests: the game's app id (si of the report) and the
 * player's ai, this device's UUID until a certified ai is cached.
 */
final class RealNameConfig {

    private RealNameConfig() {
    }

    static String getAppId() {
        return SdkConfig.getAppId();
    }

    static String getAiCode() {
        return UUIDUtils.getUUID(ZeusSDK.getInstance().getContext());
    }
}
