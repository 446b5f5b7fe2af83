package com.netease.nusdk.base;

import java.util.Map;

/**
 * An extended pay request: the order is first created on the order server with these extra params.
 */
public class PayExtendInfo extends PayInfo {
	public Map<Integer, String> extraParams;
}
