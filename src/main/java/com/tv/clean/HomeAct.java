/*
 * Home screen that measures memory use, decides whether to play the clean animation, and shows the
 * outcome. onCreate reads free and total memory through readMemory. If no clean was recorded in
 * the last 30 seconds, it shows the used percentage on ProgressNumberView and posts msgProgress to
 * the handler. Otherwise it flips in the "best" panel and posts msgFinish. The handler and
 * listeners are built in the constructor around this activity and reach its private state through
 * the static getters and setters. showCleanResult writes the final numbers. onStart also asks the
 * launcher once for a home-screen shortcut.
 */
package com.tv.clean;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;

import java.util.ArrayList;
import java.util.List;

import unnamed.DnsManager;
import unnamed.DownloadDialog;
import unnamed.HomeHandler;
import unnamed.MemoryCleaner;
import unnamed.MemoryUpdateListener;
import unnamed.NoopAnimationListener;
import unnamed.OnPercentListener;
import unnamed.OnScanFinishListener;
import unnamed.PageType2;
import unnamed.Rotate3dAnimation2;
import unnamed.ScreenAdapter2;
import unnamed.ServiceStarter;
import unnamed.SpinEndListener;
import unnamed.StartSpinAction;
import unnamed.StatsHelper;
import unnamed.UpdateManager2;

public class HomeAct extends BaseActivity {

	private ProgressNumberView progressView;
	private FrameLayout cleanContainer, detailContainer;
	private FrameLayout detailBest;
	private TextView speedUpContent, freeMemContent;

	private MemoryCleaner memoryReader;
	private long freeMemory;
	private long usedMemory;
	/**
	 * Fraction of memory in use, from 0 to 1. It comes from readMemory, can be replaced through
	 * setUsedFraction, and is read by showCleanResult.
	 */
	private float usedFraction;

	private TextView detailText;
	private List<String> itemList;
	private UpdateManager2 versionChecker;
	private DownloadDialog downloadDialog;

	/**
	 * Message codes for the handler. This class posts msgProgress to begin the clean flow and
	 * msgFinish for the already-clean path.
	 */
	private final int msgFinish = 0;
	private final int msgCleaning = 1;
	private final int msgProgress = 2;
	private Dialog dialog = null;
	private View dialogView = null;
	private Handler handler;
	private OnScanFinishListener finishListener;
	private OnPercentListener percentListener;
	private Animation.AnimationListener detailAnimListener;
	private Animation.AnimationListener progressAnimListener;

	/**
	 * The handler and listeners exist before onCreate, and each holds this activity so it can call
	 * back into the static accessors below.
	 */
	public HomeAct() {
		handler = new HomeHandler(HomeAct.this);
		finishListener = new MemoryUpdateListener(HomeAct.this);
		percentListener = new StartSpinAction(HomeAct.this);
		detailAnimListener = new SpinEndListener(HomeAct.this);
		progressAnimListener = new NoopAnimationListener(HomeAct.this);
	}

	/**
	 * Converts bytes to megabytes. For example, 1048576 gives 1.0 and 524288 gives 0.5.
	 */
	public static float bytesToMb(int b) {
		return b / 1024.0f / 1024.0f;
	}

	/**
	 * The static setters store into a private field and return the value passed, so a helper can
	 * assign and use it in one expression.
	 */
	public static float setUsedFraction(HomeAct act, float usedFraction) {
		act.usedFraction = usedFraction;
		return usedFraction;
	}

	/**
	 * Lets helpers re-read memory after a clean. readMemory fills `mem` with free and total bytes
	 * and returns the used fraction.
	 */
	public static float callReadMemory(HomeAct act, long[] mem) {
		return act.readMemory(mem);
	}

	public static long setFreeMemory(HomeAct act, long freeMemory) {
		act.freeMemory = freeMemory;
		return freeMemory;
	}

	public static Dialog setDialog(HomeAct act, Dialog dialog) {
		act.dialog = dialog;
		return dialog;
	}

	public static View setDialogView(HomeAct act, View dialogView) {
		act.dialogView = dialogView;
		return dialogView;
	}

	public static DownloadDialog getDownloadDialog(HomeAct act) {
		return act.downloadDialog;
	}

	public static Handler getHandler(HomeAct act) {
		return act.handler;
	}

	public static UpdateManager2 getVersionChecker(HomeAct act) {
		return act.versionChecker;
	}

	public static OnScanFinishListener getFinishListener(HomeAct act) {
		return act.finishListener;
	}

	public static ProgressNumberView getProgressView(HomeAct act) {
		return act.progressView;
	}

	public static MemoryCleaner getMemoryReader(HomeAct act) {
		return act.memoryReader;
	}

