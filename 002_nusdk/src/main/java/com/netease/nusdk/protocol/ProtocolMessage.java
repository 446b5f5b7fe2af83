package com.netease.nusdk.protocol;

import com.netease.nusdk.utils.ByteWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * A request or reply body: its items in the order they were added.
 */
public class ProtocolMessage {
	private final List<Packet> items = new ArrayList<Packet>();

	public void addItem(Packet item) {
		items.add(item);
	}

	public byte[] toBytes() {
		ByteWriter out = new ByteWriter();
		for (Packet item : items) {
			ByteWriter payload = new ByteWriter();
			item.write(payload);
			byte[] bytes = payload.toByteArray();
			out.writeInt(item.type);
			out.writeInt(bytes.length);
			out.write(bytes, 0, bytes.length);
		}
		return out.toByteArray();
	}
}
