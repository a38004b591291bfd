/*
 * Stand-in for the UC game SDK's call parameters (the real SDK cannot be had): named values.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
