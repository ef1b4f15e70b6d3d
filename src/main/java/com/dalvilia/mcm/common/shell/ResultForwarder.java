/*
 * Wraps a result listener so that the output is checked with Shell.parseAvailableResult, using
 * whether the shell is su.
 */
package com.dalvilia.mcm.common.shell;

import java.util.List;

final class ResultForwarder implements Shell.OnCommandResultListener {

	private Shell.Interactive interactive;
	private Shell.Builder builder;
	private Shell.OnCommandResultListener listener;

	ResultForwarder(Shell.Interactive interactive, Shell.Builder builder, Shell.OnCommandResultListener listener) {
		this.interactive = interactive;
		this.builder = builder;
		this.listener = listener;
	}

	@Override
	final public void onCommandResult(int requestCode, int exitCode, List output) {
		// Only a zero exit code is checked: 0 with failing output becomes -4, while a nonzero code
		// such as 1 stays 1.
		if (exitCode == 0 && !Shell.parseAvailableResult(output, Shell.SU.isSU(interactive.shell))) {
			exitCode = -4;
		}

		// Copies the builder's commandTimeout before the listener runs. The listener always gets
		// requestCode 0.
		interactive.commandTimeout = builder.commandTimeout;
		this.listener.onCommandResult(0, exitCode, output);
	}
}