	public static List<String> getItemList(HomeAct act) {
		return act.itemList;
	}

	public static long getFreeMemory(HomeAct act) {
		return act.freeMemory;
	}

	public static long getUsedMemory(HomeAct act) {
		return act.usedMemory;
	}

	public static OnPercentListener getPercentListener(HomeAct act) {
		return act.percentListener;
	}

	public static Animation.AnimationListener getProgressAnimListener(HomeAct act) {
		return act.progressAnimListener;
	}

	public static Animation.AnimationListener getDetailAnimListener(HomeAct act) {
		return act.detailAnimListener;
	}

	public static FrameLayout getCleanContainer(HomeAct act) {
		return act.cleanContainer;
	}

	// Shows the speed-up percentage, the freed memory and the finished state
	public static void showCleanResult(HomeAct act) {
		// Above 1%, the percentage is truncated to a whole number: 0.457 shows "45%". Below 1%, it
		// is shown to two decimals: 0.0034 shows "0.34%". A fraction of exactly 0.01 matches
		// neither branch, so the text keeps its previous value.
		if (act.usedFraction > 0.01f) {
			act.speedUpContent.setText((int) (act.usedFraction * 100.0f) + "%");
		} else if (act.usedFraction < 0.01f) {
			act.speedUpContent.setText(String.format("%.2f", Float.valueOf(act.usedFraction * 100.0f)) + "%");
		}
		// formatShortFileSize turns the free byte count into a short human-readable size for
		// display.
		String freeText = Formatter.formatShortFileSize(act.getApplicationContext(), act.freeMemory);
		act.freeMemContent.setText(freeText);
		Drawable drawable = act.getResources().getDrawable(com.ql.shunjian.R.drawable.clean_finish);
		int bound = act.getResources().getDimensionPixelOffset(com.ql.shunjian.R.dimen.clean_finish_bound);
		Log.d("test", "  test -->   " + bound);
		// A compound drawable needs bounds before setCompoundDrawables. This one is a square whose
		// side comes from the clean_finish_bound dimension.
		drawable.setBounds(new Rect(0, 0, bound, bound));
		act.detailText.setCompoundDrawables(drawable, null, null, null);
		act.detailText.setText(com.ql.shunjian.R.string.clean_txt_clean_finish);
		act.detailText.setCompoundDrawablePadding(8);
	}

	public static FrameLayout getDetailContainer(HomeAct act) {
		return act.detailContainer;
	}

	public static Dialog getDialog(HomeAct act) {
		return act.dialog;
	}

	public static View getDialogView(HomeAct act) {
		return act.dialogView;
	}

