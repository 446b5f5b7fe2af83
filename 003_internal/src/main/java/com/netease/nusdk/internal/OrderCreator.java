/*
 * Creates a payment order on a server. createOrder shows a non-cancelable progress dialog, packs
 * device info, optional extra parameters, the order request, a version string and a footer into
 * one protocol message, encodes it and POSTs it to NEConst.ORDER_URL. The reply collects in buffer
 * and is handled in onTaskStatusChanged. Each outcome goes through afterFailed or afterSuccess,
 * which dismiss the dialog and forward to the stored DoAfter. One instance holds the state of one
 * order at a time.
 */
package com.netease.nusdk.internal;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.netease.nusdk.base.DoAfter;
import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.base.NEChannelConst;
import com.netease.nusdk.base.NEConst;
import com.netease.nusdk.base.NEOrder;
import com.netease.nusdk.base.PayInfo;
import com.netease.nusdk.net.DownloadResult;
import com.netease.nusdk.net.HttpDownloader;
import com.netease.nusdk.net.HttpRequestTask;
import com.netease.nusdk.net.TaskListener;
import com.netease.nusdk.net.TaskStatus;
import com.netease.nusdk.protocol.CreateOrderPacket;
import com.netease.nusdk.protocol.DeviceInfoPacket;
import com.netease.nusdk.protocol.ExtraParamsPacket;
import com.netease.nusdk.protocol.FooterPacket;
import com.netease.nusdk.protocol.OrderResponseType;
import com.netease.nusdk.protocol.ParsedResponse;
import com.netease.nusdk.protocol.ProtocolMessage;
import com.netease.nusdk.protocol.ResponseParser;
import com.netease.nusdk.protocol.TextResponse;
import com.netease.nusdk.protocol.VersionPacket;
import com.netease.nusdk.utils.ByteUtils;
import com.netease.nusdk.utils.ByteWriter;
import com.netease.nusdk.utils.Utils;

import java.util.Map;
import java.util.Set;

