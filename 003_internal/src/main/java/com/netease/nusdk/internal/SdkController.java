/*
 * Routes the game's calls to a channel adapter. init loads an IAdapterFactory by reflection, from
 * the class name that Builder.adapterFactory() returns, and the package-level static getters hand
 * each task the factory's part it needs. Public requests are wrapped in task objects and run on
 * the main thread: inline when the caller is already on it, posted otherwise. The controller is
 * also the login listener: it records a successful user in UserHolder before passing each event on
 * to the game's listener, and extendPay later reads that user. The role and data calls use the
 * factory directly, without switching threads, so init must have completed before them.
 */
package com.netease.nusdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.nusdk.base.DoAfter;
import com.netease.nusdk.base.IActivityStub;
import com.netease.nusdk.base.IAdapterFactory;
import com.netease.nusdk.base.ICharger;
import com.netease.nusdk.base.IExiter;
import com.netease.nusdk.base.IUserManager;
import com.netease.nusdk.base.IUtils;
import com.netease.nusdk.base.NEOrder;
import com.netease.nusdk.base.PayExtendInfo;
import com.netease.nusdk.base.PayInfo;
import com.netease.nusdk.builder.Builder;
import com.netease.nusdk.helper.NEOnlineExitListener;
import com.netease.nusdk.helper.NEOnlineInitListener;
import com.netease.nusdk.helper.NEOnlineLoginListener;
import com.netease.nusdk.helper.NEOnlineUser;

/**
 * The game's entry point. Each request runs as a task on the UI thread, through the parts of the
 * channel whose factory Builder.adapterFactory() names. The game calls init first.
 */
public final class SdkController implements NEOnlineLoginListener {
	final String tag = "NUSDK_SdkController";
	Handler handler;
	/**
	 * Set only by a successful init(Context, listener); it stays null after a failed load.
	 */
	private IAdapterFactory factory;
	/**
	 * The game's listener. It is null until setLoginListener is called, and until then the three
	 * callbacks below drop their events.
	 */
	private NEOnlineLoginListener loginListener;

	static IActivityStub getLifecycle(SdkController c, Activity activity) {
		return c.factory.activityStub();
	}

	static ICharger getPayer(SdkController c, Context context) {
		return c.factory.charger();
	}

	static IExiter getExitHandler(SdkController c, Activity activity) {
		return c.factory.exiter();
	}

	static IUserManager getAccount(SdkController c, Activity activity) {
		return c.factory.userManager();
	}

	/** Loads the channel's factory; returns true when it has answered the listener itself. */
	boolean init(Context context, NEOnlineInitListener listener) {
		try {
			// The factory class needs an accessible no-argument constructor. A missing class, a
			// throwing constructor or a wrong type in the cast all land in the catch below.
			factory = (IAdapterFactory) Class.forName(Builder.adapterFactory()).getDeclaredConstructor().newInstance();
			return false;
		} catch (Exception e) {
			// The listener gets "fail" and the load error here, and the true result tells the
			// caller not to answer the listener a second time.
			listener.onResponse("fail", "cannot load " + Builder.adapterFactory() + ": " + e);
			return true;
		}
	}

	/** Creates the order on the order server, then pays it with the order id as callbackInfo. */
	void extendPay(final Context context, final PayExtendInfo info) {
		NEOnlineUser user = UserHolder.getInstance().user;
		new OrderCreator().createOrder(context, new DoAfter() {
			@Override
			public void afterSuccess(NEOrder order) {
				// The server's order id overwrites any callbackInfo the game set, so the payer and
				// the game's payCallback see the server's id.
				info.callbackInfo = order.orderId;
				getPayer(SdkController.this, context).pay(context, info);
			}

			@Override
			public void afterFailed(String errorMsg, Exception e) {
				// On failure the game gets no callback from this path; the error is only logged.
				Log.e(tag, "extendPay failed: " + errorMsg, e);
			}
		}, info, user.getUserName(), user.getChannelUserId(), info.extraParams);
	}

	private static void runOnUiThread(Runnable task) {
		// Comparing loopers tells whether the caller is on the main thread. There the task runs
		// before this method returns; on any other thread it waits in the main handler's queue.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			IUtils.getMainHandler().post(task);
		}
	}

	public void init(Activity activity, NEOnlineInitListener listener) {
		runOnUiThread(new InitTask(this, activity, listener));
	}

	public void setLoginListener(NEOnlineLoginListener listener) {
		loginListener = listener;
	}

	public void login(Activity activity, Object customParams) {
		runOnUiThread(new LoginDelayTask(this, activity, customParams));
	}

	public void logout(Activity activity, Object customParams) {
		runOnUiThread(new LogoutTask(this, activity, customParams));
	}

	public void pay(Context context, PayInfo info) {
		runOnUiThread(new PayTask(this, info, context));
	}

	public void payWithoutCount(Context context, PayInfo info) {
		runOnUiThread(new PayWithoutCountTask(this, info, context));
	}

	public void charge(Context context, PayInfo info) {
		runOnUiThread(new ChargeTask(this, context, info));
	}

	/** Extended pay: the order is created on the order server first. Needs a logged-in user. */
	public void extendPay(Activity activity, PayExtendInfo info) {
		runOnUiThread(new ExtendPayTask(this, activity, info));
	}

	/** The same as extendPay(Activity, PayExtendInfo). */
	public void pay(Context context, PayExtendInfo info) {
		runOnUiThread(new ExtendPayAltTask(this, context, info));
	}

	public void exit(Activity activity, NEOnlineExitListener listener) {
		runOnUiThread(new ExitTask(this, activity, listener));
	}

	public void onStart(Activity activity) {
		runOnUiThread(new ActivityStartTask(this, activity));
	}

	public void onResume(Activity activity) {
		runOnUiThread(new ActivityResumeTask(this, activity));
	}

	public void onPause(Activity activity) {
		runOnUiThread(new ActivityPauseTask(this, activity));
	}

	public void onStop(Activity activity) {
		runOnUiThread(new ActivityStopTask(this, activity));
	}

	public void onRestart(Activity activity) {
		runOnUiThread(new ActivityRestartTask(this, activity));
	}

	public void onDestroy(Activity activity) {
		runOnUiThread(new ActivityDestroyTask(this, activity));
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		runOnUiThread(new ActivityResultTask(this, activity, requestCode, resultCode, data));
	}

	public void setRoleData(Context context, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName) {
		factory.extend().setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
	}

	public void setData(Context context, String key, Object value) {
		factory.extend().setData(context, key, value);
	}

	public String getData(Context context, String key, Object extraParam) {
		return factory.extend().getData(context, key, extraParam);
	}

	@Override
	public void onLoginSuccess(NEOnlineUser user, Object customParams) {
		// The user is stored before the game is told, so a pay request made from inside the game's
		// callback already finds it.
		UserHolder.getInstance().user = user;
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

	@Override
	public void onLogout(Object customParams) {
		if (loginListener != null) {
			loginListener.onLogout(customParams);
		}
	}
}
