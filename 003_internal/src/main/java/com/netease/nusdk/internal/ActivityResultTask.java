/*
 * Passes an activity result, with its request code, result code and Intent unchanged, to the
 * lifecycle handler for that activity. The tag is logged first, and any exception is caught and
 * logged with it.
 */
package com.netease.nusdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.utils.LogMessages;

final class ActivityResultTask implements Runnable {
	private final Activity activity;
	private final int requestCode;
	private final int resultCode;
	private final Intent data;

	private SdkController manager;

	ActivityResultTask(SdkController sdkController, Activity activity,
			int requestCode, int resultCode, Intent data) {
		this.manager = sdkController;
		this.activity = activity;
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	@Override
	public final void run() {
		try {
			// The tag is logged before dispatch, so it appears even when onActivityResult throws.
			Log.w(
					manager.tag,
					IUtils.bytesToString(LogMessages.ACTIVITY_RESULT_TAG));
			SdkController.getLifecycle(manager, this.activity).onActivityResult(
					this.activity, this.requestCode, this.resultCode, this.data);
		} catch (Exception e) {
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.ACTIVITY_RESULT_TAG))
							.append(" e = ").append(e.toString()).toString());
		}
	}
}
