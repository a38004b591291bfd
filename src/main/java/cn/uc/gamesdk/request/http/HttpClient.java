/*
 * Performs one blocking HTTP request with a byte[] body over HttpURLConnection, going through the
 * system proxy when one is set. Callers configure it with chained setters and then call send().
 * send() checks network availability, then runs doRequest to open and configure the connection and
 * writeAndRead to post the body and collect the reply. Failures are mapped to HttpResponse error
 * codes. The open connection is kept in a field so cancel() can disconnect it, and doRequest
 * itself calls cancel() once a request completes.
 */
package cn.uc.gamesdk.request.http;

import android.text.TextUtils;

import cn.gundam.sdk.shell.util.IoUtils;
import cn.gundam.sdk.shell.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;

/**
 * http链接
 */
public class HttpClient {

	/**
	 * Seconds; the constructor turns this into 10000 ms through setTimeout.
	 */
	private static final int DEFAULT_TIMEOUT_SECONDS = 10;
	private static final String DEFAULT_USER_AGENT = "UC";

	private String url;
	private String userAgent;
	/*网络请求超时 毫秒*/
	private int timeout;
	/**
	 * Set by doRequest and cleared by cancel().
	 */
	private HttpURLConnection connection;
	private HttpMethod method;
	private boolean cancelled = false;

	public HttpClient() {
		setTimeout(DEFAULT_TIMEOUT_SECONDS);
		setMethod(HttpMethod.POST);
		setUserAgent(DEFAULT_USER_AGENT);
	}

	/**
	 * 设置超时时间
	 *
	 * @param seconds 秒
	 * @return 当前对象
	 */
	public HttpClient setTimeout(int seconds) {
		// Zero or negative values are ignored and the previous timeout stays; for example, 15
		// becomes 15000 ms, used for both connect and read.
		if (seconds > 0) {
			this.timeout = seconds * 1000;
		}
		return this;
	}

	/**
	 * 设置请求地址
	 *
	 * @param url 地址（含QueryString）
	 * @return 当前对象
	 */
	public HttpClient setUrl(String url) {
		// An empty url keeps the previous one; if none was ever set, doRequest returns error -20.
		if (!TextUtils.isEmpty(url)) {
			this.url = url;
		}
		return this;
	}

	/**
	 * 设置用户代理名称
	 *
	 * @param userAgent UA名称
	 * @return 当前对象
	 */
	public HttpClient setUserAgent(String userAgent) {
		// Without this call the default user agent is sent.
		if (!TextUtils.isEmpty(userAgent)) {
			this.userAgent = userAgent;
		}
		return this;
	}

	/**
	 * 设置请求方式
	 *
	 * @param method 方式
	 * @return 当前对象
	 */
	public HttpClient setMethod(HttpMethod method) {
		// The enum constant's name is passed as the HTTP verb in doRequest.
		this.method = method;
		return this;
	}

	/**
	 * 取消网络连接
	 */
	public void cancel() {
		// Read before the flag is set, because isActive() turns false once cancelled is true; so
		// disconnect runs only for a live connection that was not already cancelled.
		boolean active = isActive();
		cancelled = true;
		if (active) {
			connection.disconnect();
		}
		connection = null;
	}

	private boolean isActive() {
		return !cancelled && connection != null;
	}

	/**
	 * 发送二进制数据
	 *
	 * @param data 请求数据
	 * @return 网络响应
	 */
	public HttpResponse send(final byte[] data) {
		HttpResponse result;
		// With no network it returns -3 without opening a connection. Only IOException is caught
		// here, so other exceptions reach the caller.
		if (NetworkUtils.isNetworkAvailable()) {
			try {
				result = doRequest(data);
			} catch (IOException e) {
				// An IOException after cancel() is reported as -11; any other IOException is
				// reported as -5.
				if (cancelled) {
					result = HttpResponse.error(-11, "\u53d6\u6d88\u8bf7\u6c42");
				} else {
					result = HttpResponse.error(-5, "\u7f51\u7edc\u5f02\u5e38");
				}
			}
		} else {
			result = HttpResponse.error(-3, "\u6ca1\u6709\u7f51\u7edc");
		}
		return result;
	}

	/**
	 * 执行请求
	 *
	 * @param data 请求数据
	 * @return 网络响应
	 * @throws IOException 网络异常
	 */
	private HttpResponse doRequest(byte[] data) throws IOException {
		HttpResponse result;
		if (!TextUtils.isEmpty(url)) {
			URL curl = new URL(url);
			Proxy proxy = getSystemProxy();
			HttpURLConnection connection;
			// A null proxy means a direct connection.
			if (proxy != null) {
				connection = (HttpURLConnection) curl.openConnection(proxy);
			} else {
				connection = (HttpURLConnection) curl.openConnection();
			}
			connection.setRequestMethod(method.name());
			// The same millisecond value bounds both connecting and each read.
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			// Needed to write a request body; getOutputStream fails on a connection without output
			// enabled.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("User-Agent", userAgent);
			// Stored in the field so writeAndRead and cancel() act on this connection.
			this.connection = connection;
			try {
				result = writeAndRead(data);
			} finally {
				// Disconnect runs even if writing or reading throws.
				connection.disconnect();
			}
			// After every completed request this clears the connection field and sets the
			// cancelled flag.
			cancel();
		} else {
			result = HttpResponse.error(-20, "\u8bf7\u6c42\u5730\u5740\u4e3a\u7a7a");
		}
		return result;
	}

	/**
	 * 写入请求数据并读取网络响应数据
	 *
	 * @param data 请求数据
	 * @return 网络响应
	 * @throws IOException 网络异常
	 */
	private HttpResponse writeAndRead(byte[] data) throws IOException {
		HttpResponse result;
		HttpURLConnection connection = this.connection;
		DataOutputStream ops = new DataOutputStream(connection.getOutputStream());
		ops.write(data);
		ops.flush();
		ops.close();
		// The status is read before the body. HttpURLConnection's getInputStream throws
		// IOException for error statuses, and send maps that to -5, or to -11 if cancelled.
		int responseCode = connection.getResponseCode();
		InputStream ips = connection.getInputStream();
		byte[] responseData;
		try {
			responseData = readFully(ips);
		} finally {
			IoUtils.closeQuietly(ips);
		}
		result = HttpResponse.create(responseCode, responseData);
		return result;
	}

	/**
	 * 读取二进制数据
	 *
	 * @param ips 输入流
	 * @return 读取的字节数组
	 * @throws IOException 异常
	 */
	private byte[] readFully(InputStream ips) throws IOException {
		byte[] result;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int readed = 0;
		// Copies up to 1024 bytes per read until end of stream; an empty body gives a zero-length
		// array.
		while ((readed = ips.read(buf, 0, buf.length)) != -1) {
			baos.write(buf, 0, readed);
		}
		result = baos.toByteArray();
		IoUtils.closeQuietly(baos);
		return result;
	}

	/**
	 * 获得系统代理
	 *
	 * @return 代理
	 */
	private Proxy getSystemProxy() {
		Proxy proxy = null;
		String proxyHost = android.net.Proxy.getDefaultHost();
		int proxyPort = android.net.Proxy.getDefaultPort();
		// The platform gives a null host or port -1 when no proxy is configured; a proxy is used
		// only when both are set.
		if (null != proxyHost && -1 != proxyPort) {
			SocketAddress addr = new InetSocketAddress(proxyHost, proxyPort);
			proxy = new Proxy(Proxy.Type.HTTP, addr);
		}
		return proxy;
	}

	/**
	 * http请求方式
	 */
	public enum HttpMethod {
		GET, POST
	}

}
