/*
 * Sends one blocking, encrypted JSON request to a named server service and turns the reply into an
 * ApiResponse. send() wraps the caller's Params in a RequestEnvelope, encrypts it with a
 * CipherSpec from the shared CryptoManager, and posts it through this request's own HttpClient.
 * The URL is built from the service name plus fixed common query parameters. A successful HTTP
 * reply is decrypted with the same spec and parsed from JSON. Failures in the encrypt, send,
 * decrypt and parse steps become ApiResponse.error values instead of exceptions.
 */
package cn.uc.gamesdk.request;

import android.text.TextUtils;

import cn.gundam.sdk.shell.param.ClientParams;
import cn.gundam.sdk.shell.param.GameParams;
import cn.gundam.sdk.shell.param.Params;
import cn.gundam.sdk.shell.util.JsonUtils;
import cn.uc.gamesdk.log.ExceptionLogger;
import cn.uc.gamesdk.request.config.ServiceUrlConfig;
import cn.uc.gamesdk.request.config.ServiceUrlManager;
import cn.uc.gamesdk.request.crypto.CryptoManager;
import cn.uc.gamesdk.request.crypto.spec.CipherSpec;
import cn.uc.gamesdk.request.http.HttpClient;
import cn.uc.gamesdk.request.http.HttpResponse;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * SDK同服务器之间的简单请求。
 * <p>
 * <strong>注意</strong>
 * <li>该类使用同步请求，在UI主线程使用可能造成界面“卡”或“无响应”
 * <li>该类采用链式调用，建议创建后直接调用send方法发起请求
 * <br>{@code SimpleRequest.create(String).send(...)}
 */
public class SimpleRequest {
	private static final String LOG_TAG = "SimpleRequest";
	/*service name*/
	private String serviceName;
	/**
	 * Gives the base URL for serviceName; a null or empty result makes postBytes throw before any
	 * network call.
	 */
	private ServiceUrlConfig urlResolver;
	private HttpClient httpClient;
	private CryptoManager cryptor;

	/**
	 * Only create() calls this; URL config and crypto are shared singletons, while each request
	 * gets a new HttpClient.
	 */
	private SimpleRequest(String service) {
		this.serviceName = service;
		this.urlResolver = ServiceUrlManager.getInstance();
		this.httpClient = new HttpClient();
		this.cryptor = CryptoManager.getInstance();
	}

	public static SimpleRequest create(String service) {
		return new SimpleRequest(service);
	}

	/**
	 * post请求
	 * @param params 请求参数
	 * @return 服务器响应数据
	 */
	public ApiResponse send(Params params) {
		ApiResponse result;
		// Built before the try block, so an exception while building the envelope reaches the
		// caller instead of becoming an error response.
		String reqData = buildRequestBody(params);
		ExceptionLogger.debug(LOG_TAG, "post", "requset=" + reqData);
		// 加密
		CipherSpec spec = cryptor.newSpec();
		try {
			// The spec created above is reused to decrypt the reply, so both directions of one
			// exchange use the same spec.
			byte[] enDataBytes = cryptor.encrypt(reqData.getBytes(),
					spec);
			ExceptionLogger.debug(LOG_TAG, "post", "request=" + new String(enDataBytes));
			// 发送请求
			HttpResponse httpRes = postBytes(enDataBytes);
			// 解析接口响应数据
			if (httpRes.isSuccess()) {
				// 解密
				byte[] deRespBytes = cryptor.decrypt(httpRes.getData(), spec);
				// The reply is decoded with the platform default charset, the same charset
				// getBytes() used to encode the request.
				String deRespStr = new String(deRespBytes);
				ExceptionLogger.debug(LOG_TAG, "post", "response=" + deRespStr);
				// 反序列化接口响应数据的json字符串
				result = JsonUtils.fromJson(deRespStr, ApiResponse.class);
			} else {
				// A non-success HttpResponse passes its own code and message through unchanged,
				// such as HttpClient's negative transport codes.
				result = ApiResponse.error(
						httpRes.getCode(),
						httpRes.getMessage());
			}
		} catch (SecurityException e) {
			// SecurityException has to be caught before the general Exception clause; it yields
			// code -999 with a fixed message.
			ExceptionLogger.error(LOG_TAG, "post", "\u52a0\u89e3\u5bc6\u5931\u8d25", e);
			result = ApiResponse.error(-999,
					"\u52a0\u89e3\u5bc6\u5931\u8d25");
		} catch (Exception e) {
			// Any other exception, such as the IllegalArgumentException thrown by postBytes for an
			// empty URL, yields -9999 with the exception message appended.
			ExceptionLogger.error(LOG_TAG, "post", "\u53d1\u9001\u8bf7\u6c42\u5931\u8d25", e);
			result = ApiResponse
					.error(-9999,
							"\u8bf7\u6c42\u5931\u8d25:" + e.getMessage());
		}
		return result;
	}

