package com.netease.nusdk.net;

/**
 * The handle of a started download: its outcome goes to the task's listener.
 */
public final class DownloadResult {
	DownloadResult() {
	}
}
