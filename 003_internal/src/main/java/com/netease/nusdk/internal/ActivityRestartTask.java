/*
 * Forwards an activity restart to SdkController's lifecycle handler. There is no catch, so an
 * exception reaches whoever runs this task.
 */
package com.netease.nusdk.internal;

import android.app.Activity;

final class ActivityRestartTask implements Runnable {
	private final Activity activity;

	private SdkController manager;

	ActivityRestartTask(SdkController sdkController, Activity activity) {
		this.manager = sdkController;
		this.activity = activity;
	}

	@Override
	public final void run() {
		SdkController.getLifecycle(manager, this.activity).onRestart(this.activity);
	}
}
