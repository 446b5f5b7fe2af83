package com.netease.nusdk.helper;

public interface NEOnlineInitListener {
	/** tag is "success" or "fail"; msg says why it failed. */
	void onResponse(String tag, String msg);
}
