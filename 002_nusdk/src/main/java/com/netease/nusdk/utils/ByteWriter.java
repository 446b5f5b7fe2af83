/*
 * Writes big-endian numbers and length-prefixed UTF-8 strings into an in-memory stream. Each write
 * is synchronized, so one call's bytes are never interleaved with another thread's. readString is
 * static and reads from any DataInputStream.
 */
package com.netease.nusdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The protocol's one binary layout: big-endian ints, and strings as UTF-8 bytes after their
 * length in 1, 2 or 4 bytes. readString reads back what writeString wrote.
 */
public class ByteWriter {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public synchronized void writeInt(int value) {
		writeNumber(value, 4);
	}

	public synchronized void writeString(String value, int lengthBytes) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		// The byte length must fit in lengthBytes bytes, because writeNumber keeps only the low
		// ones: a length of 300 written with one byte goes out as 44.
		writeNumber(bytes.length, lengthBytes);
		out.write(bytes, 0, bytes.length);
	}

	public synchronized void write(byte[] bytes, int offset, int count) {
		out.write(bytes, offset, count);
	}

	public synchronized byte[] toByteArray() {
		return out.toByteArray();
	}

	public static String readString(DataInputStream in, int lengthBytes) throws IOException {
		int length = 0;
		for (int i = 0; i < lengthBytes; i++) {
			// Reads unsigned bytes, most significant first: 0x01 then 0x2C reads as 300.
			length = (length << 8) | in.readUnsignedByte();
		}
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private void writeNumber(int value, int byteCount) {
		for (int shift = (byteCount - 1) * 8; shift >= 0; shift -= 8) {
			// ByteArrayOutputStream.write(int) keeps the low 8 bits, so shifts of 24, 16, 8 and 0
			// give big-endian order.
			out.write(value >>> shift);
		}
	}
}
