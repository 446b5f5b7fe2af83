package com.netease.nusdk.base;

public final class NEConst {
	private NEConst() {
	}

	/** The order server's address: a setting that the game points at its order server. */
	public static String ORDER_URL;
}
