package com.netease.nusdk.protocol;

import com.netease.nusdk.utils.ByteWriter;

/**
 * The order's extra params: their count, then the pairs that the caller wrote into getWriter().
 */
public class ExtraParamsPacket extends Packet {
	public static final int TYPE = 4;

	public int count;
	private final ByteWriter writer = new ByteWriter();

	public ExtraParamsPacket() {
		super(TYPE);
	}

	public ByteWriter getWriter() {
		return writer;
	}

	@Override
	protected void write(ByteWriter out) {
		out.writeInt(count);
		byte[] pairs = writer.toByteArray();
		out.write(pairs, 0, pairs.length);
	}
}
