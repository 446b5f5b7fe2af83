/*
 * Logs a pay tag, then each PayInfo field on its own line, then hands the context and PayInfo to
 * the payer that SdkController.getPayer returns for that context. Any exception in logging or
 * paying is caught and logged with the tag, so run never throws an Exception.
 */
package com.netease.nusdk.internal;

import android.content.Context;
import android.util.Log;

import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.base.PayInfo;
import com.netease.nusdk.utils.LogMessages;

final class PayTask implements Runnable {
	private final PayInfo payInfo;
	private final Context context;

	private SdkController manager;

	PayTask(SdkController sdkController, PayInfo payInfo, Context context) {
		this.manager = sdkController;
		this.payInfo = payInfo;
		this.context = context;
	}

	@Override
	public final void run() {
		// This log is outside the try, so it is written before any field of payInfo is read.
		Log.w(
				manager.tag,
				IUtils.bytesToString(LogMessages.PAY_TAG));
		try {
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.PAY_TAG))
							.append(": call charger(ctx).pay(ctx, payUnitData).")
							.toString());
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.PAY_TAG))
							.append(": payUnitData ->").toString());
			// A null payInfo throws here at the first field read. The catch logs it, and pay is
			// never called.
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.PAY_TAG))
							.append(": itemName = ").append(payInfo.itemName)
							.toString());
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.PAY_TAG))
							.append(": unitPrice = ").append(payInfo.unitPrice)
							.toString());
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.PAY_TAG))
							.append(": defaultCount = ")
							.append(payInfo.defaultCount).toString());
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.PAY_TAG))
							.append(": callbackUrl = ").append(payInfo.callbackUrl)
							.toString());
			// This task logs productId, and PayWithoutCountTask does not.
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.PAY_TAG))
							.append(": productId = ").append(payInfo.mProductId)
							.toString());
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.PAY_TAG))
							.append(": callbackInfo = ")
							.append(payInfo.callbackInfo).toString());
			// Payment starts only after every field log has succeeded.
			SdkController.getPayer(manager, context).pay(context, payInfo);
		} catch (Exception e) {
			Log.w(
					manager.tag,
					new StringBuilder()
							.append(IUtils.bytesToString(LogMessages.PAY_TAG))
							.append(" e = ").append(e.toString()).toString());
		}
	}
}
