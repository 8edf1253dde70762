/*
 * Parses the update server's JSON reply into an UpdateInfo. Each optional field has its own try
 * block, so a value of the wrong type is printed and skipped while the other fields are still
 * read. Only a failure outside those blocks, such as text that is not a JSON object, makes the
 * result null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateInfoParser implements ResponseParser {
	private String name;
	private HashMap<String, String> params;

	public UpdateInfoParser() {

		// getName returns the update URL constant.
		name =AppConstants.updateUrl;

		params = new HashMap<String, String>();
	}

	/**
	 * With the raw ResponseParser type, the result is an Object to cast to UpdateInfo, and it may
	 * be null.
	 */
	@Override
	public final Object parse(String s) {

		return parseUpdateInfo(s);
	}

	private static UpdateInfo parseUpdateInfo(String jsonstr) {
		UpdateInfo info = null;
		try {
			info = new UpdateInfo();
			JSONObject json = new JSONObject(jsonstr);
			// isNull is true for both a missing key and JSON null, so either case leaves
			// UpdateInfo's default.
			if (!json.isNull("version_name")) {
				info.setVersionName(json.getString("version_name"));
			}
			if (!json.isNull("update_url")) {
				info.setDownloadUrl(json.getString("update_url"));
			}
			try {
				if (!json.isNull("code")) {
					// For example, "code": "abc" fails getInt, is printed, and leaves the target
					// version unset.
					info.setTargetVersionCode(json.getInt("code"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!json.isNull("force")) {
					info.setForceUpdate(json.getBoolean("force"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!json.isNull("update_time")) {
					info.setUpdateTime(json.getLong("update_time"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!json.isNull("file_size")) {
					info.setFileSize(json.getInt("file_size"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!json.isNull("log")) {
					info.setUpdateLog(json.getString("log"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!json.isNull("notify")) {
					info.setNotifyUser(json.getBoolean("notify"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!json.isNull("hash_md5")) {
					info.setChecksum(json.getString("hash_md5"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (!json.isNull("need_md5")) {
					info.setNeedMd5(json.getBoolean("need_md5"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (!json.isNull("report_url")) {
					info.setReportUrl(json.getString("report_url"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	public final String getName() {
		return this.name;
	}

	public final Map<String, String> getParams() {
		// Returns the live map, so changes made by callers are seen here.
		return this.params;
	}

	public final void addParam(String key, String value) {
		// A repeated key replaces the earlier value.
		this.params.put(key, value);
	}
}
