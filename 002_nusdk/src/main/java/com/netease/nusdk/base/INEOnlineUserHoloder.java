/*
 * Builds an NEOnlineUser from the channel id, the user name and the channel user id, in that
 * order.
 */
package com.netease.nusdk.base;

import android.app.Activity;

import com.netease.nusdk.helper.NEOnlineUser;

public final class INEOnlineUserHoloder {
	private INEOnlineUserHoloder() {
	}

	public static NEOnlineUser createUser(Activity activity, String channelId, String userName,
			String channelUserId) {
		return new NEOnlineUser(channelId, userName, channelUserId);
	}
}
