/*
 * Hosts the Unity player as a full-screen activity and connects it to several SDKs: the Zeus
 * platform (login, pay, real-name, rewarded ads, analytics, word checks), the WeChat and QQ login
 * APIs, and the system camera and photo picker. onCreate builds the shared objects (mUnityPlayer,
 * api, mTencent, cameraSavePath) that later methods dereference, so it has to run first. Each
 * lifecycle callback forwards to ZeusPlatform.Lifecycle and, where relevant, to mUnityPlayer. Most
 * results go back to the game as UnityPlayer.UnitySendMessage calls to the GameMgr object, usually
 * from SDK callbacks rather than as return values. The static isGetUserInfoSuccess flag and the
 * "userInfo" preferences connect the WeChat flow to onResume, and qqloginlistener connects
 * DoLoginQQ to onActivityResult.
 */
package com.unity3d.player;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.api.reward.ZeusRewardVideoAd;
import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.ContentType;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.api.base.OnSensitiveWordsCheckListener;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.entity.UserInfo;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUnityPlayerLifecycleEvents because onCreate passes this activity to UnityPlayer both
 * as its context and as the listener that receives the quit and unload callbacks at the end of the
 * class.
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
    // When set, the next onResume forwards the stored WeChat user info to the game.
    public static boolean isGetUserInfoSuccess;

    /**
     * Created in onCreate. Every input, focus, memory and lifecycle override below dereferences
     * it, so none of them may run before onCreate.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Set by goCamera and read back in onActivityResult, but only on devices below Android N.
     */
    private Uri uri;
    /**
     * Fixed once per activity instance in onCreate as <external storage>/<millis>.jpg. Every
     * camera capture in the same instance writes to this one file.
     */
    private File cameraSavePath;

    private String[] permissions={Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // A window feature must be requested before any content is added, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The hook's result is stored back under the same "unity" extra before the UnityPlayer is
        // constructed, so the intent already holds the final arguments when the player is created.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // The activity is passed twice: as the Android context and as the lifecycle listener.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        cameraSavePath= new File(Environment.getExternalStorageDirectory().getPath()+"/"+System.currentTimeMillis()+".jpg");

        // SendToWXActivity depends on this instance being created and registered here.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // DoLoginQQ and getUserInfo both use this instance, so QQ login only works after onCreate.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        Log.d("ZeusPlatform","start");

        // On Android 6 and later, a missing storage-write grant is added to the Zeus platform's
        // permission list before init is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ZeusPlatform.getInstance().addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The platform is initialised before the ads module.
        ZeusPlatform.getInstance().init(this);
        Log.d("ZeusPlatform","init success");
        ZeusAds.getInstance().init(this);
        Log.d("ZeusPlatform","init ad success");
        // One listener is registered per activity and covers every rewarded ad. It turns the ad
        // events into three GameMgr messages: IsExistRewardAD "1" when an ad loads,
        // OnPlayRewardADSuccess on reward, and OnPlayRewardADClosed on error, close or failed
        // reward. A rewarded view can therefore produce both a success message and a closed
        // message.
        ZeusRewardVideoAd.getInstance().setAdListener(new IRewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "[onAdLoaded] ");
                UnityPlayer.UnitySendMessage("GameMgr","IsExistRewardAD","1");
            }

            @Override
            public void onVideoPlayStart() {
                Log.d(TAG, "[onVideoPlayStart] ");
            }

            @Override
            public void onVideoPlayFinish() {

                Log.d(TAG, "[onVideoPlayFinish] ");
            }

            @Override
            public void onAdClick(AdPlatform adPlatform, String scene) {
                Log.d(TAG, "[onAdClick] adPlatform=" + adPlatform + ",scene=" + scene);
            }

            @Override
            public void onAdShow(AdPlatform adPlatform, String scene) {
                Log.d(TAG, "[onAdShow] adPlatform=" + adPlatform + ",scene=" + scene);
            }

            @Override
            public void onAdError(int adError, String reason) {
                Log.e(TAG, "[onAdError] code=" + adError + ",msg=" + reason);
                // An error sends the same message as a normal close, so the game cannot tell the
                // two apart from the message alone.
                UnityPlayer.UnitySendMessage("GameMgr","OnPlayRewardADClosed","");
            }

            @Override
            public void onAdClose(AdPlatform adPlatform, String scene) {
                Log.d(TAG, "[onAdClose] adPlatform=" + adPlatform + ",scene=" + scene);
                UnityPlayer.UnitySendMessage("GameMgr","OnPlayRewardADClosed","");
            }

            @Override
            public void onAdReward() {
                Log.d(TAG, "[onAdReward] ");
                UnityPlayer.UnitySendMessage("GameMgr","OnPlayRewardADSuccess","");
            }

            @Override
            public void onAdRewardFailed() {
                Log.d(TAG, "[onAdRewardFailed] ");
                UnityPlayer.UnitySendMessage("GameMgr","OnPlayRewardADClosed","");
            }
        });
        Log.d("ZeusPlatform","activity success");
        // Runs after setContentView, so the window attributes are changed on a window whose decor
        // already exists.
        setLiuhaiShow();
    }

    /**
     * Hook for subclasses. Here it returns the extra unchanged, so a null argument comes back as
     * null.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    // Lets the content extend into the display cutout (notch) area.
    @TargetApi(28)
    public void setLiuhaiShow(){
        // layoutInDisplayCutoutMode exists only from API 28. The runtime SDK check below keeps
        // older devices from touching it; the annotation only silences lint.
        Log.d("setLiuhaiShow","1");
        if(getWindow().getDecorView() != null){
            Log.d("setLiuhaiShow","22");
            Log.d("hwj","**controlView**"+Build.VERSION.SDK_INT);
            Log.d("hwj","**controlView**28");
            if(Build.VERSION.SDK_INT>=28){
                Log.d("setLiuhaiShow","4");
                Log.d("setLiuhaiShow","5");
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                // SHORT_EDGES lets the content draw into a cutout on the short edges of the screen
                // in both portrait and landscape.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);

            }
        }
    }

    @Override protected void onNewIntent(Intent intent)
    {
        ZeusPlatform.Lifecycle.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent instead of the one that
        // started the activity.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    @Override protected void onDestroy ()
    {
        // The player is torn down before super.onDestroy. Ad and platform cleanup follow
        // afterwards.
        mUnityPlayer.destroy();
        super.onDestroy();
        ZeusRewardVideoAd.getInstance().destroy();
        ZeusPlatform.Lifecycle.onDestroy();
    }

    @Override public void onStart()
    {
        ZeusPlatform.Lifecycle.onStart();
        super.onStart();
    }

    @Override public void onRestart()
    {
        ZeusPlatform.Lifecycle.onRestart();
        super.onRestart();
    }

    @Override protected void onPause()
    {
        super.onPause();
        ZeusPlatform.Lifecycle.onPause();
        mUnityPlayer.pause();
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        ZeusPlatform.Lifecycle.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override protected void onResume()
    {
        ZeusPlatform.Lifecycle.onResume();
        super.onResume();
        mUnityPlayer.resume();
        // The flag works as a one-shot: it is cleared at the end whichever branch runs, so stored
        // WeChat data reaches the game once per setting. The JSON is read from the "responseInfo"
        // key of the "userInfo" preferences.
        if(isGetUserInfoSuccess){
            SharedPreferences sp = getSharedPreferences("userInfo", 0);
            String responseInfo = sp.getString("responseInfo", "");
            if(!responseInfo.isEmpty()){
                JSONObject responseObj;
                try {
                    responseObj = new JSONObject(responseInfo);
                    String unionId = responseObj.getString("unionid");
                    String nickName = responseObj.getString("nickname");
                    String avatarUrl = responseObj.getString("headimgurl");
                    // Sends the three fields joined by commas; for example, unionid "u1", nickname
                    // "Ann" and headimgurl "h" become "u1,Ann,h".
                    UnityPlayer.UnitySendMessage("GameMgr","GetWXUserInfoCallBack",unionId+","+nickName+","+avatarUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // commit writes synchronously, so the stored response is gone before the flag is
                // reset and cannot be forwarded again.
                sp = getSharedPreferences("userInfo", 0);
                SharedPreferences.Editor editor =sp.edit();
                editor.clear();
                editor.commit();
            }else{
                Log.d("WXLogin","微信登录失败1返回信息为空");
                // "-1" tells the game that nothing was stored.
                UnityPlayer.UnitySendMessage("GameMgr","GetWXUserInfoCallBack","-1");
            }
            isGetUserInfoSuccess=false;
        }
    }

    @Override public void onStop()
    {
        super.onStop();
        ZeusPlatform.Lifecycle.onStop();
    }


    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the RUNNING_CRITICAL trim level is forwarded. All other levels are passed to super
        // only.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // A back key-down sends OnBackPressedClick and returns false without calling super or the
        // player, so the game learns of it only through this message.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            UnityPlayer.UnitySendMessage("GameMgr","OnBackPressedClick","");
            return false;
        }
        // ACTION_MULTIPLE events are injected directly. All other events fall through to super,
        // which routes downs and ups to onKeyDown and onKeyUp below, and those also inject into
        // the player.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);

    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Sends the same message as the key-down path, then lets the default handling run, which
        // finishes the activity.
        UnityPlayer.UnitySendMessage("GameMgr","OnBackPressedClick","");
        super.onBackPressed();
    }

    public void onWindowFocusChanged(boolean hasFocus){

        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);

    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded only to the Zeus lifecycle; super is not called.
        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }








    public void AnalyticsStartLevel(String levelName)
    {
        // The second argument is passed to the SDK as the fixed string "evtevo" for every level.
        ZeusAnalytics.getInstance().onLevelStart(levelName,"evtevo");
    }
    public void AnalyticsFinishLevel(String levelName)
    {
        ZeusAnalytics.getInstance().onLevelFinish(levelName);
    }
    public void channelLogin()
    {
        // The result arrives in mOnLoginListener, which bindAccount shares, so both flows report
        // through the same GameMgr messages.
        ZeusPlatform.getInstance().login(this, mOnLoginListener);
    }

    public void bindAccount()
    {
        ZeusPlatform.getInstance().bindAccount(this, mOnLoginListener);
    }

    public String getChannelName()
    {
        return ZeusPlatform.getInstance().getChannelName();
    }
    /**
     * Returns the answer as the string "1" or "0". isSupportAccount further down returns the same
     * answer as an int.
     */
    public String isSupportBindAccount()
    {
        boolean isSupport = ZeusPlatform.getInstance().isSupportBindAccount();
        if(isSupport)
            return "1";
        else
            return "0";
    }
    public void updateRealNameCertification()
    {
        // Both outcomes are only logged; the game receives no message from this flow.
        ZeusPlatform.getInstance().realNameCertification(new OnRealNameCertificationListener() {
            @Override
            public void onCertificationSuccess(int code) {
                Log.d(TAG,"onCertificationSuccess: " + code);
            }

            @Override
            public void onCertificationFailed(int code) {
                Log.d(TAG,"onCertificationFailed: " + code);
            }
        });
    }
    /**
     * The View parameter is not read, and the SDK's return value is discarded. The same holds for
     * the next two methods.
     */
    public void getAge(View view) {
        ZeusPlatform.getInstance().getAge();
    }

    public void isAdult(View view) {
        ZeusPlatform.getInstance().isAdult();
    }

    public void getMaxPayAmountOfMonth(View view) {
        ZeusPlatform.getInstance().getMaxPayAmountOfMonth();
    }

    public int getMaxPayEveryTime(){
        int maxPayAmountMonth=(int)ZeusPlatform.getInstance().getMaxPayEveryTime();
        return maxPayAmountMonth;
    }

    public void getPayBalanceOfMonth() {
        ZeusPlatform.getInstance().getPayBalanceOfMonth();
    }

    public void getPayAmountOfMonth() {
        ZeusPlatform.getInstance().getPayAmountOfMonth();
    }
    /**
     * Returns 1 only when cash is strictly below the remaining monthly balance. With a balance of
     * 100, a cash of 99 gives 1 and a cash of 100 gives 0.
     */
    public int IsCanPayAntiAddiction(int cash){
        if(cash<ZeusPlatform.getInstance().getPayBalanceOfMonth())
        {
            return 1;
        }
        return 0;
    }

    /**
     * Shared by every CallCloudStepPay call. It reports 0 for success, -1 for failure and -2 for
     * cancel. On success the order is acknowledged to the platform before the game is told.
     */
    private OnPayListener mOnPayListener = new OnPayListener() {

        @Override
        public void onPaySuccess(PayOrderInfo payOrderInfo) {

            ZeusPlatform.getInstance().gameReceivePaySuccess(payOrderInfo);
            UnityPlayer.UnitySendMessage("GameMgr","CloudStepPayCallBack","0");
        }

        @Override
        public void onPayFailed(int code, String msg) {
            UnityPlayer.UnitySendMessage("GameMgr","CloudStepPayCallBack","-1");
        }

        @Override
        public void onPayCancel() {
            UnityPlayer.UnitySendMessage("GameMgr","CloudStepPayCallBack","-2");
        }
    };

    /**
     * Price must be a decimal integer string, such as "600". A value like "6.00" makes
     * Integer.valueOf throw NumberFormatException before pay is called. Cpinfo becomes the order
     * id.
     */
    public void CallCloudStepPay(String Price,String ProdID,String ProdName,String importDesc,String Cpinfo)
    {
        String productId = ProdID;
        Log.d("Unity", "ProdID"+ProdID);
        PayParams params = new PayParams();
        params.setPrice(Integer.valueOf(Price));
        params.setProductId(productId);
        params.setProductName(ProdName);
        params.setProductDesc(importDesc);
        params.setOrderId(Cpinfo);
        ZeusPlatform.getInstance().pay(this,params, mOnPayListener);
    }

    public void CallIsExistRewardAD(String adName){
        // When no ad is ready, a load is started and "0" is sent at once. If that load succeeds,
        // onAdLoaded later sends "1", so the game can receive "0" followed by "1".
        if(ZeusRewardVideoAd.getInstance().isReady()){
            Log.d("unity", "CallIsExistRewardAD:true "+adName );
            UnityPlayer.UnitySendMessage("GameMgr","IsExistRewardAD","1");
        }else
        {
            Log.d("unity", "CallIsExistRewardAD:false "+adName );
            ZeusRewardVideoAd.getInstance().load(UnityPlayerActivity.this);
            UnityPlayer.UnitySendMessage("GameMgr","IsExistRewardAD","0");
        }
    }

    public void CallPlayRewardAD(String adName){
        Log.d("CallPlayRewardAD",adName);
        // Loads if needed and then shows. The outcome reaches the game only through the listener
        // registered in onCreate.
        ZeusRewardVideoAd.getInstance().loadAndShow(UnityPlayerActivity.this,adName);
    }

    public void showPrivacyPolicyDetail() {
        Log.d("隐私协议","enter");
        ZeusPlatform.getInstance().showPrivacyPolicyDetail(this);
    }
    public void showUserProtocolDetail() {
        Log.d("用户协议","enter");
        ZeusPlatform.getInstance().showUserProtocolDetail(this);
    }

    public String GetPrivacyPolicyUrl()
    {
        return ZeusPlatform.getInstance().getPrivacyPolicyUrl();
    }
    public String GetUserProtocolUrl(){
        return ZeusPlatform.getInstance().getUserProtocolUrl();
    }


    /**
     * Assigned in onCreate. SendToWXActivity dereferences it without a check.
     */
    private IWXAPI api;
    public void SendToWXActivity(){
        Log.d("Unity", "微信登录UnityPlayerAc" );
        // Without the client installed, a toast is shown and "-2" is sent. Otherwise an auth
        // request with the userinfo scope is sent. Its response is not handled in this class;
        // onResume forwards it once isGetUserInfoSuccess is set and the "userInfo" preferences
        // hold the JSON.
        if(!api.isWXAppInstalled()){
            Toast.makeText(UnityPlayerActivity.this,"您的设备未安装微信客户端",Toast.LENGTH_SHORT).show();
            UnityPlayer.UnitySendMessage("GameMgr","GetWXUserInfoCallBack","-2");
        }else{
            SendAuth.Req req=new SendAuth.Req();
            req.scope= "snsapi_userinfo";
            req.state = "YBrehtona";
            api.sendReq(req);
        }
    }

    /**
     * Reports a dependable account as "userId,userName" via YunbuChannelLoginSuccess. An
     * undependable account sends YunbuChannelLoginFail "0", and an SDK failure sends
     * YunbuChannelLoginFail "1".
     */
    private OnLoginListener mOnLoginListener = new OnLoginListener() {

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            Log.d(TAG, "onLoginSuccess: " + userInfo);
            if (userInfo.isDependableUserId()){
                String userid = userInfo.getUserId();
                String userName=userInfo.getUserName();
                Log.d("unity", "onLoginResult Suc1: " + userid + "," + userName);
                UnityPlayer.UnitySendMessage("GameMgr", "YunbuChannelLoginSuccess", userid + "," + userName);
            }else{
                Log.d("unity", "onLoginResult Suc2:" + "该渠道提供账号为不可靠账号," + "此账号由本机设备号生成");
                UnityPlayer.UnitySendMessage("GameMgr","YunbuChannelLoginFail","0");
            }
        }


        @Override
        public void onLoginFailed(int code, String errMsg) {
            Log.e(TAG, "onLoginFailed: code=" + code + ",msg=" + errMsg);
            Log.d("unity", "onLoginResult Fail ");
            UnityPlayer.UnitySendMessage("GameMgr","YunbuChannelLoginFail","1");
        }
    };


    public void exitSDK(){
        Log.d("unity","exitSDK and notExitAD");
        ZeusPlatform.getInstance().exitGame();
    }

    public void ShowToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void goCamera(){
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(UnityPlayerActivity.this, "evtevo.puzzle.platformer.hardcore.sokoban.pixel.ios.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 66 marks a camera result in onActivityResult.
        startActivityForResult(intent, 66);
    }
    private void goPhotoAlbum(){
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 67);
    }

    private void getPermission() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Tencent handler receives the listener last assigned by DoLoginQQ. It and the Zeus
        // lifecycle see every result before the camera and album branches run.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqloginlistener);
        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
        // From Android N the reported path is the File's own path string. Below N it is the URI's
        // encoded path, which keeps percent-escapes, so a space arrives as %20. Results that are
        // not RESULT_OK send nothing to the game.
        if(requestCode == 66 && resultCode == Activity.RESULT_OK ){
            String photoPath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoPath = String.valueOf(cameraSavePath);
            }else {
                photoPath = uri.getEncodedPath();
            }
            Log.d("拍照返回图片路径:", photoPath);
            UnityPlayer.UnitySendMessage("GameMgr","FileGetTex",photoPath);
        }else if(requestCode == 67 && resultCode == Activity.RESULT_OK ){
            // The picked content URI is converted to a file path by the getPhotoFromPhotoAlbum
            // helper before being sent through the same FileGetTex message as the camera path.
            Uri originUri = data.getData();
            String _photopath=getPhotoFromPhotoAlbum.getRealPathFromUri(this,originUri);
            Log.d("相册返回图片路径:", _photopath);
            UnityPlayer.UnitySendMessage("GameMgr","FileGetTex",_photopath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private static final String TAG = "ContentValues";
    /**
     * Holds the user-info request object created in getUserInfo.
     */
    private com.tencent.connect.UserInfo mInfo;

    private Tencent mTencent;
    /**
     * A new listener replaces the field on every call, so onActivityResult always delivers to the
     * most recent login attempt.
     */
    public void DoLoginQQ() {
        Log.d("Unity", "QQ登录 enter ");
        qqloginlistener = new IUiListener() {
            @Override
            public void onComplete(Object result) {
                Log.d("Unity", "QQ登录onComplete");
                // A null result, an empty JSON object and a missing key all report the same "-1".
                if (result == null) {
                    Log.d("Unity", "QQ登录失败1 ");
                    UnityPlayer.UnitySendMessage("GameMgr","GetQQUserInfoCallBack","-1");
                    return;
                }
                JSONObject jsonResponse = (JSONObject) result;
                if (jsonResponse != null && jsonResponse.length() == 0) {
                    Log.d("Unity", "QQ登录失败2 ");
                    UnityPlayer.UnitySendMessage("GameMgr","GetQQUserInfoCallBack","-1");
                    return;
                }
                Log.d("Unity", "QQ登录成功1 ");
                try {
                    String openid = jsonResponse.getString("openid");
                    String access_token = jsonResponse.getString("access_token");
                    String expires_in = jsonResponse.getString("expires_in");
                    // The openid and token are stored on mTencent before getUserInfo runs, because
                    // getUserInfo builds its request from mTencent.getQQToken().
                    mTencent.setOpenId(openid);
                    mTencent.setAccessToken(access_token, expires_in);
                    Log.d("Unity", "QQ登录openid: " + openid );
                    Log.d("Unity", "QQ登录成功2 ");
                    getUserInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("Unity", "QQ登录失败3 ");
                    UnityPlayer.UnitySendMessage("GameMgr","GetQQUserInfoCallBack","-1");
                }
            }

            @Override
            public void onError(UiError e) {
                Log.d("Unity", "QQ登录失败4 ");
                UnityPlayer.UnitySendMessage("GameMgr","GetQQUserInfoCallBack","-1");
            }

            @Override
            public void onCancel() {
                Log.d("Unity", "QQ登录失败5 ");
                UnityPlayer.UnitySendMessage("GameMgr","GetQQUserInfoCallBack","-1");
            }
        };
        mTencent.login(this, "get_user_info", qqloginlistener);
    }

    /**
     * On success sends "openid,nickname,avatarUrl" via GetQQUserInfoCallBack. Any exception, SDK
     * error or cancel sends "-1" instead.
     */
    private void getUserInfo(){
        Log.d("getUserInfo", "进入" );
        QQToken qqToken = mTencent.getQQToken();
        Log.d("getUserInfo token", qqToken.toString());
        mInfo = new com.tencent.connect.UserInfo(this, qqToken);
        mInfo.getUserInfo(new IUiListener() {
            public void onComplete(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                try {
                    Log.d("getUserInfo", "成功" );
                    String openid = mTencent.getOpenId();
                    Log.d("getUserInfo openid", openid );
                    String nickname = jsonObject.getString("nickname");
                    Log.d("getUserInfo name", nickname );
                    String avatarUrl = jsonObject.getString("figureurl_qq_2");
                    // An empty figureurl_qq_2 falls back to figureurl_qq_1; both branches then
                    // send the same three-field format.
                    if (avatarUrl == null || avatarUrl.isEmpty()){
                        avatarUrl = jsonObject.getString("figureurl_qq_1");
                        UnityPlayer.UnitySendMessage("GameMgr","GetQQUserInfoCallBack",openid+","+nickname+","+avatarUrl);
                    }else {
                        UnityPlayer.UnitySendMessage("GameMgr","GetQQUserInfoCallBack",openid+","+nickname+","+avatarUrl);
                    }
                } catch (Exception e) {
                    Log.d("getUserInfo", "失败"+e.getMessage()+e.getLocalizedMessage());
                    UnityPlayer.UnitySendMessage("GameMgr","GetQQUserInfoCallBack","-1");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                Log.e("getUserInfo onError", uiError.errorMessage+uiError.errorDetail+uiError.errorCode);
                UnityPlayer.UnitySendMessage("GameMgr","GetQQUserInfoCallBack","-1");
            }

            @Override
            public void onCancel() {
                Log.e("getUserInfo onError", "用户取消QQ授权");
                UnityPlayer.UnitySendMessage("GameMgr","GetQQUserInfoCallBack","-1");
            }
        });

    }

    private IUiListener qqloginlistener;

    @Override
    public void onUnityPlayerQuitted()
    {
        // Killing the process ends the app outright once the player reports that it has quit.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    @Override
    public void onUnityPlayerUnloaded()
    {
        // When the player is unloaded, the task moves to the background instead of finishing the
        // activity.
        moveTaskToBack(true);
    }


    public void openAlbum() {
        getPermission();
        // The chosen image reaches the game later as a FileGetTex message from onActivityResult.
        goPhotoAlbum();
    }
    public void openCamera() {
        getPermission();
        goCamera();
    }
    public void sensitiveWordsCheck(String string) {
        Log.d("云步敏感词","sensitiveWordsCheck: " + string);
        // On success the string returned by the SDK is forwarded. On failure the code and message
        // are joined with "_"; for example, code 3 and message "x" become "3_x".
        ZeusPlatform.getInstance().sensitiveWordsCheck(string, ContentType.CHAT, new OnSensitiveWordsCheckListener() {
            @Override
            public void onSuccess(String s) {
                Log.d("云步敏感词","sensitiveWordsCheck验证通过: " + s);

                UnityPlayer.UnitySendMessage("GameMgr","SensitiveWordsCheckSuccess",s);
            }

            @Override
            public void onFailed(int i, String s) {
                Log.d("云步敏感词",i + "sensitiveWordsCheck验证不通过: " + s);
                UnityPlayer.UnitySendMessage("GameMgr","SensitiveWordsCheckFail",i + "_" +s);

            }
        });
    }

    public void  setAgreePrivacyPolicy() {
        // Only ever sets agreement to true; nothing here withdraws it.
        ZeusPlatform.getInstance().setAgreePolicy(true);
    }

    public void  showUserCenter() {
        Log.d("云步用户中心","showUserCenter: ");
        ZeusPlatform.getInstance().showUserCenter(this);
    }

    public int isSupportAccount() {
        // Returns the same answer as isSupportBindAccount, but as 1 or 0 instead of a string.
        if (ZeusPlatform.getInstance().isSupportBindAccount()){
            return  1;
        }
        return  0;
    }

    public void AnalyticsOnEvent(String eventName) {
        ZeusAnalytics.getInstance().customEvent(eventName);
    }

    public void CheckPay() {
        // Each order returned by the query is acknowledged to the platform in list order. The game
        // is not messaged on either the success or the failure path.
        ZeusPlatform.getInstance().queryPayOrderInfo(new OnQueryPayOrderListener() {
            @Override
            public void onQuerySuccess(List<PayOrderInfo> list) {
                for (int i = 0; i < list.size(); i++) {
                    PayOrderInfo order = list.get(i);
                    ZeusPlatform.getInstance().gameReceivePaySuccess(order);
                }
            }

            @Override
            public void onQueryFailed(int errorCode, String errorMsg) {

            }
        });
    }

    public void CallRate(){
        // The store jump is gated by the "showMarket" switch. Its callback only logs, and the game
        // is not told either way.
        if (ZeusPlatform.getInstance().getSwitchState("showMarket")){
            Log.d("tiaozhuan","state:1");
            ZeusPlatform.getInstance().gotoMarket(new OnRewardCallback() {
                @Override
                public void onReward(String extra) {
                    Log.d("tiaozhuan","tiaozhuan ");
                }
            });
        }else {
            Log.d("tiaozhuan","不能跳转商店 ");
        }

    }
}
