/*
 * Round-trips ProcessData, ShortkeyData and StrPairData lists through their toJSONArray and
 * toArrayList pairs. It also checks that unparsable JSON gives an empty list instead of an
 * exception.
 */
package com.dalvilia.mcm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataJsonTest {

    @Test
    public void processDataSurvivesItsJsonRoundTrip() {
        // Raw lists match the converters' untyped signatures; the second entry uses the name-only
        // constructor.
        ArrayList list = new ArrayList(Arrays.asList(new ProcessData("com.rsupport.mvagent", 4, 5, 0),
                new ProcessData("com.lge.osp")));
        ArrayList back = ProcessData.toArrayList(ProcessData.toJSONArray(list));
        // Order is kept: the four-argument entry comes back first with type 4 and min 5.
        assertEquals(2, back.size());
        ProcessData first = (ProcessData) back.get(0);
        assertEquals("com.rsupport.mvagent", first.getProcessName());
        assertEquals(4, first.getType());
        assertEquals(5, first.getMin());
        assertEquals("com.lge.osp", ((ProcessData) back.get(1)).getProcessName());
    }

    @Test
    public void shortkeyAndPairDataSurviveTheirJsonRoundTrips() {
        ArrayList keys = new ArrayList(Arrays.asList(new ShortkeyData("sm-n900", "4.4", "/Screenshots", "com.a", "com.a.Main")));
        ShortkeyData key = (ShortkeyData) ShortkeyData.toArrayList(ShortkeyData.toJSONArray(keys)).get(0);
        // The third and fifth constructor arguments come back as device folder and class name.
        assertEquals("/Screenshots", key.getDeviceFolder());
        assertEquals("com.a.Main", key.getClassName());

        ArrayList pairs = new ArrayList(Arrays.asList(new StrPairData("name", "value")));
        StrPairData pair = (StrPairData) StrPairData.toArrayList(StrPairData.toJSONArray(pairs)).get(0);
        assertEquals("name", pair.getName());
        assertEquals("value", pair.getData());
    }

    @Test
    public void malformedJsonGivesAnEmptyList() {
        assertTrue(ProcessData.toArrayList("not json").isEmpty());
        // An unclosed array is as unparsable as plain text, and both give empty lists.
        assertTrue(StrPairData.toArrayList("[1").isEmpty());
    }
}
