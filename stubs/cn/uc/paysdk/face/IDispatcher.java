/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): a loaded pay module's entry.
 */
package cn.uc.paysdk.face;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.paysdk.SdkListener;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import java.util.Map;

public interface IDispatcher {
    void invoke(Commands command, Bundle data, Activity activity, SDKCallbackListener listener);

    void register(Context context, String version, SdkListener listener, Map<Commands, IDispatcher> dispatchers);
}
