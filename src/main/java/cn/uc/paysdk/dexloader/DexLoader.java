package cn.uc.paysdk.dexloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import cn.uc.paysdk.SdkListener;
import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.VersionUtil;
import cn.uc.paysdk.nativeload.NativeLog;
import cn.uc.paysdk.nativeload.OdexVerifier;
import cn.uc.paysdk.nativeload.ParamChecker;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.store.RexPathStore;

import dalvik.system.DexClassLoader;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

public class DexLoader {

	/**
	 * Megabytes handed to ParamChecker.hasEnoughSpace before entry.xml is copied; the jar copy
	 * uses requiredMemoryMb instead.
	 */
	private static final int MIN_MEMORY_MB = 1;
	private static final String ENTRY_XML_NAME = "entry.xml";
	private static final String LOG_TAG = "DexLoader";

	private static final String ROOT_DIR_NAME = "UCPaySDK";
	private static final String JARS_DIR_NAME = "jars";
	private static final String ODEX_DIR_NAME = "odex";
	private static final String APK_DIR_NAME = "apk";

	private static DexLoader instance = null;
	private String jarDirPath;
	private String xmlFilePath;
	private String optimizedDirPath;
	private String assetJarDir;
	private Context context = null;
	/**
	 * Values are looked up as keys of dispatcherByJar, which is keyed by core name, so each value
	 * must equal a core name from coreInfoMap.
	 */
	private HashMap<Commands, String> commandJarMap = null;
	private LinkedHashMap<String, EntryXmlParser.EntryInfo> coreInfoMap = null;// 顺序很重要，放在最内部的lib要最先加载
	private HashMap<String, IDispatcher> dispatcherByJar = null;
	private HashMap<Commands, IDispatcher> dispatcherByCommand = null;
	/**
	 * Counts rebuild attempts; recreateDispatchers only rebuilds while this is below 1, so one
	 * instance gets one retry.
	 */
	private int retryCount = 0;
	/**
	 * Default of 2 MB, replaced by the figure parsed from entry.xml before the jars are copied.
	 */
	private int requiredMemoryMb = 2;
	private boolean jarsLoaded = false;
	private AssetManager assets = null;
	/**
	 * Becomes true once clearCachedFiles has run, and is passed to OdexVerifier.verify for every
	 * core checked afterwards.
	 */
	private boolean resetDone = false;

	/**
	 * If CommonVars.context is still null here, the paths stay unset; createDispatchers calls init
	 * again before using them.
	 */
	private DexLoader() {
		this.retryCount = 0;
		init();
	}

	/**
	 * 获取DexLoader单例
	 */
	synchronized public static DexLoader getInstance2() {
		if (instance == null) {
			instance = new DexLoader();
		}
		return instance;
	}

	/**
	 * Dropping the instance means the next getInstance2 builds a fresh one, with retryCount back
	 * at 0 and nothing loaded.
	 */
	public synchronized static void destroy() {
		if (instance != null)
			instance.reset(); // 资源回收
		instance = null;
	}

	/**
	 * Example: with a files dir of /data/x/files, the odex cache becomes
	 * /data/x/files/UCPaySDK/jars/odex and the asset prefix becomes UCPaySDK/jars/. Returns false,
	 * touching nothing, when no context is set.
	 */
	public boolean init() {

		boolean result = false;
		if (CommonVars.context != null) {
			this.context = CommonVars.context.getApplicationContext();
			this.assets = context.getAssets();
			// UCPaySDK/jars/odex目录用来缓存odex
			optimizedDirPath = context.getFilesDir() + File.separator
					+ ROOT_DIR_NAME + File.separator + JARS_DIR_NAME
					+ File.separator + ODEX_DIR_NAME;
			File optimizeFolder = new File(optimizedDirPath);
			if (!optimizeFolder.exists()) {
				optimizeFolder.mkdirs();
			}

			assetJarDir = ROOT_DIR_NAME + File.separator + JARS_DIR_NAME
					+ File.separator;
			result = true;
			NativeLog.i(LOG_TAG, "init");
		} else {
			NativeLog.i(LOG_TAG, "noinit");
		}

		return result;
	}

