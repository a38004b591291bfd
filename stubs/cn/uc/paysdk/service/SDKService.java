/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): the pay SDK's background service; it holds no work here.
 */
package cn.uc.paysdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SDKService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
