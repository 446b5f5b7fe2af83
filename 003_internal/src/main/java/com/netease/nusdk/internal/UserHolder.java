/*
 * Holds one NEOnlineUser in a single instance that is created on the first getInstance call and
 * reused afterwards.
 */
package com.netease.nusdk.internal;

import com.netease.nusdk.helper.NEOnlineUser;

public final class UserHolder {

	private static UserHolder instance = null;
	
	public NEOnlineUser user;
	
	public static UserHolder getInstance(){
		if(instance == null){
			instance = new UserHolder();
		}
		return instance;
	}
	
}
