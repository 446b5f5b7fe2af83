/*
 * Provides no exit flow. exit only reports onNoExiterProvide to a non-null listener, leaving the
 * caller to handle exiting itself.
 */
package com.netease.nusdk.sfonline.stub;

import android.app.Activity;

import com.netease.nusdk.base.IExiter;
import com.netease.nusdk.helper.NEOnlineExitListener;

/**
 * 退出游戏
 *
 */
public class ExiterImpl implements IExiter{
    public ExiterImpl() {
	}
	
	@Override
	public void exit(Activity activity, NEOnlineExitListener listener) {
        if (listener != null)
            listener.onNoExiterProvide();
	}
}
