/*
 * Runs one request described by a ResponseParser: builds a sorted, URL-encoded query from its
 * parameters, fetches its address through a ReportSender and hands the body to the parser. Results
 * reach the callback as onSuccess with the parsed object or as onFailure with a short reason
 * string.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * 执行请求并回调结果
 * 
 */
public final class UpdateCheckTask implements Runnable {

	/**
	 * 是否已终止，用于检查任务在执行过程中是否被cancel
	 */
	private boolean stopped = false;
	/**
	 * 网络访问器
	 */
	private ReportSender requester = null;
	/**
	 * 用于请求结果的回调，在 {@link #run()} 中执行
	 */
	private DataCallback callback;
	/**
	 * 请求描述，提供地址、参数和结果解析
	 */
	private ResponseParser<?> request;

	public UpdateCheckTask(final DataCallback callback, final ResponseParser<?> requestType) {
		this.callback = callback;
		this.request = requestType;
	}

	@Override
	public final void run() {
		try {
			if (stopped)
				callback.onFailure("runnable has bean stoped");
			else {
				try {
					requester = new ReportSender();
					// A null request sends a null path, which makes ReportSender throw; the catch
					// below reports that as "http failexception".
					final HttpResponse2 res = requester.request(request == null ? null : request.getName(),
							buildQuery(request));
					// Status -100 marks a socket timeout; a null result or any other non-200
					// status is reported as no result.
					final boolean success = (null != res) && (200 == res.statusCode) && (null != res.body);
					if (!success) {
						if (null != res && res.statusCode == -100) {
							callback.onFailure("http SocketTimeoutException");
						} else {
							callback.onFailure("http HttpNoJsonResult");
						}
					} else {
						try {
							// A null parse result and a thrown parse exception both report "http
							// HttpJsonAnalysisError".
							final Object parsed = request.parse(res.body.toString());
							if (null != parsed) {
								callback.onSuccess(parsed);
							} else {
								callback.onFailure("http HttpJsonAnalysisError");
							}
						} catch (Exception e) {
							e.printStackTrace();
							callback.onFailure("http HttpJsonAnalysisError");
						}
					}
				} catch (final Exception e) {
					callback.onFailure("http failexception");
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (null != callback) {
				callback.onFailure("http failexception");

			}
		}
	}

	/**
	 * 组成查询字符串
	 */
	private String buildQuery(final ResponseParser<?> vreq) {
		final String query;
		if (null == vreq)
			query = null;
		else {
			Map<String, String> params = vreq.getParams();
			final ArrayList<String> queryParts = new ArrayList<String>();
			final StringBuffer query_str = new StringBuffer();
			try {
				// A null parameter map yields an empty query, so the request goes out without "?".
				if (null != params) {
					String key, value;
					for (final Map.Entry<String, String> entry : params.entrySet()) {
						key = entry.getKey();
						value = entry.getValue();
						queryParts
								.add(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"));
					}
					// Sorting the encoded "key=value" pairs case-insensitively makes the order
					// independent of the map, e.g. {b=2, A=1} becomes "A=1&b=2".
					Collections.sort(queryParts, new IgnoreCaseComparator(this));

					for (int i = 0; i < queryParts.size(); i++) {
						if (i > 0) {
							query_str.append("&");
						}
						query_str.append(queryParts.get(i));
					}
				}
			} catch (Exception e) {
				// A null key or value makes encoding throw before anything is appended, so the
				// query ends up empty.
				e.printStackTrace();
			}

			query = query_str.toString();
		}

		return query;
	}
}
