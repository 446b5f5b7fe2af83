/*
 * Passes the role, the zone and keyed values to a channel; getData answers a string for a key.
 */
package com.netease.nusdk.base;

import android.content.Context;

public interface IExtend {
	void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId,
			String zoneName);

	void setData(Context context, String key, Object value);

	String getData(Context context, String key, Object extraParam);
}