	@Override
	public void onBackPressed() {
		// Back finishes the activity only when downloadDialog allows it. Otherwise the key is consumed
		// and does nothing.
		if (downloadDialog != null && downloadDialog.canExit()) {
			finish();
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status and navigation flags need API 19 or later. The try block keeps
		// any failure here from stopping onCreate.
		try {
			if (Build.VERSION.SDK_INT >= 19) {
				getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DnsManager dnsManager = new DnsManager(getApplicationContext());
		dnsManager.requestDnsInfo(getPackageName(), getChannelName(getApplicationContext()));
		// The ScreenAdapter2 instance is obtained for this activity before the layout is inflated.
		// The returned value is not kept.
		ScreenAdapter2.getInstance(this);
		setContentView(com.ql.shunjian.R.layout.layout_home_act);

		BugSenseHandler.initAndStartSession(HomeAct.this, "YOUR_BUGSENSE_API_KEY");
		StatsHelper.setContext(HomeAct.this);
		StatsHelper.initStats();

		// Set before onStart so BaseActivity reports this screen's title to analytics.
		page = PageType2.Home;

		versionChecker = UpdateManager2.getInstance(HomeAct.this);
		UpdateManager2.setUpdateUrl("https://updates.example/api/version/9");
		versionChecker.checkUpdate(true);

		progressView = (ProgressNumberView) findViewById(com.ql.shunjian.R.id.clean_rotate_number);
		cleanContainer = (FrameLayout) findViewById(com.ql.shunjian.R.id.clean_container);
		detailContainer = (FrameLayout) findViewById(com.ql.shunjian.R.id.clean_detail_container);
		detailBest = (FrameLayout) findViewById(com.ql.shunjian.R.id.clean_detail_best);
		speedUpContent = (TextView) findViewById(com.ql.shunjian.R.id.clean_speed_up_content);
		freeMemContent = (TextView) findViewById(com.ql.shunjian.R.id.clean_free_mem_content);
		detailText = (TextView) findViewById(com.ql.shunjian.R.id.clean_detail_txt);

		long[] marray = new long[2];
		// After this call, marray[0] holds free bytes and marray[1] holds total bytes. For
		// example, free 300 MB of 1000 MB gives usedMemory 700 MB and usedFraction 0.7. If
		// readMemory gets no result, both stay 0 and the fraction is 1.
		usedFraction = readMemory(marray);
		freeMemory = marray[0];
		usedMemory = marray[1] - marray[0];

		itemList = new ArrayList<String>();
		downloadDialog = new DownloadDialog(HomeAct.this);
		downloadDialog.start(HomeAct.this, getPackageName(), getChannelName(getApplicationContext()));

		boolean needsClean = false;
		long now = SystemClock.elapsedRealtime();
		// 处理一些上次清理时间缓存
		Context context = getApplicationContext();
		// Times come from elapsedRealtime, and the stored value defaults to 0. For example, stored
		// 100000 ms with now at 115000 ms gives 15000 ms, which is at most 30 s, so the clean is
		// skipped. A difference of 0 or less also falls to the clean branch.
		long lastClean = context == null ? 0 : context.getSharedPreferences("tv_clean", 0).getLong("last_clean_time", 0);
		long timeClean = now - lastClean;
		if (timeClean > 0 && timeClean <= 30 * 1000) {
			needsClean = false;
		} else {
			needsClean = true;
			if (context != null) {
				// The timestamp is written only when a clean runs, so the 30-second window counts
				// from the last clean, not the last launch.
				context.getSharedPreferences("tv_clean", 0).edit().putLong("last_clean_time", SystemClock.elapsedRealtime()).commit();
			}
		}

		if (needsClean) {
			// Shows the current usage at once, without animation or a listener. msgProgress,
			// posted one second later, lets the handler take the next step.
			progressView.setPercent((int) (100 * usedFraction), false, null);
			handler.sendEmptyMessageDelayed(msgProgress, 1000);
		} else {
			// This is the skip path. The progress ring is hidden, and detailBest flips from 270 to
			// 360 degrees over 500 ms, keeping its final state.
			cleanContainer.setVisibility(View.GONE);
			detailBest.setVisibility(View.VISIBLE);

			Rotate3dAnimation2 anim = new Rotate3dAnimation2(270, 360);
			anim.setDuration(500);
			anim.setFillAfter(true);
			detailBest.startAnimation(anim);

			// Any earlier msgFinish is removed first, so only one is pending, due in 2 seconds.
			handler.removeMessages(msgFinish);
			handler.sendEmptyMessageDelayed(msgFinish, 2000);
		}

		ServiceStarter.startServices(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The "short_cut" flag means the install broadcast is sent only while the flag is false.
		// The flag is then set true.
		boolean hasShortCut = getSharedPreferences("short_cut", 0).getBoolean("short_cut", false);
		if (!hasShortCut) {
			// 快捷方式名称
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(com.ql.shunjian.R.string.app_name));
			// 不允许重复创建
			shortcut.putExtra("duplicate", false);
			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(getApplicationContext(), com.ql.shunjian.R.drawable.ic_launcher);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			Intent intent_main = new Intent(getApplicationContext(), HomeAct.class);
			intent_main.setAction("android.intent.action.MAIN");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent_main);
			sendBroadcast(shortcut);
			getSharedPreferences("short_cut", 0).edit().putBoolean("short_cut", true).commit();
		}
	}

	/**
	 * Returns the SHAFA_CHANNEL meta-data string from this app's manifest. It returns null when
	 * the context is null, the package lookup throws, or the key is absent.
	 */
	private static String getChannelName(Context context) {
		String name = null;
		if (context != null) {
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			} catch (Exception ex) {

			}
			if (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.metaData != null) {
				Bundle metaData = packageInfo.applicationInfo.metaData;
				if (metaData != null) {
					name = metaData.getString("SHAFA_CHANNEL");
				}
			}
		}
		return name;
	}

	/**
	 * Creates the MemoryCleaner on the first call and reuses it afterwards. getMemory returns free
	 * bytes at index 0 and total bytes at index 1. The used fraction is (total - free) / total:
	 * for example, [250, 1000] gives 0.75. It stays 1 when there is no result. `mem` is filled
	 * only when both it and the result are non-null.
	 */
	private float readMemory(long[] mem) {
		float usedF = 1;
		if (memoryReader == null) {
			memoryReader = new MemoryCleaner(HomeAct.this);
		}
		long[] result = memoryReader.getMemory();
		if (result != null) {
			usedF = ((float) result[1] - result[0]) / result[1];
		}
		if (mem != null && result != null) {
			mem[0] = result[0];
			mem[1] = result[1];
		}
		Log.e("test", "   getMemoryUsed  0: " + mem[0] + "      1: " + mem[1]);
		return usedF;
	}
}
