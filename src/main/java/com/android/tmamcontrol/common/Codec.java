package com.android.tmamcontrol.common;

import android.util.Base64;

import com.dalvilia.tmas.common.TMASAESCipher;

import java.security.GeneralSecurityException;

/**
 * The encodings of the app checks: Base64 for the token handed to the app, hex text for hashes
 * and keys (TMASAESCipher's DecToHex/HexToDec), and AES for the session data.
 */
public final class Codec {

    /**
     * Base64 in one line, so the token can travel as a single value.
     */
    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String toText(byte[] data) {
        return TMASAESCipher.DecToHex(data);
    }

    public static byte[] decode(String text) {
        return TMASAESCipher.HexToDec(text);
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        return new TMASAESCipher().decrypt(data, key);
    }
}
