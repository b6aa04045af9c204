/*
 * At process start, hands the Application to AppManager and the SDK before AppManager.init runs,
 * because init reads the stored context.
 */
package com.solveren.videos.calls;

import android.app.Application;

import sdk.core.SdkManager;

public class MyApplication extends Application {

	@Override
    public void onCreate() {
		super.onCreate();
		AppManager.getInstance().setApplication(this);
		SdkManager.getInstance().attachApplication(this);
 		AppManager.getInstance().init();
    }

	@Override
	public void onTerminate() {
		// Stops the progress loop and drops any queued handler messages.
		AppManager.getInstance().cancelProgressUpdates();
		super.onTerminate();
	}

	public interface FinishListener {
		public void onStart();
		public void onFinish();
	}

}
