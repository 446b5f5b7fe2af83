/*
 * Receives each TaskStatus of a request, posted through the task's handler.
 */
package com.netease.nusdk.net;

public interface TaskListener {
	void onTaskStatusChanged(TaskStatus status);
}
