/*
 * Computes a 32-bit hash of a byte array: a seed mixed with the length is folded with each
 * little-endian 4-byte word, then with the trailing 0 to 3 bytes, and a final shift-multiply-shift
 * step spreads the bits.
 */
package com.bralerix.app.notification;

final class MurmurHash {
    private MurmurHash() {
    }

    /**
     * Hashes the whole array with seed -1.
     */
    public static int hash(byte[] data) {
        return hash(data, data.length, -1);
    }

    public static int hash(byte[] data, int length, int seed) {
        int h = seed ^ length;
        // Number of whole 4-byte words; for example, length 10 gives 2 words here and leaves 2
        // bytes for the tail step.
        int len4 = length >> 2;

        for(int i = 0; i < len4; ++i) {
            int i4 = i << 2;
            int k = data[i4 + 3];
            k <<= 8;
            k |= data[i4 + 2] & 255;
            k <<= 8;
            k |= data[i4 + 1] & 255;
            k <<= 8;
            k |= data[i4 + 0] & 255;
            k *= 1540483477;
            k ^= k >>> 24;
            k *= 1540483477;
            h *= 1540483477;
            h ^= k;
        }

        int len_m = len4 << 2;
        int left = length - len_m;
        if (left != 0) {
            if (left >= 3) {
                h ^= data[length - 3] << 16;
            }

            if (left >= 2) {
                h ^= data[length - 2] << 8;
            }

            if (left >= 1) {
                h ^= data[length - 1];
            }

            h *= 1540483477;
        }

        h ^= h >>> 13;
        h *= 1540483477;
        h ^= h >>> 15;
        return h;
    }
}
