/*
 * An empty service: onBind returns null, so clients can start it but can never bind to it.
 */
package com.shafa.back;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with ShafaWTService by ServiceStarter.
 */
public class ToolService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
