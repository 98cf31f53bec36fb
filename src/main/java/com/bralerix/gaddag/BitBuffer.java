/*
 * Packs bit fields into bytes, most significant bit first, and puts each full byte into the given
 * ByteBuffer. flush pads a partial byte with zero low bits.
 */
package com.bralerix.gaddag;

import java.nio.ByteBuffer;

public class BitBuffer {

    private int buffer;
    private int bitCount;
    private ByteBuffer output;
    
    public BitBuffer(ByteBuffer output) {
        this.buffer = 0;
        this.bitCount = 0;
        this.output = output;
    }

    /**
     * writeBits(1,1), then writeBits(0,1), then writeBits(3,6) fill one byte 10000011, which is
     * put as 0x83.
     */
    public void writeBits(int bits, int length) {
        int mask = 1 << (length -1);
        while(length-- > 0) {
            int bit = (bits & mask) >> length;
            mask = mask >> 1;
            bitCount ++;
            buffer = buffer << 1 | bit;
            if (bitCount == 8) {
                flush();
            }
        }
    }

    public void flush() {
        if (bitCount > 0) {
            buffer = buffer << (8 - bitCount);
            bitCount = 0;
            output.put((byte)buffer);
            buffer = 0;
        }
    }
}
