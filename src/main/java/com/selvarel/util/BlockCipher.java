/*
 * Encrypts or decrypts one 64-bit block given as two ints with a Feistel network. It uses round
 * keys p and four S-box tables indexed by byte values. p must hold at least rounds + 2 entries,
 * with the last two used for output whitening.
 */
package com.selvarel.util;

public final class BlockCipher {



	public static void process(int left, int right, boolean encrypt, int rounds, int p[], int[][] sBox, int out[]) {
	      int i;
	      int in0, in1;

	      in0 = left;
	      in1 = right;

	      // Decryption uses the round keys in reverse order. It reverses p in place and reverses
	      // it back at the end, so p is changed while the call runs.
	      if (!encrypt) {
	         reverse(p);
	      }

	      for (i = 0; i < rounds; ++i) {
	         in0 ^= p[i];
	         int temp = in0;
	         // Splits the half-block into four unsigned bytes from 0 to 255 to index the four
	         // S-boxes. The unsigned shift keeps a stays in range when the top bit is set.
	         int a = temp >>> 24;
	         int b = (temp >>> 16) & 0xff;
	         int c = (temp >>> 8) & 0xff;
	         int d = temp & 0xff;

	         // The round function is ((S0[a] + S1[b]) ^ S2[c]) + S3[d], with int addition that
	         // wraps on overflow.
	         temp = sBox[0][a] + sBox[1][b];
	         temp = sBox[2][c] ^ temp;
	         temp = sBox[3][d] + temp;

	         in1 ^= temp;
	         temp = in0;
	         in0 = in1;
	         in1 = temp;
	      }

	      // With 16 rounds and 18 round keys, this whitening uses p[16] and p[17].
	      in0 ^= p[p.length - 2];
	      in1 ^= p[p.length - 1];

	      if (!encrypt) {
	         reverse(p);
	      }

	      // The halves are written swapped, which undoes the swap made in the last round.
	      out[0] = in1;
	      out[1] = in0;
	   }

	   private static void reverse(int[] p) {
	      int i, temp;
	      for (i = 0; i < (p.length / 2); i++) {
	         temp = p[i];
	         p[i] = p[p.length - i - 1];
	         p[p.length - i - 1] = temp;
	      }
	}
}
