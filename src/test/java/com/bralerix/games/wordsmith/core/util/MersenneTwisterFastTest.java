/*
 * Checks MersenneTwisterFast against fixed reference outputs for seed 5489 and checks that bounded
 * draws reach every value below the bound.
 */
package com.bralerix.games.wordsmith.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MersenneTwisterFastTest {

    @Test
    public void givesTheReferenceSequence() {
        MersenneTwisterFast random = new MersenneTwisterFast(5489);
        // The mask turns the signed int into its unsigned 32-bit value, so it can be compared with
        // the unsigned reference numbers as a long.
        assertEquals(3499211612L, random.nextInt() & 0xffffffffL);
        assertEquals(581869302L, random.nextInt() & 0xffffffffL);
        // Two draws are already made and the loop makes 9997 more, so the next call is the 10000th
        // output.
        for (int i = 3; i < 10000; i++) {
            random.nextInt();
        }
        // the 10000th output for seed 5489
        assertEquals(4123659995L, random.nextInt() & 0xffffffffL);
    }

    @Test
    public void drawsEveryValueBelowTheBound() {
        // A thousand draws from nextInt(7) must hit each index 0 to 6; a value outside that range
        // would throw on the array store.
        MersenneTwisterFast random = new MersenneTwisterFast();
        boolean[] seen = new boolean[7];
        for (int i = 0; i < 1000; i++) {
            seen[random.nextInt(7)] = true;
        }
        for (boolean s : seen) {
            assertTrue(s);
        }
    }
}
