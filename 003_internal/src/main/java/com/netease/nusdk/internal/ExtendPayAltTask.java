/*
 * Calls SdkController.extendPay directly with the stored context and PayExtendInfo, not through a
 * looked-up handler. The extend-pay tag is logged first, and any exception is caught and logged.
 */
package com.netease.nusdk.internal;

import android.content.Context;
import android.util.Log;

import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.base.PayExtendInfo;
import com.netease.nusdk.utils.LogMessages;

final class ExtendPayAltTask implements Runnable {
	private final Context context;
	private final PayExtendInfo extendInfo;

	private SdkController manager;

	ExtendPayAltTask(SdkController sdkController, Context context,
			PayExtendInfo extendInfo) {
		this.manager = sdkController;
		this.context = context;
		this.extendInfo = extendInfo;
	}

	@Override
	public final void run() {
		try {
			Log.w(
					manager.tag,
					IUtils.bytesToString(LogMessages.EXTEND_PAY_TAG));
			// Runs after the tag log, so the tag shows even when extendPay throws.
			manager.extendPay(context, this.extendInfo);
		} catch (Exception e) {
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.EXTEND_PAY_TAG))
							.append(" e = ").append(e.toString()).toString());
		}
	}
}
