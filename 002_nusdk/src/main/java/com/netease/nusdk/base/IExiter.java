/*
 * Channel exit; the listener hears when the channel offers no exit screen.
 */
package com.netease.nusdk.base;

import android.app.Activity;

import com.netease.nusdk.helper.NEOnlineExitListener;

public interface IExiter {
	void exit(Activity activity, NEOnlineExitListener listener);
}