	/**
	 * Either branch sets the same directory, <files>/UCPaySDK/jars; the stored rex path only
	 * changes the log message.
	 */
	private void updateJarPath() {
		String rexPath = RexPathStore.getRexPath();
		if (TextUtils.isEmpty(rexPath)) { // rexPath为空, 使用Data目录
			this.jarDirPath = context.getFilesDir().getAbsolutePath()
					+ File.separator + ROOT_DIR_NAME + File.separator
					+ JARS_DIR_NAME;
			NativeLog.i("setJarPath", "使用目录jar->" + this.jarDirPath);
		} else {
			this.jarDirPath = context.getFilesDir().getAbsolutePath()
					+ File.separator + ROOT_DIR_NAME + File.separator
					+ JARS_DIR_NAME;
			NativeLog.i("setJarPath", "使用资源目录jar->" + this.jarDirPath);
		}
	}


	/**
	 * Deletes only plain files in the jars and odex directories, so the odex subdirectory
	 * survives. Missing directories are created. Because entry.xml lives in the jars directory,
	 * the next shouldReleaseXml returns true.
	 */
	private void clearCachedFiles(boolean beUsingSDCard) {
		NativeLog.i("clearRexData", "资源需要重置");

		// 清空rexPath字段
		RexPathStore.setRexPath("");
		updateJarPath();
		updateXmlPath();

		// 删除jars目录下的文件
		File dest = new File(jarDirPath);
		if (dest != null) {
			if (dest.exists()) {
				File[] files = dest.listFiles();
				if (files != null) {
					for (File f : files) {
						if (f.isFile()) {
							f.delete();
						}
					}
				}
			} else {
				dest.mkdirs();
			}
		}

		// 删除jars目录下ODEX目录的文件
		File optimizeFolder = new File(optimizedDirPath);
		if (optimizeFolder != null) {
			if (optimizeFolder.exists()) {
				File[] files = optimizeFolder.listFiles();
				if (files != null) {
					for (File f : files) {
						if (f.isFile()) {
							f.delete();
						}
					}
				}
			} else {
				optimizeFolder.mkdirs();
			}
		}
		resetDone = true;
	}

	/**
	 * Needs xmlFilePath set by updateXmlPath. It never returns false itself; a bad or missing file
	 * surfaces as an IOException or XmlPullParserException for createDispatchers to catch.
	 */
	private boolean loadXmlConfig() throws IOException, XmlPullParserException {
		EntryXmlParser parser = new EntryXmlParser();
		parser.parse(xmlFilePath);
		commandJarMap = parser.getCommandJarMap();
		coreInfoMap = parser.getCoreInfoMap();
		requiredMemoryMb = parser.getRequiredMemoryMb();
		return true;
	}

	private boolean shouldReleaseXml() {
		boolean needResetUI;
		File xml = new File(xmlFilePath);
		// 文件不存在或者长度为0，都需要重新释放
		needResetUI = !xml.exists() || xml.length() == 0;
		if (needResetUI) {
			if (TextUtils.isEmpty(RexPathStore.getRexPath())) {
				NativeLog.i("needResetUI", "没有进行过资源释放");
			} else {
				NativeLog.e("needResetUI", "已释放的资源文件中缺少entry.xml文件");
			}
		} else {
			try {
				EntryXmlParser parser = new EntryXmlParser();
				parser.parse(xmlFilePath);
				String ve = parser.getVersion();
				NativeLog.i("needResetUI", "xml_ver:" + ve + " dexloader_ver:7.0.0.0 ");
				if (VersionUtil.versionCompare(ve, "7.0.0.0") < 0)
					needResetUI = true;
			} catch (XmlPullParserException e) {
				// 读取不了说明xml文件有错 不要覆盖
				Logger.markError(
						"init",
						"init.module_xml_parse_error",
						CommonVars.GAME_ID);
				NativeLog.e("needResetUI", "entry.xml文件XML解析错误!");
			} catch (Throwable t) {
				Logger.markError(
						"init",
						"init.module_xml_parse_error",
						CommonVars.GAME_ID);
				NativeLog.e("needResetUI", "entry.xml文件XML读取错误!");
			}
		}
		return needResetUI;
	}

