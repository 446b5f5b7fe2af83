/*
 * A channel's payment entry: pay and charge each take a PayInfo request.
 */
package com.netease.nusdk.base;

import android.content.Context;

public interface ICharger {
	void pay(Context context, PayInfo info);

	void charge(Context context, PayInfo info);
}
