/*
 * Runs real commands through Shell.SH on the host and checks how stdout, stderr, exit codes and
 * the shell's death are handled. It also checks the pure helpers isSU and parseAvailableResult.
 */
package com.dalvilia.mcm.common.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

// SH.run bounds itself (open check 60 s, command 30 s); the test timeouts bound the rest.
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@Test(timeout = 20000)
	public void runReturnsStdoutLines() {
		assertEquals(Arrays.asList("one", "two"), Shell.SH.run("echo one; echo two"));
	}

	@Test(timeout = 20000)
	public void stderrAndNonZeroExitKeepStdoutAndEnd() {
		// stderr lines are dropped, a last line without a newline is kept, and a non-zero exit
		// still returns stdout.
		assertEquals(Arrays.asList("out", "tail"), Shell.SH.run("echo out; echo err >&2; printf tail; false"));
	}

	@Test(timeout = 20000)
	public void shellEndingUnderCommandGivesNull() {
		// exit 3 ends the shell itself while the command runs, which gives null rather than the
		// echoed line.
		assertEquals(null, Shell.SH.run("echo gone; exit 3"));
	}

	@Test
	public void isSUTellsSuFromSh() {
		assertTrue(Shell.SU.isSU("su"));
		// A full path ending in su counts as su.
		assertTrue(Shell.SU.isSU("/system/xbin/su"));
		assertFalse(Shell.SU.isSU("sh"));
	}

	@Test
	public void parseAvailableResultChecksOpenOutput() {
		List<String> user = Arrays.asList("-BOC-", "uid=2000(shell) gid=2000(shell)");
		List<String> root = Arrays.asList("-BOC-", "uid=0(root) gid=0(root)");
		assertTrue(Shell.parseAvailableResult(user, false));
		// A uid other than 0 passes only when root is not required.
		assertFalse(Shell.parseAvailableResult(user, true));
		assertTrue(Shell.parseAvailableResult(root, true));
		// Without the -BOC- line first, even a root uid fails; null output fails too.
		assertFalse(Shell.parseAvailableResult(Arrays.asList("uid=0(root)"), true));
		assertFalse(Shell.parseAvailableResult(null, false));
	}

	@Test(timeout = 20000)
	public void psListsProcesses() {
		// Needs a ps on the host; its first line is the header holding PID.
		List<String> lines = Shell.SH.run("ps");
		assertTrue(lines.get(0).contains("PID"));
		assertTrue(lines.size() > 1);
	}
}
