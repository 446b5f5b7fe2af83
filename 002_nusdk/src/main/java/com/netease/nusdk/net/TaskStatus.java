/*
 * Request states; HttpDownloader reports only Started, Finished and Error.
 */
package com.netease.nusdk.net;

public enum TaskStatus {
	Started, Finished, Error, Canceled, Stopped
}
