package com.netease.nusdk.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits a message into its items and reads those of the registered types; others are skipped.
 */
public class ResponseParser {
	private final Map<Integer, ResponseType> types = new HashMap<Integer, ResponseType>();

	public void register(int type, ResponseType responseType) {
		types.put(type, responseType);
	}

	/** Returns null when the message breaks off before its footer. */
	public ParsedResponse parse(byte[] data) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		ParsedResponse parsed = new ParsedResponse();
		try {
			while (true) {
				int type = in.readInt();
				byte[] payload = new byte[in.readInt()];
				in.readFully(payload);
				if (type == FooterPacket.TYPE) {
					return parsed;
				}
				ResponseType responseType = types.get(type);
				if (responseType != null) {
					parsed.responses.put(type, responseType.read(
							new DataInputStream(new ByteArrayInputStream(payload))));
				}
			}
		} catch (IOException e) {
			return null;
		}
	}
}
