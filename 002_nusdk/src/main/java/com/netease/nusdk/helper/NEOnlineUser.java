/*
 * The constructor sets every field once and the fields are final, so a user built by
 * INEOnlineUserHoloder.createUser never changes afterwards.
 */
package com.netease.nusdk.helper;

/**
 * The user that the channel logged in.
 */
public class NEOnlineUser {
	private final String channelId;
	private final String userName;
	private final String channelUserId;

	public NEOnlineUser(String channelId, String userName, String channelUserId) {
		this.channelId = channelId;
		this.userName = userName;
		this.channelUserId = channelUserId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getUserName() {
		return userName;
	}

	public String getChannelUserId() {
		return channelUserId;
	}
}
