/*
 * Hands a PayInfo to the charge method of the payer that SdkController.getPayer returns for the
 * context. Exceptions from charging are caught and logged with the charge tag.
 */
package com.netease.nusdk.internal;

import android.content.Context;
import android.util.Log;

import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.base.PayInfo;
import com.netease.nusdk.utils.LogMessages;

final class ChargeTask implements Runnable {
	private final Context context;
	private final PayInfo payInfo;

	private SdkController manager;

	ChargeTask(SdkController sdkController, Context context, PayInfo payInfo) {
		this.manager = sdkController;
		this.context = context;
		this.payInfo = payInfo;
	}

	@Override
	public final void run() {
		// This log sits outside the try, so it is written before the payer is looked up.
		Log.w(
				manager.tag,
				IUtils.bytesToString(LogMessages.CHARGE_TAG));
		try {
			// Both the payer lookup and the charge call are inside the try, so a failure in either
			// is only logged.
			SdkController.getPayer(manager, context).charge(this.context, this.payInfo);
		} catch (Exception e) {
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.CHARGE_TAG))
							.append(" e = ").append(e.toString()).toString());
		}
	}
}
