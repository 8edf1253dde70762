/*
 * Work happens on three threads. The offer query runs on the shared DownloadExecutor, and its
 * onSuccess writes the volatile name and URL. canExit and onClick run on the UI thread. Download
 * progress and completion are marshalled onto the main looper before they touch views. The
 * prompt's Dialog and root view are stored on HomeAct, so onClick and the download callbacks find
 * them there rather than here. The prompted flag is never reset, so each instance shows the prompt
 * at most once.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ql.shunjian.R;
import com.tv.clean.HomeAct;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The download prompt. start asks the vendor's app server which app it offers ({"name", "download_url"});
 * the first time HomeAct asks to leave after an offer came in, the prompt (layout_dialog_hint)
 * shows the offer and keeps the activity. "Download now" fetches the app with its progress shown,
 * then hands it to the installer; "cancel" closes the prompt and stops the download.
 */
public final class DownloadDialog implements DataCallback, DownloadListener, View.OnClickListener {
	final HomeAct act;
	/**
	 * This handler is bound to the main looper, so the runnables it posts may change views
	 * whatever thread the callbacks arrive on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * These fields are volatile because the worker thread writes them in onSuccess and the UI
	 * thread reads them in canExit.
	 */
	private volatile String appName;
	private volatile String downloadUrl;
	private volatile boolean downloading = false;
	private boolean prompted = false;
	private Downloader downloader;

	public DownloadDialog(HomeAct act) {
		this.act = act;
	}

	public final void start(Context context, String packageName, String channel) {
		// A new Downloader is created here only to read its baseUrl, and the query goes to that
		// base followed by a slash.
		final String url = new Downloader().baseUrl + "/";
		final Map<String, String> params = new HashMap<String, String>();
		params.put("package", packageName);
		// The channel parameter is left out when it is null or empty.
		if (!TextUtils.isEmpty(channel)) {
			params.put("channel", channel);
		}
		DownloadExecutor.getExecutor().execute(new UpdateCheckTask(this, new ResponseParser<JSONObject>() {
			@Override
			public JSONObject parse(String response) {
				try {
					return new JSONObject(response);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			public String getName() {
				return url;
			}

			@Override
			public Map<String, String> getParams() {
				return params;
			}
		}));
	}

	@Override
	public final void onSuccess(Object parsedResponse) {
		JSONObject offer = (JSONObject) parsedResponse;
		// A missing key leaves the field null, which canExit treats as "no offer", so the activity
		// is allowed to exit.
		downloadUrl = offer.optString("download_url", null);
		appName = offer.optString("name", null);
	}

	@Override
	public final void onFailure(String message) {
	}

	/**
	 * False while the prompt shows or its download runs, and the first time after an offer came in,
	 * when it shows the prompt.
	 */
	public final boolean canExit() {
		Dialog dialog = HomeAct.getDialog(act);
		// Exit is blocked while a download runs or the prompt is on screen, whether or not an
		// offer exists.
		if (downloading || (dialog != null && dialog.isShowing())) {
			return false;
		}
		// Trace for the first Back after an offer: downloading is false, there is no dialog,
		// prompted is false and both fields are set, so the prompt is shown and false is returned.
		// Once the prompt is closed without a download, prompted is true and the method returns
		// true.
		if (prompted || appName == null || downloadUrl == null) {
			return true;
		}
		prompted = true;
		View view = LayoutInflater.from(act).inflate(R.layout.layout_dialog_hint, null);
		dialog = new Dialog(act, R.style.dialog);
		dialog.setContentView(view);
		// These are stored on HomeAct so that onClick and the posted callbacks can find the prompt
		// later.
		HomeAct.setDialog(act, dialog);
		HomeAct.setDialogView(act, view);
		((TextView) view.findViewById(R.id.plugin_app_name)).setText(appName);
		view.findViewById(R.id.plugin_download_now).setOnClickListener(this);
		view.findViewById(R.id.plugin_download_cancel).setOnClickListener(this);
		dialog.show();
		return false;
	}

	@Override
	public final void onClick(View v) {
		View view = HomeAct.getDialogView(act);
		// Any other view routed here, which is the cancel button, takes the else branch.
		if (v.getId() == R.id.plugin_download_now) {
			view.findViewById(R.id.plugin_operation_container).setVisibility(View.GONE);
			view.findViewById(R.id.plugin_progress_container).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.plugin_progress_title)).setText(R.string.plugin_downloading);
			downloading = true;
			downloader = new Downloader();
			// The file is named after the URL's last path segment, so a URL ending in
			// /files/app.apk saves as app.apk in the download folder.
			File file = new File(UpdateManager2.getDownloadDir(act), downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
			DownloadExecutor.getExecutor().execute(new DownloadTask(downloader, downloadUrl, file, this));
		} else {
			HomeAct.getDialog(act).dismiss();
			// The downloader is null if cancel is pressed before "download now", so there is
			// nothing to stop.
			if (downloader != null) {
				downloader.cancel();
			}
			// With downloading cleared and prompted already true, the next canExit returns true.
			downloading = false;
		}
	}

	@Override
	public final void onProgress(final int progress, final int total) {
		// Progress may arrive on the download task's thread, so the views change only inside the
		// posted runnable.
		handler.post(new Runnable() {
			@Override
			public void run() {
				View view = HomeAct.getDialogView(act);
				((TextView) view.findViewById(R.id.plugin_progress_current)).setText(Formatter.formatShortFileSize(act, progress));
				((TextView) view.findViewById(R.id.plugin_progress_total)).setText(Formatter.formatShortFileSize(act, total));
				ProgressBar bar = (ProgressBar) view.findViewById(R.id.plugin_progressbar);
				// The maximum is reset on every callback to the total byte count, so the bar
				// tracks bytes rather than a percent.
				bar.setMax(total);
				bar.setProgress(progress);
			}
		});
	}

	@Override
	public final void onComplete(final File file) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Clearing the flag before dismissing lets the next canExit allow the activity to
				// exit.
				downloading = false;
				HomeAct.getDialog(act).dismiss();
				new UpdateManager(act, null).installApk(file, null);
			}
		});
	}
}
