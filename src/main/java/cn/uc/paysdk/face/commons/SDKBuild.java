package cn.uc.paysdk.face.commons;

/**
 * UCSDK build type
 */
public interface SDKBuild {

	/**
	 *  SDK 版本号
	 */
    String VERSION = "7.0.0.0";

}
