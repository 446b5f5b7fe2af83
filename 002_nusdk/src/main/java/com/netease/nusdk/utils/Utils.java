/*
 * Holds process-wide helpers: a stored application context, one shared Random, and a main-thread
 * Handler that is created on first request.
 */
package com.netease.nusdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public final class Utils {
	private static Context applicationContext;
	private static Handler mainHandler;
	private static final Random RANDOM = new Random();

	private Utils() {
	}

	public static void setApplicationContext(Context context) {
		applicationContext = context;
	}

	public static Random getRandom() {
		return RANDOM;
	}

	/**
	 * Synchronized so that two threads asking at the same moment get the same Handler instead of
	 * each building its own.
	 */
	public static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
