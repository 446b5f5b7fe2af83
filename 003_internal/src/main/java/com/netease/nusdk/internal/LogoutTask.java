/*
 * Logs the logout tag, then asks the account handler for the activity to log out, passing extra
 * through. Throwable is caught, so errors as well as exceptions are logged with the tag.
 */
package com.netease.nusdk.internal;

import android.app.Activity;
import android.util.Log;

import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.utils.LogMessages;

final class LogoutTask implements Runnable {
	private final Activity activity;
	private final Object extra;

	private SdkController manager;

	LogoutTask(SdkController sdkController, Activity activity, Object extra) {
		this.manager = sdkController;
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public final void run() {
		try {
			Log.w(
					manager.tag,
					IUtils.bytesToString(LogMessages.LOGOUT_TAG));
			// Runs after the tag log, so the tag appears even when logout fails.
			SdkController.getAccount(manager, activity).logout(activity, extra);
		} catch (Throwable e) {
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.LOGOUT_TAG))
							.append(" e = ").append(e.toString()).toString());
		}
	}
}
