/*
 * encode compresses a whole array with a default Deflater, draining its output in 4 KB chunks
 * until the stream is finished. decode inflates the data back in the same chunked way.
 */
package com.netease.nusdk.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The transport encoding of a request or reply body: zlib, undone by decode.
 */
public final class ByteUtils {
	private ByteUtils() {
	}

	public static byte[] encode(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		while (!deflater.finished()) {
			out.write(chunk, 0, deflater.deflate(chunk));
		}
		// end frees the native zlib memory at once, without waiting for garbage collection.
		deflater.end();
		return out.toByteArray();
	}

	public static byte[] decode(byte[] data) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		while (!inflater.finished()) {
			int count = inflater.inflate(chunk);
			// A step that yields zero bytes while wanting more input or a dictionary can never
			// finish, so it throws rather than loop forever.
			if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				throw new DataFormatException("truncated data");
			}
			out.write(chunk, 0, count);
		}
		inflater.end();
		return out.toByteArray();
	}
}
