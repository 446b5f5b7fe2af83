package com.netease.nusdk.helper;

public interface NEOnlineExitListener {
	/** The channel has no exit screen: the game shows its own. */
	void onNoExiterProvide();
}
