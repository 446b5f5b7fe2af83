/*
 * Runs an HttpRequestTask either on a new thread or on the caller's thread. The runnable reports
 * Started, sends the request and streams the reply into the task's sink. It then reports Finished,
 * or Error on any exception. Each report is posted through the task's handler.
 */
package com.netease.nusdk.net;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs HTTP requests and reports Started, then Finished or Error, to the task's listener.
 */
public class HttpDownloader {
	private static final String TAG = "NUSDK_HttpDownloader";

	/** Starts the request, on a worker thread when async, and returns its handle. */
	public DownloadResult download(final HttpRequestTask task, boolean async) {
		Runnable request = new Runnable() {
			@Override
			public void run() {
				task.report(TaskStatus.Started);
				try {
					send(task);
					task.report(TaskStatus.Finished);
				} catch (Exception e) {
					Log.e(TAG, "request to " + task.url + " failed: " + e);
					task.report(TaskStatus.Error);
				}
			}
		};
		if (async) {
			new Thread(request, TAG).start();
		} else {
			request.run();
		}
		// When async, this returns at once, before the request ends; the outcome arrives only
		// through the listener.
		return new DownloadResult();
	}

	private static void send(HttpRequestTask task) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod(task.method);
			if (task.body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(task.body);
				out.close();
			}
			// Any status other than 200, other 2xx codes included, throws and ends the task as
			// Error.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			byte[] chunk = new byte[4096];
			for (int count; (count = in.read(chunk)) != -1;) {
				task.sink.write(chunk, 0, count);
			}
			in.close();
		} finally {
			// Runs after both success and failure, so the connection is always released.
			connection.disconnect();
		}
	}
}