	/**
	 * Copies assets UCPaySDK/jars/entry.xml over xmlFilePath in 1 KB chunks. Returns false when
	 * the space check fails or the copy throws.
	 */
	private boolean releaseXml() {
		NativeLog.i("releaseXml", "==releaseXML==");
		if (ParamChecker.hasEnoughSpace(CommonVars.context,
				MIN_MEMORY_MB)) {
			byte[] buffer = new byte[1024];
			InputStream input = null;
			FileOutputStream output = null;
			try {
				// If an exception is thrown, the streams are closed in the finally block.
				input = assets.open(assetJarDir + ENTRY_XML_NAME);
				File outputFile = new File(xmlFilePath);
				outputFile.createNewFile();
				output = new FileOutputStream(outputFile);
				int size;
				// read returns -1 at end of stream; with a non-empty buffer it never returns 0, so
				// the loop ends only there.
				while ((size = input.read(buffer)) > 0) {
					output.write(buffer, 0, size);
				}
				input.close();
				output.close();
			} catch (IOException e) {
				Logger.markError(
						"init",
						"init.module_xml_parse_error",
						CommonVars.GAME_ID);
				NativeLog.e("releaseXml", "读取entry.xml配置文件失败!");
				return false;
			} catch (RuntimeException ex) {
				Logger.markError(
						"init",
						"init.module_xml_parse_error",
						CommonVars.GAME_ID);
				ex.printStackTrace();
				return false;
			} finally {
				closeQuietly(input);
				closeQuietly(output);
			}
		} else {
			Logger.markError(
					"init",
					"init.module_no_space",
					CommonVars.GAME_ID);
			NativeLog.w("releaseXml", "内存不足，释放xml配置文件失败!");
			return false;
		}
		return true;
	}

	/**
	 * Depends on jarDirPath, so updateJarPath must run first.
	 */
	private void updateXmlPath() {
		this.xmlFilePath = jarDirPath + File.separator + ENTRY_XML_NAME;
	}

	/**
	 * Close errors are swallowed so a failed close cannot mask the copy's own outcome.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	
	/**
	 * On a re-release the order is fixed: clear the cache, copy the XML, parse it to learn the jar
	 * list and size needed, then copy the jars. Otherwise the existing XML is only parsed.
	 */
	private boolean initEntryFiles() throws IOException, XmlPullParserException {
		updateXmlPath();

		boolean success = false;
		if (shouldReleaseXml()) {
			clearCachedFiles(false);
			if (!releaseXml()) {
				return false;
			}
			if (!loadXmlConfig()) {
				return false;
			}
			success = releaseJars();
		} else {
			success = loadXmlConfig();
		}
		return success;
	}


	/**
	 * Copies each core's jar in coreInfoMap order from the asset prefix into jarDirPath. The first
	 * failing jar returns false, leaving the earlier copies on disk. The space check reads
	 * requiredMemoryMb, so loadXmlConfig must have run.
	 */
	private boolean releaseJars() {
		NativeLog.i("releaseJar", "==releaseJar==");
		if (ParamChecker.hasEnoughSpace(CommonVars.context,
				this.requiredMemoryMb)) {
			Set<String> coreNameSet = coreInfoMap.keySet();
			Iterator<String> coreNameIterator = coreNameSet.iterator();
			while (coreNameIterator.hasNext()) {
				String coreName = coreNameIterator.next();
				String jarName = coreInfoMap.get(coreName).jarName;
				byte[] buffer = new byte[1024];
				InputStream input = null;
				FileOutputStream output = null;
				try {
					String jarPath = assetJarDir + jarName;
					input = assets.open(jarPath);
					File outputFile = new File(jarDirPath + File.separator
							+ jarName);
					outputFile.createNewFile();
					output = new FileOutputStream(outputFile);
					int size;
					while ((size = input.read(buffer)) > 0) {
						output.write(buffer, 0, size);
					}
					input.close();
					output.close();
				} catch (IOException e) {
					Logger.markError(
							"init",
							"init.module_file_no_exist",
							CommonVars.GAME_ID);
					NativeLog.e("releaseJar", "找不到对应的Jar包,释放失败");
					return false;
				} catch (RuntimeException ex) {
					Logger.markError(
							"init",
							"init.module_release_failed",
							CommonVars.GAME_ID);
					ex.printStackTrace();
					return false;
				} finally {
					closeQuietly(input);
					closeQuietly(output);
				}
			}
		} else {
			Logger.markError(
					"init",
					"init.module_no_space",
					CommonVars.GAME_ID);
			NativeLog.w("releaseJar",
					String.format("内存不足%dm，释放jar失败", this.requiredMemoryMb));
			return false;
		}
		return true;
	}

	/**
	 * 构造DexClassLoader
	 */
	public ClassLoader createClassLoader(String jarPath, String odexPath,
			String libPath, ClassLoader parent) {
		// dexPath -- 包含 Dex 的 Jar 或 Apk 路径
		// optimizedDirectory -- 表示缓存的Dex 的目录。不能为空，必须是绝对的路径。
		// libraryPath -- 可以为空，表示类、资源依赖的native 库所在的目录，
		// parent -- 父类的加载器
		DexClassLoader classLoader = new DexClassLoader(jarPath, odexPath,
				libPath, parent);
		return classLoader;
	}

