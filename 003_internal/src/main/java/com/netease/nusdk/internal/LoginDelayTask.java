/*
 * Schedules a LoginTask 200 ms later on the controller's shared Handler, creating that Handler on
 * first use. Any throw while scheduling is logged with the login tag.
 */
package com.netease.nusdk.internal;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.utils.LogMessages;

final class LoginDelayTask implements Runnable {
	private final Activity activity;
	private final Object extra;

	final SdkController manager;

	LoginDelayTask(SdkController sdkController, Activity activity, Object extra) {
		this.manager = sdkController;
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public final void run() {
		try {
			// new Handler() binds to the calling thread's Looper, so the first run needs a thread
			// that has one.
			if (manager.handler == null)
				manager.handler = new Handler();
		    manager.handler.postDelayed(new LoginTask(this, activity, extra), 200L);
		} catch (Throwable e) {
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.LOGIN_TAG))
							.append(" e = ").append(e.toString()).toString());
		}
	}
}
