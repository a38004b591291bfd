/*
 * Turns the reply WeChat sends after a sign-in into a stored result for the game. onCreate reads
 * the API host and app secret from the app's meta-data, with a system property able to override
 * the host, and then lets the WeChat SDK dispatch the launch intent to onReq or onResp. onResp
 * chains two HTTP GETs, first exchanging the code for a token and then the token for the user's
 * info. Every branch, success or failure, ends in end(), which writes the outcome and closes the
 * activity, so each reply leaves exactly one stored value.
 */
package evtevo.puzzle.platformer.hardcore.sokoban.pixel.ios.wxapi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayerActivity;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.callback.HttpManager;
import com.zeus.log.api.LogUtils;

/**
 * WeChat starts this activity with the reply to UnityPlayerActivity.SendToWXActivity's sign-in
 * request. The code in the reply is turned into a token and then into the user's info by the
 * WeChat sign-in service; the info goes to the prefs "userInfo"/"responseInfo" and
 * UnityPlayerActivity.isGetUserInfoSuccess is set, so the activity's onResume hands it to the
 * game. A refused or failed sign-in leaves the prefs empty, which the game gets as "-1".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private String apiHost;
    private String appSecret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle metaData = null;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "no meta-data", e);
        }
        // The system property wins when it is set; otherwise the meta-data value is the default,
        // and the host is null when neither exists.
        apiHost = System.getProperty("wechat.api.host", metaData == null ? null : metaData.getString("WECHAT_API_HOST"));
        appSecret = metaData == null ? null : metaData.getString("WECHAT_APP_SECRET");
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // If the intent holds nothing the SDK can dispatch, neither onReq nor onResp will run, so
        // the activity has to close itself here or it would stay open with nothing to do.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled: the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an auth reply with ERR_OK carries a usable code; a cancel, a denial or any other
        // reply type goes to the else branch and stores "".
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            HttpManager.get("https://" + apiHost + "/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + appSecret
                    + "&code=" + code + "&grant_type=authorization_code", new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    JSONObject token = JSON.parseObject(result);
                    // A body that does not parse as a JSON object, or that has no access_token, is
                    // sent to this callback's onFailed so it is logged and ends the same way as an
                    // HTTP failure.
                    if (token == null || token.getString("access_token") == null) {
                        onFailed(-1, result);
                        return;
                    }
                    HttpManager.get("https://" + apiHost + "/sns/userinfo?access_token=" + token.getString("access_token")
                            + "&openid=" + token.getString("openid"), new RequestCallback() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject user = JSON.parseObject(result);
                            // The user's info counts only if it has a unionid, and then the raw
                            // JSON body is stored unchanged; otherwise "" is stored, as for a
                            // failure.
                            end(user != null && user.getString("unionid") != null ? result : "");
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            end("");
                        }
                    });
                }

                @Override
                public void onFailed(int code, String msg) {
                    LogUtils.e(TAG, "[access token failed] code=" + code + ",msg=" + msg);
                    end("");
                }
            });
        } else {
            LogUtils.d(TAG, "[sign-in not granted] errCode=" + resp.errCode);
            end("");
        }
    }

    private void end(final String responseInfo) {
        // The write and finish() run on the UI thread, whichever thread the HTTP callback used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = getSharedPreferences("userInfo", 0).edit();
                editor.putString("responseInfo", responseInfo);
                // commit() writes synchronously, so the value is saved before the flag below is
                // raised and the game cannot read the flag ahead of the data.
                editor.commit();
                UnityPlayerActivity.isGetUserInfoSuccess = true;
                finish();
            }
        });
    }
}
