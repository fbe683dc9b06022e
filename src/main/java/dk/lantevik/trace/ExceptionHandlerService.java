/*
 * Started service that reads a package name, a files path and a file list from intent extras and
 * hands them to a TraceUploadTask. If the request is incomplete, it stops that start request at
 * once. Both onStart and onStartCommand go through handleIntent. START_NOT_STICKY means the
 * service is not recreated after being killed unless new start requests are pending.
 */
package dk.lantevik.trace;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import ui.AppInitializer;
import ui.DebugLog;
import ui.TraceUploadTask;

public class ExceptionHandlerService extends Service {

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onStart(final Intent intent, final int startId) {
		handleIntent(intent, startId);
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		handleIntent(intent, startId);
		return START_NOT_STICKY;
	}
	
	/**
	 * App state is initialized first. The extras then need a non-null package, a non-null files
	 * path and a non-empty file list. Otherwise stopSelf(startId) ends only this start request. On
	 * success the task also receives startId.
	 */
	private void handleIntent(final Intent intent, final int startId) {
		AppInitializer.init(this.getApplicationContext());
		if (intent != null) {
			final String appPackage = intent.getStringExtra("appPackage");
			final String filesPath = intent.getStringExtra("filesPath");
			final String[] files = intent.getStringArrayExtra("filesList");
			
			final String invokedMessage = "Service invoked with arguments: fp=" + filesPath + 
					", appP=" + appPackage + ", list size: " + (files != null ? "" + files.length : "null");
			
			if (files == null || files.length == 0 || appPackage == null || filesPath == null) {
				if (DebugLog.enabled) {
					Log.e("PriveMex", "Service invoked with null arguments: fp=" + filesPath + 
							", appP=" + appPackage + ", list size: " + (files != null ? "" + files.length : "null"));
				}
				stopSelf(startId);
			} else {
				new TraceUploadTask(this, filesPath, files, appPackage, startId).execute(null, new Void[0]);
			}
		} else {
			stopSelf(startId);
		}
	}
}
