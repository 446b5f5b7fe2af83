/*
 * Simulates login. login stores the custom params and posts message 4, carrying the activity, to a
 * main-looper handler. That handler shows a dialog where the user picks Fail or Success. Each
 * choice goes through this class's own listener callbacks, which forward to the listener given to
 * setUserListener only when one is set. logout forwards directly to onLogout.
 */
package com.netease.nusdk.sfonline.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.netease.nusdk.base.INEOnlineUserHoloder;
import com.netease.nusdk.base.IUserManager;
import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.helper.NEOnlineLoginListener;
import com.netease.nusdk.helper.NEOnlineUser;

public class UserManagerImpl implements IUserManager, NEOnlineLoginListener {

    /**
     * Created on the first login of this instance. Each message carries the activity of its login,
     * so the dialog is shown on that activity.
     */
    public Handler waitingHandler;
    /**
     * Holds the params of the latest login. The dialog buttons read it at click time, so an older
     * dialog reports the newer params.
     */
    private Object customObject;
    private NEOnlineLoginListener loginListener;


    public UserManagerImpl() {
	}

    @Override
	public void login(Activity activity, Object customParams) {
        customObject = customParams;
        prepareWaitingHandler(activity);
        // The activity travels as msg.obj, so each dialog is shown on the activity of its own
        // login even though the handler is created only once.
        waitingHandler.obtainMessage(4, activity).sendToTarget();
    }

    private void showSelectDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Simulate login status:");

        // The positive button is labelled Fail and reports onLoginFailed with the message "Fail".
        builder.setPositiveButton("Fail", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onLoginFailed("Fail", customObject);
            }

        });

        builder.setNegativeButton("Success", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Appending the current milliseconds gives a different uid for each success chosen
                // in a different millisecond.
                String uid = "demouser" + System.currentTimeMillis();
                NEOnlineUser user = INEOnlineUserHoloder.createUser(activity, "4FF036A13254EAFE", "demouser", uid);
                onLoginSuccess(user, customObject);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

	@Override
	public void logout(Activity activity, Object customParams) {
        onLogout(customParams);
	}

    @Override
	public void setUserListener(Activity activity, NEOnlineLoginListener loginListener) {
        this.loginListener = loginListener;
	}

    @Override
    public void onLogout(Object customParams) {
        // With no listener set, logout, success and failure events are silently dropped.
        if (loginListener != null) {
            loginListener.onLogout(customParams);
        }
    }

    @Override
    public void onLoginSuccess(NEOnlineUser user, Object customParams) {
        if (loginListener != null) {
            loginListener.onLoginSuccess(user, customParams);
        }
    }

    @Override
    public void onLoginFailed(String errorMsg, Object customParams) {
        if (loginListener != null) {
            loginListener.onLoginFailed(errorMsg, customParams);
        }
    }

    private void prepareWaitingHandler(final Activity activity) {
        if (waitingHandler == null) {
            waitingHandler = new Handler(IUtils.getMainHandler().getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Messages with any other code are ignored.
                    if (msg.what == 4) {
                        showSelectDialog((Activity) msg.obj);
                    }
                }
            };
        }
    }
}