	/**
	 * 发送byte[]类型的请求数据
	 *
	 * @param data 请求数据
	 * @return 服务器响应
	 */
	private HttpResponse postBytes(byte[] data) {
		// An empty URL means serviceName was empty or has no configured address.
		String urlStr = buildUrl();
		if (TextUtils.isEmpty(urlStr))
			throw new IllegalArgumentException("post url is empty");
		// 发送请求
		ExceptionLogger.debug(LOG_TAG, "post", "url=" + urlStr);
		HttpResponse res = httpClient.setUrl(urlStr).send(data);
		return res;
	}

	/**
	 * 构造请求地址
	 *
	 * @return 服务请求地址URL
	 */
	private String buildUrl() {
		// When the base is null or empty it is returned as is, so postBytes can detect it.
		String baseUrl = resolveBaseUrl();
		if (!TextUtils.isEmpty(baseUrl)) {
			String tokenParams = buildCommonQuery();
			// A slash is added only when the base lacks one; for example, base "svc/api" and
			// service "pay" give "svc/api/pay".
			if (!baseUrl.endsWith("/")) {
				baseUrl += "/";
			}
			String urlStr = baseUrl + serviceName;
			// Uses '&' if the path already contains '?'; otherwise the common query follows '?',
			// giving for example "svc/api/pay?ver=0&df=adat&os=android", with keys in the JSON
			// object's iteration order.
			urlStr += (urlStr.lastIndexOf('?') != -1 ? "&" : "?") + tokenParams;
			return urlStr;
		}
		return baseUrl;
	}

	/**
	 * 获取基础服务请求地址
	 *
	 * @return 服务地址，服务名为空时返回空字符串
	 */
	private String resolveBaseUrl() {
		// Starts empty, so an empty service name yields "" without consulting urlResolver.
		String baseUrl = "";
		if (!TextUtils.isEmpty(serviceName)) {
			// 加载服务上下文路径
			baseUrl = urlResolver.getServiceUrl(serviceName);
		}
		return baseUrl;
	}

	/**
	 * 构建并获取URL的公共请求参数
	 *
	 * @return querystring的表达式
	 */
	private String buildCommonQuery() {
		// Here toString() is overridden to give a query string, not JSON.
		CommonParams params = new CommonParams();
		return params.toString();
	}

	/**
	 * 构造请求数据
	 *
	 * @param dataParams data节点参数
	 * @return 请求数据的json字符串
	 */
	private String buildRequestBody(Params dataParams)  {
		RequestEnvelope requestParams = new RequestEnvelope(dataParams);
		return requestParams.toJsonObject().toString();
	}

	/**
	 * <p>
	 * 服务接口的公用数据参数
	 * <li>ver 数据版本
	 * <li>df 数据格式
	 * <li>os 操作系统名称
	 */
	private class CommonParams extends Params {
		@Key("ver")
		int version = 0;
		@Key("df")
		String dataFormat = "adat";
		@Key("os")
		String osName = "android";

		@Override
		public String toString() {
			// Turns the JSON form into key=value pairs joined by '&'; values are appended in their
			// string form, without URL encoding.
			JSONObject jobj = toJsonObject();
			Iterator<String> iterator = jobj.keys();
			StringBuilder builder = new StringBuilder();
			while (iterator.hasNext()) {
				// The separator goes before every pair except the first.
				if (builder.length() > 0)
					builder.append("&");
				String key = iterator.next();
				try {
					Object value = jobj.get(key);
					builder.append(key);
					builder.append("=");
					builder.append(value);
				} catch (JSONException e) {
					ExceptionLogger.error(LOG_TAG, "toString", "JSON\u8f6c\u6362\u5f02\u5e38", e);
				}
			}
			return builder.toString();
		}
	}

	/**
	 * <p>
	 * 请求数据的信封模板
	 * <li>id 用于标记请求的唯一标识
	 * <li>service 服务接口名
	 * <li>data 服务接口参数
	 */
	private class RequestEnvelope extends Params {
		/**
		 * Non-static inner class, so it can read serviceName from the enclosing SimpleRequest; the
		 * id is the time in milliseconds when the envelope is created.
		 */
		@Key("id")
		long requestId =System.currentTimeMillis();
		@Key("service")
		String serviceName = SimpleRequest.this.serviceName;
		@Key("game")
		GameParams gameParams = GameParams.INSTANCE;
		@Key("client")
		ClientParams clientInfo =  ClientParams.INSTANCE;
		/**
		 * The caller's params are nested under "data", while the SDK fills every other key.
		 */
		@Key("data")
		Params payload;

		RequestEnvelope(Params payload) {
			this.payload = payload;
		}
	}

}
