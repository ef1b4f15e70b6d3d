/*
 * Checks three Codec paths in one test: lowercase hex text and its decode, single-line Base64
 * encoding, and decrypting data that TMASAESCipher encrypted with a RandomToken key.
 */
package com.android.tmamcontrol.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.dalvilia.tmas.common.TMASAESCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    @Test
    public void roundTrips() throws Exception {
        byte[] data = {0, 1, 15, 16, -1, -128, 127};
        // Each byte becomes two hex digits read unsigned, so -1 gives ff and -128 gives 80.
        assertEquals("00010f10ff807f", Codec.toText(data));
        assertArrayEquals(data, Codec.decode(Codec.toText(data)));

        byte[] token = new byte[100];
        String encoded = new Codec().encode(token);
        // 100 bytes make 136 Base64 characters, past the 76-character lines of Base64.DEFAULT, so
        // the missing newline shows encode does not wrap.
        assertEquals(-1, encoded.indexOf('\n'));
        assertArrayEquals(token, Base64.decode(encoded, Base64.DEFAULT));

        byte[] key = new RandomToken().generate().getBytes();
        byte[] secret = new TMASAESCipher().encrypt("session data".getBytes(), key);
        // decrypt takes the key first, the reverse of encrypt's argument order.
        assertEquals("session data", new String(Codec.decrypt(key, secret)));
    }
}
