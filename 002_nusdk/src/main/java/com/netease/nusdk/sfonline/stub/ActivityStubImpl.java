/*
 * Answers every IActivityStub hook with one Log.e line under a fixed tag, showing the activity's
 * string form. A channel that uses this class therefore gets log output for its lifecycle calls
 * and no other behaviour.
 */
package com.netease.nusdk.sfonline.stub;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.netease.nusdk.base.IActivityStub;

/**
 * Stub lifecycle: each call is only logged.
 */
public class ActivityStubImpl implements IActivityStub {
	private static final String TAG = "sfwarning ActivityStubImpl";

	@Override
	public void onCreate(Activity activity) {
		Log.e(TAG, "onCreate: " + activity);
	}

	@Override
	public void onStart(Activity activity) {
		Log.e(TAG, "onStart: " + activity);
	}

	@Override
	public void onResume(Activity activity) {
		Log.e(TAG, "onResume: " + activity);
	}

	@Override
	public void onPause(Activity activity) {
		Log.e(TAG, "onPause: " + activity);
	}

	@Override
	public void onStop(Activity activity) {
		Log.e(TAG, "onStop: " + activity);
	}

	@Override
	public void onRestart(Activity activity) {
		Log.e(TAG, "onRestart: " + activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.e(TAG, "onDestroy: " + activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Logs the request code, the result code and the intent together, so that a returning
		// activity can be matched to the request that started it.
		Log.e(TAG, "onActivityResult: requestCode = " + requestCode + " resultCode = " + resultCode
				+ " data = " + data);
	}
}
