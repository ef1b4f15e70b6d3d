/*
 * Exercises TMASPolicy.setPolicyData with both formats it reads. Version 6 is a hashKey plus a
 * list of [code, name, flag] rows; version 7 is JSON groups keyed by codes. The tests pin which
 * codes reach which getters and that encoded names come back decoded. They also check that
 * malformed input leaves earlier values in place, except a non-numeric alpha, which throws.
 */
package com.dalvilia.tmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TMASPolicyTest {

	@Test
	public void version6ListSetsTheFlagsInOrder() {
		TMASPolicy policy = new TMASPolicy();
		// Rows A000 to A003 feed the app, rooting, emulator and HDMI checks; the lower-case y on
		// A002 leaves the emulator check false.
		policy.setPolicyData("{\"hashKey\": \"k1\", \"policyList\": [[\"A000\", \"app\", \"Y\"], "
				+ "[\"A001\", \"rooting\", \"N\"], [\"A002\", \"emulator\", \"y\"], [\"A003\", \"hdmi\", \"Y\"]]}", 6);
		assertEquals("k1", policy.getHashKey());
		assertTrue(policy.getAppheck());
		assertFalse(policy.getRootingCheck());
		assertFalse(policy.getEmulatorCheck());
		assertTrue(policy.getHDMICheck());
	}

	@Test
	public void version7GroupsSetChecksWatermarkUserAndLogPolicy() {
		TMASPolicy policy = new TMASPolicy();
		// The log policy key list and map are set up before parsing, so the LogPolicy group has
		// keys to fill; LPUSE, absent from the input, still reads false.
		policy.initLogPolicyKeyList();
		policy.initLogPolicyMap();
		policy.setPolicyData("{\"MASGroup\": {\"A004\": \"Y\", \"A005\": \"y\", \"A016\": \"Y\"}, "
				+ "\"WatermarkGroup\": {\"A300\": 20, \"A301\": \"1\", \"A308\": \"TOP\", \"W100\": \"first\"}, "
				+ "\"ServerInfoGroup\": {\"systemName\": \"ACME%20Steel\"}, "
				+ "\"UserGroup\": {\"userName\": \"Kim+Min\", \"empNo\": \"E1\", \"posco_empNo\": \"P9\"}, "
				+ "\"CommonPolicyGroup\": {\"LogPolicy\": {\"LP300\": \"Y\", \"LP301\": \"N\"}}}", 7);
		assertTrue(policy.getMIRACASTCheck());
		assertTrue(policy.getUSBCheck());
		assertTrue(policy.getWatermark());
		// A300 arrives as the number 20 and becomes the alpha, and the %20 and + in the system and
		// user names come back as spaces.
		assertEquals(20, policy.getWMAlpha());
		assertTrue(policy.getWMUserIDVisible());
		assertEquals("TOP", policy.getWMText());
		assertEquals("first", policy.getWMFirstText());
		assertEquals("ACME Steel", policy.getWMSystemName());
		assertEquals("Kim Min", policy.getWMUserName());
		// UserGroup carries two employee-number keys, and the value read back is P9, not E1.
		assertEquals("P9", policy.getWMEmpNo());
		assertEquals(true, policy.getLogPolicyMap().get("LP300"));
		assertEquals(false, policy.getLogPolicyMap().get("LP301"));
		assertEquals(false, policy.getLogPolicyMap().get("LPUSE"));
	}

	@Test
	public void brokenPoliciesKeepEarlierValues() {
		TMASPolicy policy = new TMASPolicy();
		policy.setPolicyData("not json", 6);
		policy.setPolicyData("not json", 7);
		// without its WatermarkGroup, the MASGroup is not applied either
		policy.setPolicyData("{\"MASGroup\": {\"A001\": \"Y\"}}", 7);
		// None of the three broken inputs changed anything, so rooting stays false and alpha keeps
		// its initial 10.
		assertFalse(policy.getRootingCheck());
		assertEquals(10, policy.getWMAlpha());
		try {
			// A300 that is not a number escapes setPolicyData as NumberFormatException instead of
			// being skipped.
			policy.setPolicyData("{\"MASGroup\": {}, \"WatermarkGroup\": {\"A300\": \"high\"}}", 7);
			fail();
		} catch (NumberFormatException expected) {
		}
	}
}
