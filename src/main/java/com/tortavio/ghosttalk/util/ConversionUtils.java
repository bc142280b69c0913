/*
 * Converts between byte arrays holding 16-bit little-endian values and short arrays, low byte
 * first; shortToByte reverses byteToShort.
 */
package com.tortavio.ghosttalk.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ConversionUtils {
    public short[] byteToShort(byte[] data) {
        short[] ret = new short[data.length / 2];

        for (int i = 0, j = 0; i < data.length; j++, i += 2) {
            // Reads data[i + 1] without a bounds check, so the input length must be even; for
            // example the bytes {0x34, 0x12} yield 0x1234.
            byte[] buf = {data[i], data[i + 1]};
            ByteBuffer bb = ByteBuffer.wrap(buf);
            bb.order(ByteOrder.LITTLE_ENDIAN);

            while (bb.hasRemaining()) {
                ret[j] = bb.getShort();
            }
        }

        return ret;
    }

    public byte[] shortToByte(short[] data) {
        byte[] ret = new byte[data.length * 2];

        for (int i = 0, j = 0; j < ret.length; j += 2, i++) {
            ret[j] = (byte) (data[i] & 0xFF);
            ret[j + 1] = (byte) ((data[i] >> 8) & 0xFF);
        }

        return ret;
    }
}
