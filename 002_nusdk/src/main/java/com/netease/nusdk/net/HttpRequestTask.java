package com.netease.nusdk.net;

import android.os.Handler;

import com.netease.nusdk.utils.ByteWriter;

/**
 * One HTTP request: the reply body goes into the sink, and each status goes to the listener on
 * the handler's thread.
 */
public class HttpRequestTask {
	public static final String POST = "POST";

	final String url;
	final ByteWriter sink;
	final TaskListener listener;
	final Handler handler;
	String method = "GET";
	byte[] body;

	public HttpRequestTask(String url, ByteWriter sink, TaskListener listener, Handler handler) {
		this.url = url;
		this.sink = sink;
		this.listener = listener;
		this.handler = handler;
	}

	public void setBody(String method, byte[] body) {
		this.method = method;
		this.body = body;
	}

	void report(final TaskStatus status) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onTaskStatusChanged(status);
			}
		});
	}
}
