/*
 * Builds a binary packet in an array that grows as needed: each write first ensures room, then
 * copies its bytes at pos. Numbers go out least significant byte first, and strings go out as a
 * LEB128 length followed by their UTF-8 bytes. A caller can save getPos, write two placeholder
 * bytes, and patch them later with writeI16At once the content that follows is known.
 */
package com.netease.npsdk.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growing byte buffer. Every number is written little-endian.
 */
public class PacketWriter {
    private byte[] buffer = new byte[256];
    private int pos;

    private void writeLE(long value, int byteCount) {
        ensure(byteCount);
        for (int i = 0; i < byteCount; i++) {
            buffer[pos++] = (byte) (value >>> (8 * i));
        }
    }

    private void ensure(int count) {
        if (pos + count > buffer.length) {
            // Doubles the array, or grows to the exact need when one write is larger than that:
            // with pos 10 and a 600-byte write, max(512, 610) gives 610.
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, pos + count));
        }
    }

    public void writeU8(int value) {
        writeLE(value, 1);
    }

    public void writeI16(int value) {
        writeLE(value, 2);
    }

    public void writeU16(int value) {
        writeLE(value, 2);
    }

    public void writeI32(int value) {
        writeLE(value, 4);
    }

    public void writeU32(int value) {
        writeLE(value, 4);
    }

    public void writeU64(long value) {
        writeLE(value, 8);
    }

    public void write(byte[] bytes) {
        ensure(bytes.length);
        System.arraycopy(bytes, 0, buffer, pos, bytes.length);
        pos += bytes.length;
    }

    /** The string's UTF-8 byte count as unsigned LEB128, then its bytes. */
    public void writeUTF8WithULEB128Length(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        // Seven bits per byte, with the high bit set while more bytes follow: a length of 300 goes
        // out as 0xAC, then 0x02.
        while (length > 0x7f) {
            writeU8((length & 0x7f) | 0x80);
            length >>>= 7;
        }
        writeU8(length);
        write(bytes);
    }

    public int getPos() {
        return pos;
    }

    /** Overwrites the two bytes at an earlier position. */
    public void writeI16At(int value, int at) {
        buffer[at] = (byte) value;
        buffer[at + 1] = (byte) (value >>> 8);
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer, pos);
    }
}
