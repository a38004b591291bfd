/*
 * Lazily builds one ISdk for the shared loader instance. createSdk reads the SDK info file,
 * releases the asset "lib" directory into the app's private data directory, and loads the delegate
 * class from there with a DexClassLoader. It then wraps that delegate in a dynamic proxy that
 * implements GameSdk's interfaces, so every ISdk call goes to the delegate's InvocationHandler.
 * The delegate receives a fresh GameSdk, the Application and a log recorder that forwards to
 * LogUtil. On any failure a ShellStatus entry is recorded and null is returned.
 */
package cn.uc.gamesdk.loader;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;

import cn.gundam.sdk.shell.ILogRecorder;
import cn.gundam.sdk.shell.ISdk;
import cn.gundam.sdk.shell.loader.SdkLoader;
import cn.gundam.sdk.shell.util.StorageUtils;
import cn.uc.gamesdk.GameSdk;
import cn.uc.gamesdk.log.EventReporter;
import cn.uc.gamesdk.log.LogUtil;
import cn.uc.gamesdk.log.ShellStatus;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * <b>任务：</b>单例模式，负责释放拆分包并用DexClassLoader加载，通过代理完成与宿主之间的通信
 * @see cn.gundam.sdk.shell.loader.SdkLoader
 * @see cn.gundam.sdk.shell.ISdk
 * @see cn.gundam.sdk.shell.ILogRecorder
 * @see cn.uc.gamesdk.log.LogUtil
 */
public class GameSdkLoader extends SdkLoader {
	/**
	 * 空字符串
	 */
	protected static final String EMPTY = "";
	/**
	 * 委托的类名字
	 */
	private static final String DELEGATE_CLASS_NAME = "cn.gundam.sdk.shell.GameSdkDelegate";
	/**
	 * 类名简称，用于log
	 */
	private static final String TAG = GameSdkLoader.class.getSimpleName();
	/**
	 * 拆分出的sdk_info.txt的文件路径默认值
	 */
	private static final String SDK_INFO_PATH = EMPTY + File.separator + "config" + File.separator + "sdk_info.txt";
	/**
	 * lib_dir包的默认值
	 */
	private static final String LIB_DIR = EMPTY + File.separator + "lib";
	/**
	 * 缓存的sdk实例
	 */
	private ISdk sdk = null;

	/**
	 * Protected so that only subclasses and InstanceHolder construct it; callers use getInstance.
	 */
	protected GameSdkLoader() {
	}

	/**
	 * The holder class is initialized on first access, so the instance is created lazily and
	 * exactly once under JVM class-initialization rules.
	 */
	public static final SdkLoader getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * When creation fails the field stays null, so the next call runs createSdk again instead of
	 * caching the failure.
	 */
	@Override
	public ISdk getSdk(final Application application) {
		if (sdk == null) {
			sdk = createSdk(application);
		}
		return sdk;
	}

