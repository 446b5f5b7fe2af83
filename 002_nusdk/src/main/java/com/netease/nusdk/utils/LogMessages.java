/*
 * Holds the UTF-8 bytes of one short name for each controller task and Android lifecycle callback.
 * Each array is built once, by the private helper, when the class loads.
 */
package com.netease.nusdk.utils;

import java.nio.charset.StandardCharsets;

/**
 * The log tag of each controller task.
 */
public final class LogMessages {
	private LogMessages() {
	}

	public static final byte[] INIT_TAG = bytes("init");
	public static final byte[] LOGIN_TAG = bytes("login");
	public static final byte[] LOGOUT_TAG = bytes("logout");
	public static final byte[] PAY_TAG = bytes("pay");
	public static final byte[] CHARGE_TAG = bytes("charge");
	public static final byte[] EXTEND_PAY_TAG = bytes("extendPay");
	public static final byte[] EXIT_TAG = bytes("exit");
	public static final byte[] ACTIVITY_START_TAG = bytes("onStart");
	public static final byte[] RESUME_TAG = bytes("onResume");
	public static final byte[] PAUSE_TAG = bytes("onPause");
	public static final byte[] ACTIVITY_STOP_TAG = bytes("onStop");
	public static final byte[] DESTROY_TAG = bytes("onDestroy");
	public static final byte[] ACTIVITY_RESULT_TAG = bytes("onActivityResult");

	/**
	 * getBytes with an explicit charset gives the same bytes on every device, whatever its default
	 * encoding. Each call returns a new array, so no two constants share one.
	 */
	private static byte[] bytes(String word) {
		return word.getBytes(StandardCharsets.UTF_8);
	}
}
