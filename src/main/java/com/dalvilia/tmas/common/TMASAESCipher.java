/*
 * Encrypts and decrypts with AES in CBC mode, always using the shared ivBytes. AES_Encode and
 * AES_Decode take a string key and move text as UTF-8 and Base64, while encrypt and decrypt take
 * raw key bytes. encrtptWithKey encrypts under a fresh random key, spreads that key's bytes
 * between ciphertext chunks and hex-encodes the result, and decryptWithKey separates them again.
 */
package com.dalvilia.tmas.common;

import android.util.Base64;

import com.android.tmamcontrol.common.RandomToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TMASAESCipher {
    /**
     * Every method here reads this one public array, so changing it changes all output and stops
     * earlier ciphertext from decrypting.
     */
    public static byte[] ivBytes = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    
    /**
     * The key's UTF-8 bytes must be 16, 24 or 32 long or init fails, and any failure leaves
     * through rethrow unchanged. Base64.DEFAULT output carries line breaks, which AES_Decode
     * accepts.
     */
    public static String AES_Encode(String str, String key) {
        try {
            byte[] textBytes = str.getBytes("UTF-8");
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);

            return Base64.encodeToString(cipher.doFinal(textBytes), Base64.DEFAULT);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public byte[] encrypt(byte[] clear, byte [] raw) throws  InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(ivBytes));
        return cipher.doFinal(clear);
    }
    
    public byte[] decrypt(byte[] encrypted, byte[] raw) throws  InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec,new IvParameterSpec(ivBytes));
        return cipher.doFinal(encrypted);
    }

    /**
     * Loops once per key byte. With the 16 bytes decryptWithKey expects, 16 chunks of
     * encrypted.length/16 cover the ciphertext exactly. Example: 20 data bytes pad to 32, block is
     * 2, and the output is 2 cipher bytes plus 1 key byte sixteen times, giving 48 bytes or 96 hex
     * characters.
     */
    public String encrtptWithKey (byte[] data) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        RandomToken key = new RandomToken();
        byte[] k = key.create(16, "").getBytes();
        byte[] encrypted = encrypt(data, k);
        int block = encrypted.length/16;
        int position = 0;

        ByteArrayOutputStream bos = new ByteArrayOutputStream(encrypted.length + k.length);
        for(int i = 0; i < k.length; i++) {
            bos.write(encrypted, position , block);
            bos.write(k, i, 1);
            position += block;
        }

        byte[] result = bos.toByteArray();
        bos.close();

        return DecToHex(result);
    }

    /**
     * Expects that layout: 96 hex characters give 48 bytes, 32 of them ciphertext with block 2. If
     * the remaining ciphertext is not a multiple of 16, decrypt throws.
     */
    public String decryptWithKey (String data) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] k = new byte[16];
        byte[] e = HexToDec(data);
        byte[] encrypted = new byte[e.length - 16];

        int block = (e.length - 16) / 16;
        int position = 0;

        // 암호문 블록 사이에 끼워 넣은 키 바이트를 분리함
        ByteArrayInputStream bis = new ByteArrayInputStream(e);
        for(int i = 0; i < 16; i++) {
            bis.read(encrypted, position , block);
            bis.read(k, i, 1);
            position += block;
        }
        bis.close();

        return new String(decrypt(encrypted, k));
    }


    public static String AES_Decode(String str, String key) {
        try {
            byte[] textBytes = Base64.decode(str, Base64.DEFAULT);
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);

            return new String(cipher.doFinal(textBytes), "UTF-8");
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Adds 256 to negative bytes and pads values up to 0x0f with a zero, so each byte gives
     * exactly two lowercase characters: -1 gives "ff", 10 gives "0a", and an empty array gives "".
     */
    public static String DecToHex(byte[] data)
    {
        String dummy = "";
        String result = "";

        for ( int i=0; i<data.length; i++ )
        {
            int act = 0;
            if ( data[i]<0 ) {
                act = data[i] + 256;
            } else {
                act = data[i];
            }
            if ( act<=0x0f ) {
                dummy = "0" + Integer.toHexString(act);
            } else {
                dummy = Integer.toHexString(act);
            }
            result = result + dummy;
        }

        return result;
    }

    /**
     * Reads two characters per byte and casts the result, so "ff" parses to 255 and is stored as
     * -1; for even lengths the else branch just takes the last pair. An odd length overruns the
     * array and throws, and a non-hex character throws NumberFormatException.
     */
    public static byte[] HexToDec(String hex) {
        byte[] bts = new byte[hex.length()/2];
        for (int i=0, j=0; i<hex.length(); i+=2, j++) {
            String x;
            if ( (i+2) < hex.length() ) {
                x = hex.substring(i, i+2);
            } else {
                x = hex.substring(i);
            }
            bts[j]=(byte) Integer.parseInt(x,16);
        }
        return bts;
    }

    // 검사 예외를 선언 없이 그대로 다시 던짐
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is needed,
        // while the erased cast lets the original exception pass through at run time. Callers
        // write throw rethrow(t) so their method still ends in a throw.
        throw (T) thrown;
    }
}
