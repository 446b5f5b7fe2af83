package com.netease.nusdk.base;

/**
 * Hears how creating an order ended.
 */
public interface DoAfter {
	void afterFailed(String errorMsg, Exception e);

	void afterSuccess(NEOrder order);
}
