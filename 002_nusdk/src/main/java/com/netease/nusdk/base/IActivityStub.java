/*
 * Each method receives the activity whose lifecycle step it mirrors. onActivityResult also
 * receives the request code, the result code and the returned intent.
 */
package com.netease.nusdk.base;

import android.app.Activity;
import android.content.Intent;

/**
 * The channel's share of the game activity's lifecycle.
 */
public interface IActivityStub {
	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onRestart(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
