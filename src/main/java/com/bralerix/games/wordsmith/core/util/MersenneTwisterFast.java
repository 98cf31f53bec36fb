package com.bralerix.games.wordsmith.core.util;

import java.io.Serializable;

/**
 * The MT19937 Mersenne Twister (Matsumoto and Nishimura, 1998): 624 words of state, a twist of the
 * whole state every 624 outputs and a tempering of each output. Not synchronized.
 */
public class MersenneTwisterFast implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final int N = 624;
	private static final int M = 397;
	private static final int MATRIX_A = 0x9908b0df;
	private static final int UPPER_MASK = 0x80000000;
	private static final int LOWER_MASK = 0x7fffffff;

	private final int[] mt = new int[N];
	private int mti;

	public MersenneTwisterFast() {
		this(System.nanoTime());
	}

	/**
	 * Seeds with the two halves of the seed folded into one 32-bit word, so a seed below 2^32
	 * gives the reference generator's sequence for that seed.
	 */
	MersenneTwisterFast(long seed) {
		// The low and high 32-bit halves are XORed together. For a seed below 2^32 the high half
		// is zero, so mt[0] is the seed itself.
		mt[0] = (int) (seed ^ (seed >>> 32));
		for (mti = 1; mti < N; mti++) {
			// Each word derives from the one before it. Int overflow wraps, which gives the
			// arithmetic modulo 2^32 the generator needs.
			mt[mti] = 1812433253 * (mt[mti - 1] ^ (mt[mti - 1] >>> 30)) + mti;
		}
	}

	/** The next 32 random bits. */
	int nextInt() {
		// The constructor leaves mti at N, so the first call twists before it reads. After that, a
		// twist happens once every 624 outputs.
		if (mti >= N) {
			int k;
			for (k = 0; k < N; k++) {
				// Takes the top bit of this word and the low 31 bits of the next. The % N wraps
				// the last indices round to the start.
				int y = (mt[k] & UPPER_MASK) | (mt[(k + 1) % N] & LOWER_MASK);
				mt[k] = mt[(k + M) % N] ^ (y >>> 1) ^ ((y & 1) != 0 ? MATRIX_A : 0);
			}
			mti = 0;
		}
		int y = mt[mti++];
		// Tempering changes only the returned value, never the stored state.
		y ^= y >>> 11;
		y ^= (y << 7) & 0x9d2c5680;
		y ^= (y << 15) & 0xefc60000;
		y ^= y >>> 18;
		return y;
	}

	/**
	 * Returns a uniformly distributed int from 0 to n - 1. Draws that would bias the result
	 * towards small values are thrown away and drawn again.
	 */
	public int nextInt(int n) {
		if (n <= 0) {
			throw new IllegalArgumentException("n must be positive: " + n);
		}
		int bits;
		int val;
		do {
			// Dropping the lowest bit leaves 31 bits, so bits is never negative.
			bits = nextInt() >>> 1;
			val = bits % n;
		} while (bits - val + (n - 1) < 0);
		return val;
	}
}
