package com.netease.nusdk.protocol;

import com.netease.nusdk.utils.ByteWriter;

/**
 * One item of a protocol message. On the wire an item is its type, the length of its payload
 * and the payload, each int as ByteWriter writes it.
 */
public abstract class Packet {
	final int type;

	protected Packet(int type) {
		this.type = type;
	}

	protected abstract void write(ByteWriter out);

	/** A null string goes out as an empty one. */
	protected static void writeText(ByteWriter out, String text) {
		out.writeString(text == null ? "" : text, 2);
	}
}
