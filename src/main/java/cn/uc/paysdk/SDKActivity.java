/*
 * Hosts module screens on behalf of SDK modules. onCreate matches the full-screen mode of the
 * Activity held in CommonVars.context and, in permission mode, attaches a permission bridge. It
 * then hands this Activity and the launch Bundle to the dispatcher named by the Bundle's "from"
 * value. It finishes if no dispatcher is found or if it is being recreated from saved state.
 * Whoever holds the Activity can register a CallbackListener through setListener; lifecycle steps,
 * back presses, activity results and permission results then reach that listener as numeric codes
 * with an optional Bundle. Without a listener, none of these are forwarded.
 */
package cn.uc.paysdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.dexloader.DexLoader;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IActivityControl;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.bridge.IProxyBridge;
import cn.uc.paysdk.face.listener.CallbackListener;
import cn.uc.paysdk.face.permission.IPermissionRequest;
import cn.uc.paysdk.face.permission.PermissionProxy;
import cn.uc.paysdk.nativeload.NativeLog;

/**
 * <Pre>
 * Description
 * sdk公用的Activity，按启动参数将界面交给对应模块的分发器处理
 * 通过setListener(IActivityControl)设置监听器，用于分发Activity事件
 * </Pre>
 */
public class SDKActivity extends Activity implements IActivityControl {
    private static final String TAG = "SdkActivity";

    /**
     * 权限回调模式key
     */
    private static final String EXTRA_REQUEST_MODE = "requestMode";
    /**
     * 回调方式-请求权限Activity回调
     */
    private static final int REQUEST_MODE_PERMISSION = 1;
    /**
     * 回调方式-默认执行onActivityCallback方式
     */
    private static final int REQUEST_MODE_DEFAULT = 0;

    /**
     * 权限请求代理接口
     */
    private IProxyBridge proxyBridge = null;

    /**
     * 监听器，用于回调
     */
    private CallbackListener<Boolean, Bundle> listener = null;

    /**
     * 宿主Activity全屏时，当前Activity也全屏显示
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate adds content, which is why
        // this and the fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When the context is null, the window is left unchanged.
        if (isFullScreen((Activity) CommonVars.context)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // 界面自适应（防止遮挡虚拟按键）
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        getWindow().getDecorView().setDrawingCacheEnabled(true);

        Intent curIntent = getIntent();
        if (null != curIntent) {
            // 默认是0
            int reqPermission = curIntent.getIntExtra(EXTRA_REQUEST_MODE, REQUEST_MODE_DEFAULT);
            // The permission request implementation is attached only in permission mode and only
            // when it implements IProxyBridge; otherwise proxyBridge stays null.
            if (reqPermission == REQUEST_MODE_PERMISSION) {
                IPermissionRequest request = PermissionProxy.getInstance().getRequestImpl();

                if (request instanceof IProxyBridge) {
                    this.proxyBridge = (IProxyBridge) request;
                    this.proxyBridge.attach(this);
                }
            }
        }

        // With saved state present, the activity finishes instead of dispatching again.
        if (null == savedInstanceState) {
            Bundle bundle = getIntent().getBundleExtra("data");
            String from = bundle.getString("from");
            // The "from" string selects which loaded module's dispatcher receives ActivityCallback
            // together with this Activity; if there is no match, the activity closes.
            IDispatcher dispatcher = DexLoader.getInstance2().getDispatcherByJar(from);
            if (null != dispatcher) {
                dispatcher.invoke(Commands.ActivityCallback, bundle, this, null);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    // 该函数判断Activity是否全屏
    public static boolean isFullScreen(Activity activity) {
        if (activity != null) {
            // True only when the FLAG_FULLSCREEN bit is set in the window's flags; a null activity
            // counts as not full screen.
            int FLAG_FULLSCREEN = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            int flag = activity.getWindow().getAttributes().flags;
            if ((flag & FLAG_FULLSCREEN) == FLAG_FULLSCREEN) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setListener(CallbackListener<Boolean, Bundle> newLsn) {
        // Replaces any earlier listener; passing null stops all forwarding.
        this.listener = newLsn;
    }

    @Override
    protected void onResume() {
        NativeLog.debug(TAG, "==onResume==");
        if (null != this.listener) {
            // Each lifecycle hook sends its own fixed code before calling super: 9 here, 10 in
            // onPause, 2 in onDestroy and 6 in finish.
            listener.callback(9, null);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        NativeLog.debug(TAG, "==onPause==");
        if (null != this.listener)
            this.listener.callback(10, null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        NativeLog.debug(TAG, "==onDestroy==");
        if (null != this.listener)
            this.listener.callback(2, null);
        super.onDestroy();
    }

    @Override
    public void finish() {
        NativeLog.debug(TAG, "==finish==");
        // The finish() calls in onCreate also pass through here, so a listener set during dispatch
        // still receives code 6.
        if (null != this.listener)
            this.listener.callback(6, null);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        NativeLog.debug(TAG, "==onBackPressed==");
        // super is not called, so the back key alone never closes this activity; the listener
        // receives code 14 and decides what to do.
        if (this.listener != null) {
            this.listener.callback(14, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NativeLog.debug(TAG, "==onKeyDown==");
        // super is not called, and false is returned whether or not code 14 was sent.
        if (null != listener && keyCode == KeyEvent.KEYCODE_BACK) {
            listener.callback(14, null);
            return false;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called. requestCode, resultCode and, only for non-null data, its extras
        // under "data" are sent together as code 13.
        if (null != listener) {
            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", requestCode);
            bundle.putInt("resultCode", resultCode);
            if (null != data) {
                bundle.putBundle("data", data.getExtras());
            }
            listener.callback(13, bundle);
        }
    }

    /**
     * 权限回调方式，android.content.pm.PackageManager.PERMISSION_GRANTED 表示有权限
     *
     * @param requestCode  请求码
     * @param permissions  需请求的权限集合
     * @param grantResults 请求结果集合
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults){
        Log.d(TAG, "==onRequestPermissionsResult==");
        // The raw arrays are forwarded as code 15 before the result is passed on to super.
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", requestCode);
            bundle.putStringArray("permissions", permissions);
            bundle.putIntArray("grantResults", grantResults);
            listener.callback(15, bundle);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
