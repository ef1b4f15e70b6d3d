/*
 * Unit checks for utility code: BlockCipher and TMASAESCipher round trips, hex conversion, unique
 * keys by type, same-day comparison, the image file filter, and the licence checks as they come
 * out for this test package.
 */
package com.dalvilia.mcm.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.dalvilia.mcm.util.ImageFileFilter;
import com.dalvilia.tmas.common.TMASAESCipher;
import com.selvarel.util.BlockCipher;

import java.util.Calendar;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void blockCipherDecryptsWhatItEncrypted() {
        // Seed 7 makes the 18-entry P array and the four 256-entry S boxes the same in every run.
        Random random = new Random(7);
        int[] p = new int[18];
        int[][] sBox = new int[4][256];
        for (int i = 0; i < p.length; i++) p[i] = random.nextInt();
        for (int[] box : sBox) for (int i = 0; i < box.length; i++) box[i] = random.nextInt();
        int[] secret = new int[2];
        int[] plain = new int[2];

        // Encrypts the two-word block with 16 rounds into secret; the same tables with false
        // decrypt it into plain.
        BlockCipher.process(0x01234567, 0x89abcdef, true, 16, p, sBox, secret);
        // Only the first word is checked for a change.
        assertNotEquals(0x01234567, secret[0]);
        BlockCipher.process(secret[0], secret[1], false, 16, p, sBox, plain);

        assertArrayEquals(new int[] {0x01234567, 0x89abcdef}, plain);
    }

    @Test
    public void aesCipherRoundTripsBothFormats() throws Exception {
        String key = "0123456789abcdef";
        String text = "{\"id\":\"홍길동\",\"policyCode\":\"A001\"}";
        // The static pair round-trips text holding non-ASCII characters with a 16-character key.
        assertEquals(text, TMASAESCipher.AES_Decode(TMASAESCipher.AES_Encode(text, key), key));

        TMASAESCipher cipher = new TMASAESCipher();
        String sent = cipher.encrtptWithKey(text.getBytes("UTF-8"));
        // 48 cipher bytes and the 16 key bytes, as hex
        assertEquals(128, sent.length());
        assertEquals(text, cipher.decryptWithKey(sent));
        // Encrypting the same text twice gives different output, so the result is not fixed by the
        // text alone.
        assertNotEquals(sent, cipher.encrtptWithKey(text.getBytes("UTF-8")));
    }

    @Test
    public void hexConversionKeepsEveryByte() {
        byte[] bytes = {0, 15, 16, (byte) 0xff, (byte) 0x80, 127};
        // Bytes are read unsigned and padded to two digits, so 0xff gives ff, 0x80 gives 80 and 0
        // gives 00.
        assertEquals("000f10ff807f", TMASAESCipher.DecToHex(bytes));
        assertArrayEquals(bytes, TMASAESCipher.HexToDec("000f10ff807f"));
    }

    @Test
    public void uniqueKeysByType() {
        // Type 1 returns ANDROID_ID as set, type 2 returns a 36-character UUID that stays the same
        // between calls, and the unknown type 9 returns the empty string.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        assertEquals("a1b2c3d4e5f60789", DalviliaUtil.getUniqueKey(1, context));
        String uuid = DalviliaUtil.getUniqueKey(2, context);
        assertEquals(36, uuid.length());
        assertEquals(uuid, DalviliaUtil.getUniqueKey(2, context));
        assertEquals("", DalviliaUtil.getUniqueKey(9, context));
    }

    @Test
    public void sameDateComparesCalendarDays() {
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.DECEMBER, 16, 0, 1);
        long morning = day.getTimeInMillis();
        day.set(2026, Calendar.DECEMBER, 16, 23, 59);
        long night = day.getTimeInMillis();
        TimeUtil timeUtil = new TimeUtil(context);

        assertTrue(timeUtil.isSameDate(morning, night));
        // 23:59 plus two minutes is 00:01 the next day, so this pair differs although only two
        // minutes apart, while 00:01 and 23:59 of one day match.
        assertFalse(timeUtil.isSameDate(night, night + 2 * 60 * 1000));
    }

    @Test
    public void imageFilterTakesPngAndJpgInAnyCase() {
        ImageFileFilter filter = new ImageFileFilter();
        // The extension check ignores case. jpeg and a bare "png" without a dot are rejected, and
        // the directory argument may be null.
        assertTrue(filter.accept(null, "Screenshot_1.PNG"));
        assertTrue(filter.accept(null, "a.jpg"));
        assertFalse(filter.accept(null, "a.jpeg"));
        assertFalse(filter.accept(null, "png"));
    }

    @Test
    public void licenceChecksAsTheyStandForThisPackage() {
        LisenceSet lisenceSet = new LisenceSet();
        // The results below hold for this package name, which the test confirms first.
        assertEquals("com.dalvilia.security", context.getPackageName());

        assertFalse(lisenceSet.functionAvailable_MCMPackage());
        assertFalse(lisenceSet.functionAvailable_MCMTime());
        assertTrue(lisenceSet.functionAvailable_MWPackage());
        // For this package, notContainingPackageNames_MW and _MAS return -1 when passed true and 0
        // when passed false.
        assertEquals(-1, lisenceSet.notContainingPackageNames_MW(context, lisenceSet.functionAvailable_MWPackage()));
        assertTrue(lisenceSet.functionAvailable_MASPackage());
        assertEquals(-1, lisenceSet.notContainingPackageNames_MAS(context, lisenceSet.functionAvailable_MASPackage()));
        assertEquals(0, lisenceSet.notContainingPackageNames_MAS(context, false));
    }
}
