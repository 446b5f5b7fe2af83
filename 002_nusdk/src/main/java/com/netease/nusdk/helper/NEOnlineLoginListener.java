/*
 * Hears login success with the user, login failure with a message, and logout.
 */
package com.netease.nusdk.helper;

public interface NEOnlineLoginListener {
	void onLoginSuccess(NEOnlineUser user, Object customParams);

	void onLoginFailed(String errorMsg, Object customParams);

	void onLogout(Object customParams);
}
