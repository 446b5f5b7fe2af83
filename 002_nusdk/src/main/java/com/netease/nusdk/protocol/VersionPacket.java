/*
 * Item type 5, whose payload is one string with a 2-byte length; a null version is sent as an
 * empty string.
 */
package com.netease.nusdk.protocol;

import com.netease.nusdk.utils.ByteWriter;

public class VersionPacket extends Packet {
	public static final int TYPE = 5;

	private final String version;

	public VersionPacket(String version) {
		super(TYPE);
		this.version = version;
	}

	@Override
	protected void write(ByteWriter out) {
		writeText(out, version);
	}
}
