/*
 * Performs one HTTP GET, optionally with a query string, and returns the status and body. Lines
 * are joined without their line breaks, and only a 200 response has its body read. Only an empty
 * path throws; other failures come back in the result, with status -1 when no response code was
 * obtained or -100 on a socket timeout.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 执行HTTP GET请求
 * <p/>
 * 
 */
public final class ReportSender{

	/**
	 * 为true时不再发起或继续读取请求
	 */
	private boolean running;

	public ReportSender() {
		running = false;
	}

	public final HttpResponse2 request(final String pathUrl, final String params) {
		if (TextUtils.isEmpty(pathUrl))
			throw new IllegalArgumentException("can not use empty path to request!");
		else {
			if (running) {
				return null;
			}
		}

		final HttpResponse2 res = new HttpResponse2();
		res.statusCode = -1;
		res.body = null;
		res.body = new StringBuffer();
		HttpURLConnection connection = null;
		BufferedReader reader = null;
		try {
			URL url = null;
			// params is appended unencoded after "?", so it must already be a valid query string
			// such as "a=1&b=2".
			if (TextUtils.isEmpty(params)) {
				url = new URL(pathUrl);
			} else {
				Log.d("vendorupdate", pathUrl + "?" + params);
				url = new URL(pathUrl + "?" + params);
			}

			if (AppConstants.debug) {
				Log.w("vendor_udapte NetAccess", "access " + pathUrl + "?" + params);
			}
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			// 5 s to connect, 6 s per read; either timeout sets status -100 through the
			// SocketTimeoutException handler.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(6000);
			if (running) {
				return res;
			}
			final int code = connection.getResponseCode();
			res.statusCode = code;
			if (AppConstants.debug) {
				Log.w("vendor_udapte NetAccess", "get response code " + code);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream stream = connection.getInputStream();
				// The body is decoded as UTF-8 whatever charset the response declares.
				reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
				String line = null;
				while (null != (line = reader.readLine())) {
					if (running) {
						return res;
					}
					res.body.append(line);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			res.statusCode = -100;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The finally block runs on every path, including the early returns inside the try.
			if (null != connection) {
				connection.disconnect();
			}
		}

		return res;
	}

}
