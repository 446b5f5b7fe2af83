package com.netease.nusdk.protocol;

import android.os.Build;

import com.netease.nusdk.utils.ByteWriter;

/**
 * The device that the order comes from: manufacturer, model and Android version.
 */
public class DeviceInfoPacket extends Packet {
	public static final int TYPE = 1;

	public DeviceInfoPacket() {
		super(TYPE);
	}

	@Override
	protected void write(ByteWriter out) {
		writeText(out, Build.MANUFACTURER);
		writeText(out, Build.MODEL);
		writeText(out, Build.VERSION.RELEASE);
	}
}