	/**
	 * Returns the cached map when already loaded. Otherwise it re-runs init, resets the dispatcher
	 * maps and rebuilds everything. Any caught failure routes through recreateDispatchers, whose
	 * result it returns.
	 */
	@SuppressLint("NewApi")
	public Map<Commands, IDispatcher> createDispatchers() {
		NativeLog.i("creator", "==creator==");
		// 如果已经加载过了
		if (this.jarsLoaded && this.dispatcherByCommand != null) {
			NativeLog.i("creator", "jar包已经加载成功");
			return this.dispatcherByCommand;
		}

		// Refreshes context and paths in case the constructor ran before CommonVars.context was
		// set.
		boolean initSuc = init();
		if (!initSuc) {
			NativeLog.w(LOG_TAG, "DexLoader初始化失败");
			return null;
		}

		NativeLog.i(LOG_TAG, "DexLoader初始化成功");

		// 重置一次内部状态
		reset();
		// reset nulls this map, so a new one must exist before the loop fills it.
		dispatcherByCommand = new HashMap<Commands, IDispatcher>();
		ClassLoader loader = null;
		updateJarPath();

		try {
			if (!initEntryFiles()) {
				return null;
			}

			dispatcherByJar = new HashMap<String, IDispatcher>();
			Set<String> coreNameSet = coreInfoMap.keySet();
			Iterator<String> coreNameIterator = coreNameSet.iterator();
			while (coreNameIterator.hasNext()) {
				String coreName = coreNameIterator.next();
				EntryXmlParser.EntryInfo path = coreInfoMap.get(coreName);
				String entryClass = path.className;
				String entryJar = path.jarName;
				// Example: "pay.jar" gives odex name "pay.dex" and apk name "pay.apk"; "pay.apk"
				// gives "pay.dex" and stays "pay.apk".
				String odexName = path.jarName.replace(".jar", ".dex").replace(
						".apk", ".dex");
				String apkName = path.jarName.replace(".jar", ".apk");

				NativeLog.i("creator", "entryClass:" + entryClass + " entryjar:"
						+ entryJar + " coreName:" + coreName + " ");

				// The first core's loader has the app class loader as parent; each later one has
				// the previous loader as parent. Classes of earlier cores are therefore visible to
				// later ones, which is why coreInfoMap's order matters.
				loader = this.createClassLoader(this.jarDirPath
						+ File.separator + entryJar, this.optimizedDirPath,
						null, loader == null ? this.context.getClassLoader()
								: loader);
				Class<?> mRexUtilsClass = loader.loadClass(entryClass);

				// 验证odex文件MD5
				String odexPath = optimizedDirPath + File.separator + odexName;
				File tmpFile = new File(odexPath);
				// File.length returns 0 for a missing file, so a core without an optimized file in
				// the cache skips verification.
				if (tmpFile.length() > 0) {
					boolean validate = OdexVerifier.verify(this.optimizedDirPath + File.separator + odexName,
									coreName, resetDone);
					// A failed check skips the remaining cores and goes straight to
					// recreateDispatchers, which wipes the cache and tries once more.
					if (!validate) {
						Logger.markError(
								"init",
								"init.module_md5_error",
								CommonVars.GAME_ID);
						NativeLog.e("creator",
								"validate odex maybe modify or load occur error!");
						// rex修改或者抛出异常都需要重新加载
						return recreateDispatchers();
					}
				}

				// 记录apk路径
				String apkFilePath = jarDirPath + File.separator + apkName;
				// Overwritten on every pass, so the last core's apk path is what remains stored.
				RexPathStore.setApkFilePath(apkFilePath);

				// The entry class needs a public static no-argument getInstance whose result casts
				// to IDispatcher. A missing method ends in the NoSuchMethodException handler, and
				// a wrong type ends in the Throwable handler.
				Method getInstanceMethod = mRexUtilsClass
						.getMethod("getInstance");
				IDispatcher classDispatcher = (IDispatcher) getInstanceMethod
						.invoke(null);
				dispatcherByJar.put(coreName, classDispatcher);
			}

			Set<Commands> mappingSet = commandJarMap.keySet();
			Iterator<Commands> mappingIterator = mappingSet.iterator();
			while (mappingIterator.hasNext()) {
				Commands commandName = mappingIterator.next();
				String jar_name = commandJarMap.get(commandName);
				// A command naming an unknown core is treated like a missing entry class.
				if (!dispatcherByJar.containsKey(jar_name)) {
					throw new ClassNotFoundException();
				}
				IDispatcher dispatcher = dispatcherByJar.get(jar_name);
				if (dispatcher != null)
					dispatcherByCommand.put(commandName, dispatcher);
			}

			// 注册对应命令到各个分发器
			Set<String> coreSet = dispatcherByJar.keySet();
			Iterator<String> coreIterator = coreSet.iterator();
			while (coreIterator.hasNext()) {
				String coreName = coreIterator.next();
				IDispatcher dispatcher = dispatcherByJar.get(coreName);
				// Each dispatcher receives the same complete command-to-dispatcher map, not only
				// its own commands.
				dispatcher.register(this.context, "7.0.0.0", SdkListener.getSdkListener(), dispatcherByCommand);
			}

			// Set only after every core loaded and registered; both getters return null while it
			// is false.
			jarsLoaded = true;
			return dispatcherByCommand;

		} catch (ClassNotFoundException e) {
			Logger.markError(
					"init",
					"init.module_not_find_entry",
					CommonVars.GAME_ID);
			NativeLog.e("creator", 5021,
					"找不到对应jar包入口类");
		} catch (IllegalAccessException e) {
			Logger.markError(
					"init",
					"init.module_instance_failure",
					CommonVars.GAME_ID);
			NativeLog.e("creator", 5022,
					"创建jar入口类实例失败");
		} catch (IOException e) {
			Logger.markError(
					"init",
					"init.module_file_no_exist",
					CommonVars.GAME_ID);
			NativeLog.e("creator", 5022, e.getMessage());
		} catch (XmlPullParserException e) {
			Logger.markError(
					"init",
					"init.module_xml_parse_error",
					CommonVars.GAME_ID);
			NativeLog.e("creator", 5022, e.getMessage());
		} catch (InvocationTargetException e) {
			NativeLog.e("creator",
					5023, "入口类实例化错误,配置文件错误?");
		} catch (NoSuchMethodException e) {
			Logger.markError(
					"init",
					"init.module_not_find_entry",
					CommonVars.GAME_ID);
			NativeLog.e("creator", 5024,
					"找不到入口实例方法 getInstance()");
		} catch (Throwable e) {
			// Also covers the ClassCastException from the IDispatcher cast. Like every handler
			// above, it falls through to the rebuild below.
			e.printStackTrace();
		}

		jarsLoaded = false;
		return recreateDispatchers();
	}

