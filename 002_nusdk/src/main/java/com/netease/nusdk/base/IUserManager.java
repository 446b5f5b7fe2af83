/*
 * Channel login and logout, each with custom params; setUserListener takes the listener for
 * success, failure and logout.
 */
package com.netease.nusdk.base;

import android.app.Activity;

import com.netease.nusdk.helper.NEOnlineLoginListener;

public interface IUserManager {
	void login(Activity activity, Object customParams);

	void logout(Activity activity, Object customParams);

	void setUserListener(Activity activity, NEOnlineLoginListener loginListener);
}
