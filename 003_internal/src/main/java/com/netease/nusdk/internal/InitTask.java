/*
 * Runs SDK start-up in a fixed order: the application context is stored, then init runs, the
 * lifecycle handler gets onCreate and the account handler gets the controller as its user
 * listener. When init returns false, this task itself reports "success" with an empty message to
 * the listener. There is no catch, so exceptions propagate.
 */
package com.netease.nusdk.internal;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.helper.NEOnlineInitListener;
import com.netease.nusdk.utils.LogMessages;
import com.netease.nusdk.utils.Utils;

final class InitTask implements Runnable {
	private final Activity activity;
	private final NEOnlineInitListener initListener;

	private SdkController manager;

	InitTask(SdkController sdkController, Activity activity,
			NEOnlineInitListener initListener) {
		this.manager = sdkController;
		this.activity = activity;
		this.initListener = initListener;
	}

	@Override
	public final void run() {
		Utils.setApplicationContext(activity.getApplicationContext());
		boolean answered = manager.init((Context) activity, this.initListener);
		SdkController.getLifecycle(manager, activity).onCreate(activity);
		SdkController.getAccount(manager, activity).setUserListener(activity, manager);
		// If init returned true, this task sends no response of its own.
		if (!answered) {
			this.initListener.onResponse("success", "");
		}
		Log.w(
				manager.tag,
				IUtils.bytesToString(LogMessages.INIT_TAG));
	}
}
