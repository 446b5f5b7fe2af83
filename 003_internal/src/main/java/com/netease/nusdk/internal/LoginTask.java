/*
 * Runs on the controller's Handler after LoginDelayTask's delay and asks the account handler to
 * log in with extra. It reaches the controller only through the delay task and has no catch.
 */
package com.netease.nusdk.internal;

import android.app.Activity;
import android.util.Log;

import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.utils.LogMessages;

final class LoginTask implements Runnable {
	private final Activity activity;
	private final Object extra;

	private LoginDelayTask delayTask;

	LoginTask(LoginDelayTask delayTask, Activity activity, Object extra) {
		this.delayTask = delayTask;
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public final void run() {
		Log.w(
				delayTask.manager.tag,
				IUtils.bytesToString(LogMessages.LOGIN_TAG));
		// The activity chooses which account handler getAccount returns.
		SdkController.getAccount(delayTask.manager, activity).login(activity, extra);
	}
}
