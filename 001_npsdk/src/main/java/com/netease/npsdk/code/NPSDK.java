package com.netease.npsdk.code;

import com.netease.nusdk.utils.ByteUtils;

public final class NPSDK {
    private NPSDK() {
    }

    /**
     * Encodes a packet for the web-pay server (zlib). The caller sends the original length with it,
     * so that the server can restore the packet.
     */
    public static byte[] NPEncode(byte[] data) {
        return ByteUtils.encode(data);
    }
}
