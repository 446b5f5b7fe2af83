/*
 * Accepts extension calls without acting on them. Role data is ignored and setData only logs.
 * getData logs, then returns a fixed avatar URL for the userAvatar key and an empty string for
 * every other key.
 */
package com.netease.nusdk.sfonline.stub;

import android.content.Context;
import android.util.Log;

import com.netease.nusdk.base.IExtend;

public class NEExtend implements IExtend {
    @Override
    public void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId,
            String zoneName) {
    }

    @Override
    public void setData(Context context, String key, Object value) {
        Log.e("sfwarning NEExtend", "setData: key = " + key + " value = " + value);
    }

    @Override
    public String getData(Context context, String key, Object extraParam) {
        Log.e("sfwarning NEExtend", "getData: key = " + key + " value = " + extraParam);
        // The key is matched ignoring case, so "USERAVATAR" also returns the URL. A null key
        // throws NullPointerException here.
        if (key.equalsIgnoreCase("userAvatar")) {
            Log.e("Extend", "NeChannelPlatform default userAvatarUrl.");
            return "https://avatars.example/avatar/default/026/200";
        }
        return "";
    }
}
