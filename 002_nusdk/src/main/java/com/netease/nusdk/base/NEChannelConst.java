package com.netease.nusdk.base;

import java.nio.charset.StandardCharsets;

public final class NEChannelConst {
	private NEChannelConst() {
	}

	/** The SDK version sent with each order. */
	public static final byte[] VERSION = "1.0.0".getBytes(StandardCharsets.UTF_8);
}
