/*
 * Forwards an activity's destroy event to the lifecycle handler that SdkController.getLifecycle
 * returns for it. It catches any exception and logs it with the destroy tag.
 */
package com.netease.nusdk.internal;

import android.app.Activity;
import android.util.Log;

import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.utils.LogMessages;

final class ActivityDestroyTask implements Runnable {
	private final Activity activity;

	private SdkController manager;

	ActivityDestroyTask(SdkController sdkController, Activity activity) {
		this.manager = sdkController;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			SdkController.getLifecycle(manager, this.activity)
					.onDestroy(this.activity);
			// This line is logged only after onDestroy returns normally. A throw skips straight to
			// the catch.
			Log.w(
					manager.tag,
					IUtils.bytesToString(LogMessages.DESTROY_TAG));
		} catch (Exception e) {
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.DESTROY_TAG))
							.append(" e=").append(e.toString()).toString());
		}
	}
}