	/**
	 * 重新创建Dispatchers, 该动作仅限于create失败时使用
	 */
	private Map<Commands, IDispatcher> recreateDispatchers() {
		// dispatcher 清理
		reset();

		// With entry.xml deleted, the next createDispatchers re-copies the XML and jars from
		// assets.
		clearCachedFiles(false);

		// First failure: retryCount goes from 0 to 1 and createDispatchers runs again. A second
		// failure finds 1, logs, and returns null, which ends the recursion.
		if (retryCount < 1) {
			retryCount++;
			return createDispatchers();
		} else { // 达到重试次数,打出一个异常日志
			NativeLog
					.e("reCreate", 5025,
							String.format("达到最大动态加载重试次数：%s,异常停止", 1));
			return null;
		}
	}

	/**
	 * DexLoader内部状态的重置 (回收：
	 * 1.dispatcherByJar实例资源 2.dispatcherByCommand实例资源)
	 */
	private void reset() {
		// Clears only the dispatcher maps. The parsed XML maps and the files on disk stay as they
		// are.
		jarsLoaded = false;
		if (dispatcherByJar != null) {
			dispatcherByJar.clear();
			dispatcherByJar = null;
		}
		if (dispatcherByCommand != null) {
			dispatcherByCommand.clear();
			dispatcherByCommand = null;
		}
		NativeLog.i(LOG_TAG, "重置Dexloader(重置内部变量而不重新release jar包)!");
	}

	/**
	 * The argument is looked up as a core name key of coreInfoMap, the same key dispatcherByJar
	 * uses.
	 */
	public IDispatcher getDispatcherByJar(String jarName) {
		if (!jarsLoaded || coreInfoMap == null
				|| !coreInfoMap.containsKey(jarName)) {
			return null;
		}
		return dispatcherByJar.get(jarName);
	}

	public IDispatcher getDispatcherByCommand(Commands commandName) {
		if (!jarsLoaded || dispatcherByCommand == null
				|| !dispatcherByCommand.containsKey(commandName)) {
			return null;
		}
		return dispatcherByCommand.get(commandName);
	}
}
