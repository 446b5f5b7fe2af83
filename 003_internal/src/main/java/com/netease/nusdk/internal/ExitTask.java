/*
 * Asks the exit handler for an activity to run its exit flow, passing along the caller's exit
 * listener. Any exception is caught and logged with the exit tag.
 */
package com.netease.nusdk.internal;

import android.app.Activity;
import android.util.Log;

import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.helper.NEOnlineExitListener;
import com.netease.nusdk.utils.LogMessages;

final class ExitTask implements Runnable {
	private final Activity activity;
	private final NEOnlineExitListener exitListener;

	private SdkController manager;

	ExitTask(SdkController sdkController, Activity activity,
			NEOnlineExitListener exitListener) {
		this.manager = sdkController;
		this.activity = activity;
		this.exitListener = exitListener;
	}

	@Override
	public final void run() {
		try {
			SdkController.getExitHandler(manager, activity).exit(activity, this.exitListener);
			// This line is logged only after exit returns normally, so a throw skips it.
			Log.w(
					manager.tag,
					IUtils.bytesToString(LogMessages.EXIT_TAG));
		} catch (Exception e) {
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.EXIT_TAG))
							.append(" e=").append(e.toString()).toString());
		}
	}
}
