package com.netease.nusdk.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * The items of a message that a registered type read, by type.
 */
public class ParsedResponse {
	final Map<Integer, Object> responses = new HashMap<Integer, Object>();

	public Object getResponse(int type) {
		return responses.get(type);
	}
}
