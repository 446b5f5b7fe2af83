package com.netease.nusdk.protocol;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the payload of one item type.
 */
public interface ResponseType {
	Object read(DataInputStream in) throws IOException;
}
