/*
 * Simulates payment. pay and charge differ only in the isCharge flag they set on the PayInfo. Each
 * call stores the PayInfo, makes sure a main-looper handler exists, and posts message 1. The
 * handler then shows a toast summarising the stored order.
 */
package com.netease.nusdk.sfonline.stub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.netease.nusdk.base.Charger;
import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.base.PayInfo;

public class ChargerImpl extends Charger {
	/**
	 * The handler reads this field when the message runs, not when it was sent. Two quick calls
	 * therefore both show the info stored last.
	 */
	private PayInfo payInfo;
	private Handler handler;

	@Override
	public void pay(Context context, PayInfo info) {
		info.isCharge = false;
		payInfo = info;
		prepareWaitingHandler(context);
		handler.sendEmptyMessage(1);
	}

	@Override
	public void charge(Context context, PayInfo info) {
		info.isCharge = true;
		payInfo = info;
		prepareWaitingHandler(context);
		handler.sendEmptyMessage(1);
	}

	private void prepareWaitingHandler(final Context context) {
        if (handler == null) {
            // Created once, on the main looper, with the context of the first call. Later toasts
            // use that same context.
            handler = new Handler(IUtils.getMainHandler().getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Ignores other message codes, and does nothing if no PayInfo has been stored.
                    if (msg.what == 1 && payInfo != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("[OrderId = ").append(payInfo.callbackInfo).append("] ");
                        sb.append("[itemName =  ").append(payInfo.itemName).append("] ");
                        sb.append("[unitPrice = ").append(payInfo.unitPrice).append("] ");
                        sb.append("[defaultCount = ").append(payInfo.defaultCount).append("] ");
                        sb.append("[isCharge = ").append(payInfo.isCharge).append("]");
                        Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }
	}

}