	@TargetApi(14)
	private final ISdk createSdk(final Application application) {
		// This local shadows the field; only getSdk stores the result into the field.
		ISdk sdk = null;
		final ILogRecorder logger = createLogRecorder();
		// Runs before the paths below are built from the inherited sdkDirName.
		loadSdkInfo(application, SDK_INFO_PATH, logger);
		// The target sits beside the files directory, e.g. "/data/data/<pkg>/<sdkDirName>/lib".
		final String libDir = application.getFilesDir().getParent() + File.separator + sdkDirName + File.separator + "lib";
		// The loader is attempted only when the release reports success; otherwise the "release"
		// status is recorded and null is returned.
		final boolean release = releaseAssets(application.getAssets(), LIB_DIR, libDir, EMPTY, false);
		if (release) {
			final String loaderApk = libDir + File.separator + EMPTY;
			// DexClassLoader writes optimized dex here, so the directory is created first if it is
			// missing.
			final String dexOutputDir = application.getCacheDir() + File.separator + sdkDirName + File.separator + "odex";
			final File dexOutputDirFile = new File(dexOutputDir);
			if (!dexOutputDirFile.exists()) {
				dexOutputDirFile.mkdirs();
			}
			// If the released file is absent, nothing is loaded and null is returned without
			// recording any status.
			if (new File(loaderApk).exists()) {
				final ClassLoader origLoader = application.getClassLoader();
				// The native library path is the app's own lib directory. Parent-first delegation
				// to the application loader makes ISdk, ILogRecorder and GameSdk resolve to the
				// host's classes, which the casts below rely on.
				final ClassLoader targetLoader = new DexClassLoader(loaderApk, dexOutputDir, application.getFilesDir().getParent() + File.separator + "lib", origLoader);
				try {
					final Class<?> delegateClass = targetLoader.loadClass(DELEGATE_CLASS_NAME);
					// The delegate must declare a public (Object, Context, ILogRecorder)
					// constructor, because getConstructor finds only public ones.
					final Constructor<?> constructor = delegateClass.getConstructor(new Class<?>[] { Object.class, Context.class, ILogRecorder.class });
					final GameSdk yourApiImpl = new GameSdk();
					final InvocationHandler delegate = (InvocationHandler) constructor.newInstance(yourApiImpl, application, logger);
					// 以GameSdk实现的接口生成代理，调用转交给加载出的委托类
					final Class<?>[] interfaces = yourApiImpl.getClass().getInterfaces();
					// getInterfaces returns only interfaces GameSdk declares directly, so ISdk
					// must be among them. Otherwise the cast throws and the catch below handles
					// it.
					sdk = (ISdk) Proxy.newProxyInstance(targetLoader, interfaces, delegate);

					LogUtil.debug(TAG, "loadJava", EMPTY);
					LogUtil.reportStatus(101);

				} catch (final Exception e) {
					// Any reflection or cast failure ends here. The root-directory size is logged
					// as the error text, "proxy" is recorded, and sdk stays null.
					e.printStackTrace();
					final long libLen = StorageUtils.getSize(StorageUtils.getRootDir());
					final String diff = EMPTY + libLen;
					ShellStatus.record("proxy");
					LogUtil.error(TAG, "loadJava", diff, e, 2);
				}
			}
		} else {
			ShellStatus.record("release");
		}
		return sdk;
	}

	/**
	 * Adapts each ILogRecorder call onto LogUtil's static methods, so code loaded through the
	 * separate class loader logs through the host's LogUtil.
	 */
	private ILogRecorder createLogRecorder() {
		return new ILogRecorder() {
			@Override
			public void d(final String tag, final String methodSimpleName, final String content) {
				LogUtil.debug(tag, methodSimpleName, content);
			}

			@Override
			public void i(final String tag, final String methodSimpleName, final String content) {
				LogUtil.info(tag, methodSimpleName, content);
			}

			@Override
			public void w(final String tag, final String methodSimpleName, final String text, final Exception e) {
				LogUtil.warn(tag, methodSimpleName, text, e);
			}

			@Override
			public void e(final String tag, final String methodSimpleName, final String text, final Exception e, final int level) {
				LogUtil.error(tag, methodSimpleName, text, e, level);
			}

			@Override
			public void reportStatus(final int status) {
				LogUtil.reportStatus(status);
			}

			@Override
			public void reportStatusWithCost(final int status, final long cost) {
				LogUtil.reportStatusWithCost(status, cost);
			}

			@Override
			public void reportAnalysis(final int status, final Map<String, String> map) {
				LogUtil.reportAnalysis(status, map);
			}

			@Override
			public void statEv(final String arg0, final String arg1, final long arg2) {
				// This is the only forwarding method that catches exceptions; the others let
				// LogUtil failures propagate to the caller.
				try {
					EventReporter.statEv(arg0, arg1, arg2);
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Holds the singleton so it is built on first getInstance call rather than when GameSdkLoader
	 * loads.
	 */
	private static final class InstanceHolder {
		public static final SdkLoader INSTANCE = new GameSdkLoader();
	}
}
