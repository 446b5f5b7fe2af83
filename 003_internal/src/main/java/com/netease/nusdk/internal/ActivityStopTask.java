/*
 * Forwards an activity's stop event to the lifecycle handler that SdkController.getLifecycle
 * returns for it. The stop tag is logged before dispatch, and any exception is caught and logged.
 */
package com.netease.nusdk.internal;

import android.app.Activity;
import android.util.Log;

import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.utils.LogMessages;

final class ActivityStopTask implements Runnable {
    private final Activity activity;

	private SdkController manager;

	ActivityStopTask(SdkController sdkController, Activity activity) {
		this.manager = sdkController;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Log.w(
					manager.tag,
					IUtils.bytesToString(LogMessages.ACTIVITY_STOP_TAG));
			// Runs after the log line, so the tag appears even if onStop throws.
			SdkController.getLifecycle(manager, this.activity).onStop(this.activity);
		} catch (Exception e) {
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.ACTIVITY_STOP_TAG))
							.append(" e = ").append(e.toString()).toString());
		}
	}
}