public final class OrderCreator implements TaskListener,
		DoAfter {
	private String logTag = "NUSDK_NEOrderCreator";
	private HttpDownloader downloader = new HttpDownloader();
	/**
	 * Receives the response body that onTaskStatusChanged later decodes. The same buffer is used
	 * for every call on this instance.
	 */
	private ByteWriter buffer = new ByteWriter();
	private DoAfter callback;
	private PayInfo payInfo;
	/**
	 * afterFailed and afterSuccess dismiss and clear this dialog, so they must only run after
	 * createOrder has shown it.
	 */
	private ProgressDialog progressDialog;

	public final void createOrder(Context context, DoAfter callback,
			PayInfo payInfo, String accountId, String userId, Map extraParams) {
		Log.d(logTag, new StringBuilder()
				.append("start to createOrder. ").append("PayInfo: ")
				.append("itemName = ").append(payInfo.itemName)
				.append("unitPrice = ").append(payInfo.unitPrice)
				.append("defaultCount = ").append(payInfo.defaultCount)
				.append("callbackUrl = ").append(payInfo.callbackUrl)
				.append("callbackInfo = ").append(payInfo.callbackInfo)
				.toString());

		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// These are stored before the message is built, so afterFailed can reach the caller even
		// when building throws.
		this.callback = callback;
		this.payInfo = payInfo;
		try {
			ProtocolMessage protocolMessage = new ProtocolMessage();
			protocolMessage.addItem(new DeviceInfoPacket());
			if (extraParams != null) {
				ExtraParamsPacket paramPacket = new ExtraParamsPacket();
				// Keys must be Integer and values String, else the cast throws and becomes a
				// failure. A null value is written as an empty string. Each entry adds one to
				// count, so two entries give count 2.
				for (Map.Entry entry : (Set<Map.Entry>) extraParams.entrySet()) {
					int key = (Integer) entry.getKey();
					String value = (String) entry.getValue();
					paramPacket.count++;
					ByteWriter writer = paramPacket.getWriter();
					writer.writeInt(key);
					if (value == null) {
						value = "";
					}
					writer.writeString(value, 2);
				}
				protocolMessage.addItem(paramPacket);
			}
			protocolMessage.addItem(new CreateOrderPacket(payInfo, accountId,
					userId));
			protocolMessage
					.addItem(new VersionPacket(IUtils
							.bytesToString(NEChannelConst.VERSION)));
			protocolMessage.addItem(new FooterPacket());
			byte[] body = protocolMessage.toBytes();
			Utils.getRandom();
			byte[] data = ByteUtils.encode(body);
			// Responses are written into buffer, and status changes reach this object as listener,
			// with the main handler passed along.
			HttpRequestTask task = new HttpRequestTask(new String(
					NEConst.ORDER_URL), buffer, this, Utils.getMainHandler());
			task.setBody(HttpRequestTask.POST, data);
			DownloadResult result = downloader.download(task, true);

			Log.e(logTag, new StringBuilder()
					.append("createOrderAndDo downloadTask: ")
					.append((result == null)).toString());
			Log.e(logTag, new StringBuilder()
					.append("createOrderAndDo NEConst.ORDER_URL: ")
					.append(NEConst.ORDER_URL).toString());
			// A non-null result means the request is under way and its outcome comes through
			// onTaskStatusChanged. A null result or any exception falls through to afterFailed.
			if (result != null) {
				return;
			}
		} catch (Exception e) {
			Log.e(logTag, new StringBuilder()
					.append("createOrderAndDo catch exception: ")
					.append(e.toString()).toString());
		}

		Log.e(logTag, new StringBuilder()
				.append("createOrderAndDo NEConst.ORDER_URL: ")
				.append(NEConst.ORDER_URL).toString());
		afterFailed("createOrderAndDo failed.", null);
	}

	@Override
	public final void afterFailed(String errorMsg, Exception e) {
		progressDialog.dismiss();
		progressDialog = null;
		Log.e(logTag, "afterFailed");
		callback.afterFailed(errorMsg, e);
	}

	@Override
	public final void afterSuccess(NEOrder order) {
		progressDialog.dismiss();
		progressDialog = null;
		Log.d(logTag, new StringBuilder().append("afterSuccess orderid = ")
				.append(order.orderId).toString());
		if (payInfo.payCallback != null) {
			payInfo.payCallback.onOderNo(order.orderId);
		}
		callback.afterSuccess(order);
	}

	@Override
	public final void onTaskStatusChanged(TaskStatus status) {
		Log.d(logTag, new StringBuilder()
				.append("onDownloadTaskStatusChanged status = ")
				.append(status.toString()).toString());
		if (status == TaskStatus.Started) {
			return;
		} else if (status == TaskStatus.Canceled
				|| status == TaskStatus.Error
				|| status == TaskStatus.Stopped) {
			afterFailed("onDownloadTaskStatusChanged not started.", null);
		} else if (status == TaskStatus.Finished) {
			try {
				// Only response type 3 is registered, and its version picks the outcome. Version 0
				// succeeds with the text as the order id, 2 fails with one fixed message, and
				// anything else or a missing response fails with another. Decode, parse or cast
				// errors are logged and end in the generic failure below.
				byte[] data = ByteUtils.decode(buffer.toByteArray());
				ResponseParser parser = new ResponseParser();
				parser.register(3, new OrderResponseType());
				ParsedResponse parsedResponse = parser.parse(data);
				if (parsedResponse != null) {
					TextResponse textRsp = (TextResponse) parsedResponse.getResponse(3);
					if (textRsp != null && textRsp.version == 0) {
						NEOrder order = new NEOrder();
						order.orderId = textRsp.text;
						afterSuccess(order);
						return;
					}
					if (textRsp != null && textRsp.version == 2) {
						afterFailed("支付已关闭", null);
						return;
					} else {
						afterFailed("创建订单失败", null);
						return;
					}
				} else {
					afterFailed("onDownloadTaskStatusChanged protocolData is null.", null);
					return;
				}
			} catch (Throwable e) {
				Log.d(logTag, e.toString());
			}
			afterFailed("onDownloadTaskStatusChanged catch exception.", null);
		}
	}
}
