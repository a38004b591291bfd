/*
 * Parses the server's answer to a certification lookup. When the reply holds a non-empty pi and
 * birthday that give a positive age, it caches the ai code, pi, certified flag, age and birthday,
 * then reports success with that age. Any other reply, a JSON parse error or a request failure
 * ends in onCertificationFailed(-1).
 */
package com.zeus.realname.impl.certification;

import android.text.TextUtils;

import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;
import com.zeus.realname.api.OnRealNameCertificationListener;

import org.json.JSONException;
import org.json.JSONObject;

final class RealNameQueryCallback implements RequestCallback {

    final OnRealNameCertificationListener listener;

    RealNameQueryCallback(OnRealNameCertificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        LogUtils.d(RealNameManager.TAG, "[realNameCertificationResultQuery request onSuccess] data=" + data);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject responseObj = new JSONObject(data);
                // getString throws JSONException when a key is missing, which lands in the catch
                // and then on the failure path.
                String pi = responseObj.getString("pi");
                String birthday = responseObj.getString("birthday");
                if (!TextUtils.isEmpty(pi) && !TextUtils.isEmpty(birthday)) {
                    int age = IdCardParser.getAgeFromBirthday(birthday);
                    // An age of zero or below counts as no result, so nothing is cached.
                    if (age > 0) {
                        ZeusCache.getInstance().saveString("real_name_certification_ai", RealNameManager.aiCode);
                        ZeusCache.getInstance().saveString("real_name_certification_pi", pi);
                        RealNameManager.saveRealNameCertified(true);
                        RealNameManager.setPlayerAge(age);
                        // saveBirthday keeps the value only if it is numeric, even though the age
                        // was already derived from it.
                        RealNameManager.saveBirthday(birthday);
                        if (listener != null) {
                            listener.onCertificationSuccess(age);
                        }
                        return;
                    }
                }
            } catch (JSONException e) {
                // Falls through to the shared failure callback below.
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onCertificationFailed(-1);
        }
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        LogUtils.e(RealNameManager.TAG, "[realNameCertificationResultQuery request onFailed] code=" + errCode + ",msg=" + errMsg);
        // The server's code and message are only logged; the listener always receives -1.
        if (listener != null) {
            listener.onCertificationFailed(-1);
        }
    }
}
