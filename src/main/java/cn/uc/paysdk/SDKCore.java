/*
 * Static entry points for a payment SDK that cover initialization, JS-triggered pay setup, pay and
 * exit. The init paths check their arguments and load native code and global variables from the
 * intent extras. A background thread then applies any upgrade, creates dispatchers through
 * DexLoader and runs CheckAndDownload. UpgradeCallback passes the result to startInit, which
 * dispatches InitSdk or JsPay and starts SDKService on success. pay and exitSDK look up
 * dispatchers by command, so they depend on an earlier init having created them. sUpgradeCtrl is
 * shared static state used by these threads, and results reach the caller through
 * SDKCallbackListener while InitLog and PayLog record outcomes.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.SharePreferenceCustom;
import cn.uc.paysdk.dexloader.DexLoader;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.nativeload.NativeHelper;
import cn.uc.paysdk.nativeload.NativeLog;
import cn.uc.paysdk.nativeload.ParamChecker;
import cn.uc.paysdk.service.SDKService;
import cn.uc.paysdk.upgrade.UpgradeController;

public class SDKCore {
	private static final String TAG = "SDKCore_ugpsdk";
	/**
	 * Created lazily by checkUpgrade or by the jsPay thread and then reused;
	 * UpgradeCallback.onSuccessful calls it without a null check, so it must already exist when an
	 * upgrade result arrives.
	 */
	private static UpgradeController sUpgradeCtrl = null;

	private SDKCore() {
	}

	/**
	 * 注册环境（当前为空实现）
	 * 
	 * @param application
	 *            应用Application对象
	 */
	public static void registerEnvironment(Application application) {
	}
	
	/**
	 * Passes the error straight to the listener, with no null check and no catch, unlike
	 * safeNotifyError.
	 */
	private static void reportError(SDKCallbackListener listener,
			SDKError error) {
		listener.onErrorResponse(error);
	}

	/**
	 * SDK初始化
	 * 
	 * @param context
	 *            安卓上下文对象,活动子类
	 * @param intent
	 *            安卓Intent,经过设置后的Extra数据
	 * @param listener
	 *            初始化监听对象,处理SDK回调响应的数据
	 */
	public static void initSDK(final Activity context, Intent intent,
			final SDKCallbackListener listener) throws SDKError {
		Log.d(TAG, "ugpsdk init");
		// Read only in the finally block to decide whether to log a failure, and 0 means none.
		// Codes used: 1 null listener, 2 null context, 5 native load failure, 9 any caught
		// exception.
		int errcode = 0;
		String errmsg = "";
		try {
			if (context != null) {
				ParamChecker.checkActivity(context);
			} else {
				errcode = 2;
				errmsg = "context is null";
				throw new SDKError("context为空!");
			}
			// 初始化监听不能为空
			if (listener == null) {
				errcode = 1;
				errmsg = "listen is null";
				throw new SDKError("初始化回调监听为空!");
			}
			// When the intent has no extras, data is null, native loading and CommonVars.initVars
			// are skipped, and the upgrade thread receives a null bundle.
			final Bundle data = intent.getExtras();
			if (data != null) {
				// 加载NativeHelper
				int soResultCode = NativeHelper.loadNative(context, data);
				// A native load failure only sets errcode 5 for InitLog; init still continues and
				// the listener is not told.
				if (soResultCode != 0) {
					errcode = 5;
					errmsg = "Native So 加载失败";
				}
				// 初始化全局变量
				CommonVars.initVars(context, data);

			}
			// 初始化日志模块
			Logger.init("shell_logs");
			// 启动一个线程进行升级操作
			Thread upgradeThread = new Thread(new Runnable() {
				public void run() {
					checkUpgrade(context, data, false, listener);
				}
			});
			upgradeThread.start();
		} catch (Exception e) {
			errcode = 9;
			errmsg = "初始化准备参数过程出错:";
			if (!TextUtils.isEmpty(e.getMessage())) {
				errmsg += e.getMessage();
			}
			if (listener == null) {
				throw new SDKError(errmsg, -258);
			}
			listener.onErrorResponse(new SDKError(errmsg, -258));

		} finally {
			// Runs on both success and failure, so GAME_ID is taken from the intent even when the
			// checks failed early.
			if (intent != null) {
				CommonVars.GAME_ID = intent.getStringExtra("game_id");
			}
			// InitLog.start is called on every path; InitLog.fail is added only when an error code
			// and message were set, for example errcode 5 even though init went on.
			InitLog.start(SharePreferenceCustom.getUserdata(context,
					CommonVars.SDK_VERSION));
			if (errcode > 0 && !TextUtils.isEmpty(errmsg)) {
				InitLog.fail(SharePreferenceCustom.getUserdata(context,
						CommonVars.SDK_VERSION), errcode, errmsg);
			}
		}
	}

	public static void setDebugMode(boolean debug) {
		CommonVars.debugMode = debug;
	}

	/**
	 * 充值
	 * 
	 * @param context
	 *            安卓上下文对象,活动子类
	 * @param payInfo
	 *            充值信息
	 * @param intent
	 *            安卓Intent,经过设置后的Extra数据
	 * @param listener
	 *            初始化监听对象,处理SDK回调响应的数据
	 */
	public static void jsPay(final Activity context, String payInfo,
			Intent intent, final SDKCallbackListener listener) throws Exception {
		// The argument checks differ in outcome: a null listener is thrown, while a missing intent
		// or empty payInfo is reported to the listener with code 4096.
		ParamChecker.checkActivity(context);
		if (listener == null) {
			throw new SDKError("初始化回调监听为空!");
		}
		if (context == null) {
			listener.onErrorResponse(new SDKError("初始化上下文对象为空!"));
			return;
		}
		if (intent == null) {
			listener.onErrorResponse(new SDKError("初始化Intent对象为空!", 4096));
			return;
		}
		if (TextUtils.isEmpty(payInfo)) {
			listener.onErrorResponse(new SDKError("PayInfo数据为空!", 4096));
			return;
		}
		ParamChecker.checkPayInfo(payInfo, intent);

		final Bundle data = intent.getExtras();
		// Pay info is put into the extras bundle so that native loading, CommonVars.initVars and
		// the later JsPay dispatch all see it.
		data.putString("pay_info", payInfo);
		// 加载NativeHelper
		int soResultCode = NativeHelper.loadNative(context, data);
		// Unlike initSDK, a native load failure stops here with code 4114 and the load result in
		// the message.
		if (soResultCode != 0) {
			listener.onErrorResponse(new SDKError("so 初始化失败! code="
					+ soResultCode, 4114));
			return;
		}
		// 初始化全局变量
		CommonVars.initVars(context, data);
		// 初始化日志模块
		Logger.init("shell_logs");
		// Same steps as checkUpgrade with isJsInvoke true, so startInit later dispatches
		// Commands.JsPay instead of InitSdk.
		Thread upgradeThread = new Thread(new Runnable() {
			public void run() {
				// 创建升级控制器
				if (sUpgradeCtrl == null) {
					sUpgradeCtrl = new UpgradeController(context);
				}
				sUpgradeCtrl.applyUpgrade();
				// A null result from createDispatchers means the core module did not load, and no
				// upgrade check is attempted.
				if (DexLoader.getInstance2().createDispatchers() != null) {
					IDispatcher dispatcher = DexLoader.getInstance2()
							.getDispatcherByCommand(Commands.CheckAndDownload);
					if (dispatcher == null) {
						// 检查升级控制获取失败
						NativeLog.warn(TAG, 5007, "获取检查升级模块失败");
						Logger.markFail("upgrade", "upgrade.load_module_error",
								CommonVars.GAME_ID);
						// Without a CheckAndDownload dispatcher the upgrade check is skipped and
						// init proceeds with the modules already loaded.
						startInit(context, data, true, listener);
					} else {
						NativeLog.info(TAG, "开始调用检查升级接口：CheckAndDownload");
						dispatcher.invoke(Commands.CheckAndDownload, data,
								context, new UpgradeCallback(context, data,
										true, listener));
					}
				} else {
					Logger.markFail("init", "init.load_module_error",
							CommonVars.GAME_ID);
					// 模块加载失败：核心模块加载失败
					NativeLog.warn(TAG, 5008, "加载模块失败!");
					InitLog.fail(SharePreferenceCustom.getUserdata(context,
							CommonVars.SDK_VERSION), 6,
							"jspay 加载核心模块失败1!");
					reportError(listener, new SDKError("加载模块失败!"));
				}
			}
		});
		upgradeThread.start();
	}

	/**
	 * 充值
	 * 
	 * @param context
	 *            安卓上下文对象,活动子类
	 * @param intent
	 *            安卓Intent,经过设置后的Extra数据
	 * @param payResponse
	 *            回调监听,处理返回的数据,支付成功后的处理于这里处理
	 */
	public static void pay(final Activity context, Intent intent,
			final SDKCallbackListener payResponse) throws Exception {
		// The finally block calls PayLog.start on every call, including the null-callback case
		// that throws 4100.
		try {
			// A missing callback can only be thrown. Other missing inputs are reported through
			// safeNotifyError with codes 4101 to 4103 and PayLog.openFail codes 2 to 4.
			if (payResponse == null) {
				PayLog.openFail(1, "callBack is null");
				throw new SDKError("callBack is null", 4100);
			} else if (context == null) {
				PayLog.openFail(2, "context is null");
				safeNotifyError(new SDKError("context is null", 4101),
						payResponse);
				return;
			} else if (intent == null) {
				PayLog.openFail(3, "intent is null");
				safeNotifyError(new SDKError("intent is null", 4102),
						payResponse);
				return;
			} else if (intent.getExtras() == null) {
				PayLog.openFail(4, "params is null");
				safeNotifyError(new SDKError("params is null", 4103),
						payResponse);
				return;
			}
			// Setting this is what lets a later exitSDK pass its null check.
			CommonVars.context = context;
			Bundle data = intent.getExtras();
			IDispatcher dispatcher = DexLoader.getInstance2()
					.getDispatcherByCommand(Commands.Pay);
			// A null Pay dispatcher means no successful init created the dispatchers; this is
			// reported as 4097.
			if (dispatcher == null) {
				PayLog.openFail(6, "plugin load error");
				NativeLog.error(TAG, 5011, "SDK未初始化成功，请重新初始化!");
				safeNotifyError(new SDKError("SDK未初始化成功，请重新初始化!", 4097),
						payResponse);
				return;
			}
			dispatcher.invoke(Commands.Pay, data, context,
					new SDKCallbackListener() {
						public void onSuccessful(int statusId,
								final Response response) {
							// Status 4111 is only logged as openSuc and is not forwarded; every
							// other status is logged as a pay success and passed to the caller.
							if (statusId == 4111) {
								PayLog.openSuc();
							} else {
								PayLog.paySuc(response);
								payResponse.onSuccessful(statusId, response);
							}
						}

						public void onErrorResponse(SDKError error) {
							// Error 4112 is only logged as an open failure; every other error,
							// including null, is logged by payFail and passed to the caller.
							if (error != null && error.getCode() == 4112) {
								PayLog.openFail(error.getCode(),
										error.getMessage());
							} else {
								PayLog.payFail(error);
								payResponse.onErrorResponse(error);
							}
						}
					});
		} finally {
			PayLog.start();
		}
	}

	/**
	 * 退出SDK，包括所有资源的释放
	 * 
	 * @param context
	 *            安卓上下文对象,活动子类
	 */
	public static void exitSDK(Activity context) {
		// The whole exit step is skipped while CommonVars.context is null.
		if (CommonVars.context != null) {
			// exit command:
			IDispatcher dispatcher = DexLoader.getInstance2()
					.getDispatcherByCommand(Commands.ExitSdk);
			try {
				if (dispatcher != null) {
					// ExitSdk gets no data, context or listener, and SDKService is stopped even
					// when no dispatcher exists.
					dispatcher.invoke(Commands.ExitSdk, null, null, null);
				}
				Intent serviceIntent = new Intent(CommonVars.context,
						SDKService.class);
				CommonVars.context.stopService(serviceIntent);
			} catch (Exception e) {
				// Exceptions from the dispatcher or from stopService are printed and swallowed, so
				// exitSDK does not throw from here.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检查升级以后的操作
	 * 
	 * @param context
	 * @param data
	 * @param isJsInvoke
	 * @param listener
	 */
	private static void startInit(final Activity context, final Bundle data,
			final boolean isJsInvoke, final SDKCallbackListener listener) {
		try {
			SdkListener sl = SdkListener.getSdkListener();
			sl.init(context);
			Commands initCM = Commands.InitSdk;
			// isJsInvoke selects JsPay for the jsPay flow and InitSdk otherwise.
			if (isJsInvoke) {
				initCM = Commands.JsPay;
			}
			IDispatcher dispatcher = DexLoader.getInstance2()
					.getDispatcherByCommand(initCM);
			if (dispatcher == null) {
				NativeLog.error(TAG, 5012, "获取不到初始化函数!");
				InitLog.fail(SharePreferenceCustom.getUserdata(context,
						CommonVars.SDK_VERSION), 6, "dispatcher is null");
				safeNotifyError(new SDKError("获取不到初始化函数!"), listener);
				return;
			}
			dispatcher.invoke(initCM, data, context, new SDKCallbackListener() {
				public void onSuccessful(int statusId, final Response response) {
					// Status 4113 skips starting SDKService and the caller callback; InitLog.suc
					// and clearing the saved user data happen for every success status.
					if (statusId != 4113) {
						NativeLog.info(TAG, "初始化成功，启动SDKService!");
						Intent serviceIntent = new Intent(context,
								SDKService.class);
						context.startService(serviceIntent);
						listener.onSuccessful(statusId, response);
					}
					InitLog.suc(SharePreferenceCustom.getUserdata(context,
							CommonVars.SDK_VERSION));
					// The user data under SDK_VERSION is read for InitLog.suc first, then
					// overwritten with an empty string.
					SharePreferenceCustom.saveUserdata(context,
							CommonVars.SDK_VERSION, "");
				}

				@Override
				public void onErrorResponse(SDKError error) {
					NativeLog.error(TAG, 5013, "初始化SDK过程失败!");
					// 初始化失败，直接触发失败回调
					listener.onErrorResponse(error);
					InitLog.fail(SharePreferenceCustom.getUserdata(context,
							CommonVars.SDK_VERSION), 8, "plugin run error");
				}
			});
		} catch (Exception e) {
			// Any exception during lookup or dispatch is logged with code 9 and reported with a
			// generic message; safeNotifyError keeps a throwing listener from escaping.
			NativeLog.error(TAG, 5013, e.getMessage());
			InitLog.fail(SharePreferenceCustom.getUserdata(context,
					CommonVars.SDK_VERSION), 9, e.getMessage());
			safeNotifyError(new SDKError("初始化SDK过程失败!"), listener);
		}
	}

	/**
	 * 检查升级
	 * 
	 * @param context
	 * @param data
	 * @param isJsInvoke
	 * @param listener
	 */
	static void checkUpgrade(final Activity context, final Bundle data,
			final boolean isJsInvoke, final SDKCallbackListener listener) {

		if (sUpgradeCtrl == null) {
			sUpgradeCtrl = new UpgradeController(context);
		}
		// applyUpgrade runs before createDispatchers, so the dispatchers are built from whatever
		// the upgrade step has applied.
		sUpgradeCtrl.applyUpgrade();
		if (DexLoader.getInstance2().createDispatchers() != null) {
			IDispatcher dispatcher = DexLoader.getInstance2()
					.getDispatcherByCommand(Commands.CheckAndDownload);

			if (dispatcher == null) {
				// 检查升级控制获取失败
				NativeLog.warn(TAG, 5007, "获取检查升级模块失败");
				Logger.markFail("upgrade", "upgrade.load_module_error",
						CommonVars.GAME_ID);
				startInit(context, data, isJsInvoke, listener);
			} else {
				NativeLog.info(TAG, "开始调用检查升级接口：CheckAndDownload");
				// UpgradeCallback carries the same arguments, so either result of the check can
				// lead into startInit.
				dispatcher.invoke(Commands.CheckAndDownload, data, context,
						new UpgradeCallback(context, data, isJsInvoke, listener));
			}
		} else {
			NativeLog.warn(TAG, 5008, "加载模块失败!");
			reportError(listener, new SDKError("加载模块失败!"));
			InitLog.fail(SharePreferenceCustom.getUserdata(context,
					CommonVars.SDK_VERSION), 6, "核心插件加载失败");
		}
	}

	/**
	 * 检查升级回调
	 * 
	 */
	static class UpgradeCallback implements SDKCallbackListener {

		/**
		 * Kept so that the upgrade result can resume init with the same activity, extras, listener
		 * and command choice.
		 */
		private final Activity activity;
		private final Bundle data;
		private final SDKCallbackListener listener;
		private final boolean isJsInvoke;

		public UpgradeCallback(Activity activity, Bundle data,
				boolean isJsInvoke, SDKCallbackListener listener) {
			super();
			this.activity = activity;
			this.data = data;
			this.listener = listener;
			this.isJsInvoke = isJsInvoke;
		}

		@Override
		public void onSuccessful(int statusId, Response response) {
			NativeLog.info(TAG, "检查升级成功!");
			Logger.markSuccess("upgrade", CommonVars.GAME_ID);
			// On status 1 the upgrade is applied again and DexLoader is destroyed, reinitialized
			// and given new dispatchers before init. Any other status goes straight to init.
			if (statusId == 1) {
				// 加载写入的升级模块
				sUpgradeCtrl.applyUpgrade();
				DexLoader.destroy();
				// 重启并初始化dexloader
				if (DexLoader.getInstance2().init()) {

					if (DexLoader.getInstance2().createDispatchers() != null) {
						// 开始初始化
						startInit(activity, data, isJsInvoke, listener);
					} else {
						InitLog.fail(SharePreferenceCustom.getUserdata(
								activity, CommonVars.SDK_VERSION), 6,
								"升级后加载核心模块失败!");
						reportError(listener, new SDKError("加载核心模块失败!"));
					}
				} else {
					InitLog.fail(SharePreferenceCustom.getUserdata(activity,
							CommonVars.SDK_VERSION), 6,
							"升级后加载核心模块失败!");
					reportError(listener, new SDKError("加载核心模块失败!"));
				}
			} else {
				startInit(activity, data, isJsInvoke, listener);
			}
		}

		@Override
		public void onErrorResponse(SDKError error) {
			// A failed upgrade check does not stop init; it proceeds with the modules already
			// loaded.
			startInit(activity, data, isJsInvoke, listener);
		}
	}

	/**
	 * A null listener is ignored, and any Throwable from the callback is caught and only its
	 * message logged, so reporting an error cannot throw into the caller's flow.
	 */
	private static void safeNotifyError(SDKError sdkError,
			SDKCallbackListener payResponse) {
		if (payResponse != null) {
			try {
				payResponse.onErrorResponse(sdkError);
			} catch (Throwable t) {
				NativeLog.info(TAG, t.getMessage());
			}
		}
	}
}
