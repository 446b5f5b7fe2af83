package com.netease.nusdk.protocol;

import com.netease.nusdk.base.PayInfo;
import com.netease.nusdk.utils.ByteWriter;

/**
 * The order: account id, user id, item name, unit price, count, callback url, callback info
 * and product id.
 */
public class CreateOrderPacket extends Packet {
	public static final int TYPE = 2;

	private final PayInfo payInfo;
	private final String accountId;
	private final String userId;

	public CreateOrderPacket(PayInfo payInfo, String accountId, String userId) {
		super(TYPE);
		this.payInfo = payInfo;
		this.accountId = accountId;
		this.userId = userId;
	}

	@Override
	protected void write(ByteWriter out) {
		writeText(out, accountId);
		writeText(out, userId);
		writeText(out, payInfo.itemName);
		out.writeInt(payInfo.unitPrice);
		out.writeInt(payInfo.defaultCount);
		writeText(out, payInfo.callbackUrl);
		writeText(out, payInfo.callbackInfo);
		writeText(out, payInfo.mProductId);
	}
}
