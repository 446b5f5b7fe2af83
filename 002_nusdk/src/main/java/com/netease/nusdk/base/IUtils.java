package com.netease.nusdk.base;

import android.os.Handler;

import com.netease.nusdk.utils.Utils;

import java.nio.charset.StandardCharsets;

public final class IUtils {
	private IUtils() {
	}

	/** The one handler on the main looper, shared with Utils. */
	public static Handler getMainHandler() {
		return Utils.getMainHandler();
	}

	public static String bytesToString(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
