/*
 * Type 0 with an empty payload; ResponseParser stops reading at the first item of this type.
 */
package com.netease.nusdk.protocol;

import com.netease.nusdk.utils.ByteWriter;

/**
 * Ends a message.
 */
public class FooterPacket extends Packet {
	public static final int TYPE = 0;

	public FooterPacket() {
		super(TYPE);
	}

	@Override
	protected void write(ByteWriter out) {
	}
}
