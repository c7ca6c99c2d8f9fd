/*
 * Generates pseudo-random 32-bit values from a 624-word int state and a position index that every
 * output method shares. setSeed fills the state and leaves the index at 624, so the first output
 * regenerates all words in one pass. Later outputs read the next word and temper it. nextInt(n)
 * repeats the regeneration and tempering inline and maps the tempered word into the range 0 to
 * n-1.
 */
package com.meldelix.hanging;

import java.io.Serializable;

/**
* A Java implementation of the MT19937 (Mersenne Twister) pseudo random number engine.
*/
public class MersenneTwister implements Serializable, Cloneable {
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The inherited clone shares the arrays, so both are copied here; otherwise the copy and
		// the original would advance one state.
		MersenneTwister copy = (MersenneTwister)super.clone();
		copy.state = this.state.clone();
		copy.mag01 = this.mag01.clone();
		return copy;
	}
    private int[] state;
    private int index;
    private int[] mag01;
    private boolean seeded;

    public MersenneTwister() { this(System.nanoTime()); }
    
    /**
     * Creates a random number generator initialized to the seed.
     */
    public MersenneTwister(long seed) {
        this.setSeed(seed);
    }

    /**
     * Reinitializes this random number generator using the specified seed.
     */
    public synchronized void setSeed(long seed) {
    	this.seeded = false;
        this.state = new int[624];
        this.mag01 = new int[2];
        this.mag01[0] =  0;
        this.mag01[1] =  -1727483681;

        
        // Only the low 32 bits of the seed are used, so seeds 1 and 0x100000001L produce the same
        // sequence.
        this. state[0] = (int)(0xffffffffL & seed);
        // The loop leaves index at 624, which forces a full regeneration on the first output call.
        for (this.index=1;this.index<624;this.index++) {
            // Int multiplication wraps modulo 2^32, so each word stays a 32-bit value.
            this.state[this.index] = (1812433253 * (this.state[this.index-1] ^ (this.state[this.index-1] >>> 30)) + this.index);
            this.state[this.index] &= 0xffffffffffffffffL;
        }
    }

    public final long nextUnsignedInt() {
        int y;

        if (this.index >= 624) {
            int kk;
            int[] mt = this.state;
            int[] mag01 = this.mag01;

            // Words 0 to 226 mix with words 397 ahead that are not yet regenerated in this pass.
            for (kk=0;kk<227;kk++) {
                y = (mt[kk] & 0x80000000) | (mt[kk+1] & 0x7fffffff);
                mt[kk] = mt[kk+397] ^ (y >>> 1) ^ mag01[y & 0x1];
            }

            // Words 227 to 622 mix with words 227 behind that this pass has already regenerated.
            for (;kk<623;kk++) {
                y = (mt[kk] & 0x80000000) | (mt[kk+1] & 0x7fffffff);
                mt[kk] = mt[kk-227] ^ (y >>> 1) ^ mag01[y & 0x1];
            }

            // The last word wraps around to mt[0], which is already new.
            y = (mt[623] & 0x80000000) | (mt[0] & 0x7fffffff);
            mt[623] = mt[396] ^ (y >>> 1) ^ mag01[y & 0x1];

            this.index = 0;
        }

        y = this.state[this.index++];

        // Tempering scrambles the bits of the stored word before it is returned.
        y ^= y >>> 11;
        y ^= (y << 7) & 0x9d2c5680;
        y ^= (y << 15) & 0xefc60000;
        y ^= y >>> 18;

        //convert to a long. necessary to simulate unsigned int.
        long res = (long)y;
        // An int with its top bit set is negative, so adding 2^32 restores the unsigned value; y =
        // -1 becomes 4294967295.
        if (res < 0) {
            res += 0x100000000L;
        }
        return res;
    }

    public final long nextLong() {
        // first 32-bit output is the high word, the second (sign-extended) is added as the low word
        return ((long) (int) this.nextUnsignedInt() << 32) + (int) this.nextUnsignedInt();
    }

    public final int nextInt(int n) {
        if (n <= 0) {
            throw new IllegalArgumentException("n must be > 0");
        }

        // True only for powers of two; for n = 8, -8 & 8 is 8.
        if ((-n & n) == n) {
            if (this.index >= 624) {
                int kk;
                int[] mt = this.state;
                int[] mag01 = this.mag01;

                for (kk=0;kk<227;kk++) {
                    int y = (mt[kk] & 0x80000000) | (mt[kk+1] & 0x7fffffff);
                    mt[kk] = mt[kk+397] ^ (y >>> 1) ^ mag01[y & 0x1];
                }

                for (;kk<623;kk++) {
                    int y = (mt[kk] & 0x80000000) | (mt[kk+1] & 0x7fffffff);
                    mt[kk] = mt[kk-227] ^ (y >>> 1) ^ mag01[y & 0x1];
                }

                int y = (mt[623] & 0x80000000) | (mt[0] & 0x7fffffff);
                mt[623] = mt[396] ^ (y >>> 1) ^ mag01[y & 0x1];

                this.index = 0;
            }

            int y = this.state[this.index++];

            y ^= y >>> 11;
            y ^= (y << 7) & 0x9d2c5680;
            y ^= (y << 15) & 0xefc60000;
            y ^= y >>> 18;

            // The top bits of the 31-bit value are taken; for n = 8 this is bits >> 28, giving 0
            // to 7.
            return (int) ((n * (long)(y >>> 1)) >> 31);
        }

        // Values from the incomplete last block of size n are rejected, so every result is equally
        // likely.
        while (true) {
        	if (this.index >= 624) {
                int kk;
                int[] mt = this.state;
                int[] mag01 = this.mag01;

                for (kk=0;kk<227;kk++) {
                    int y = (mt[kk] & 0x80000000) | (mt[kk+1] & 0x7fffffff);
                    mt[kk] = mt[kk+397] ^ (y >>> 1) ^ mag01[y & 0x1];
                }

                for (;kk<623;kk++) {
                    int y = (mt[kk] & 0x80000000) | (mt[kk+1] & 0x7fffffff);
                    mt[kk] = mt[kk-227] ^ (y >>> 1) ^ mag01[y & 0x1];
                }

                int y = (mt[623] & 0x80000000) | (mt[0] & 0x7fffffff);
                mt[623] = mt[396] ^ (y >>> 1) ^ mag01[y & 0x1];

                this.index = 0;
            }

            int y = this.state[this.index++];

            y ^= y >>> 11;
            y ^= (y << 7) & 0x9d2c5680;
            y ^= (y << 15) & 0xefc60000;
            y ^= y >>> 18;

            int bits = y >>> 1;
            int val = bits % n;
            // The sum overflows to a negative number in that last block; for n = 3 and bits =
            // 2147483647, val is 1 and the sum wraps to -2147483648, so the value is discarded.
            if (bits - val + (n - 1) >= 0) {
                return val;
            }
        }
    }
}
