package com.netease.nusdk.protocol;

import com.netease.nusdk.utils.ByteWriter;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the order server's answer, a TextResponse: its version, then its text.
 */
public class OrderResponseType implements ResponseType {
	@Override
	public Object read(DataInputStream in) throws IOException {
		TextResponse response = new TextResponse();
		response.version = in.readInt();
		response.text = ByteWriter.readString(in, 2);
		return response;
	}
}
