/*
 * Service that starts a named worker thread when created and, when destroyed, sends message 1 to
 * the Handler stored through setHandler and then quits that handler's looper.
 */
package com.shafa.back;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import unnamed.ServiceLooperThread;
import unnamed.UpdateMonitor;

/**
 * Runs ServiceLooperThread on its own thread; its handler builds the UpdateMonitor (what 0) and
 * tears it down (what 1).
 */
public class ShafaWTService extends Service {
	private Handler handler;
	public UpdateMonitor updateMonitor;

	public static void setHandler(ShafaWTService service, Handler handler) {
		service.handler = handler;
	}

	public static Handler getHandler(ShafaWTService service) {
		return service.handler;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new Thread(new ServiceLooperThread(this), "ShafaWTService").start();
	}

	@Override
	public void onDestroy() {
		// The handler stays null until setHandler has run, and in that case no teardown message is
		// sent.
		if (handler != null) {
			handler.sendEmptyMessage(1);
			// quitSafely still delivers messages that are already due, so message 1 sent just
			// before is handled first.
			handler.getLooper().quitSafely();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
