package com.netease.nusdk.internal;

import com.netease.nusdk.helper.NEOnlineUser;

/**
 * Process-wide holder for the current user, created on the first getInstance call.
 */
public final class UserHolder {

	private static UserHolder s_self = null;
	
	public NEOnlineUser user;
	
	public static UserHolder getInstance(){
		if(s_self == null){
			s_self = new UserHolder();
		}
		return s_self;
	}
	
}
