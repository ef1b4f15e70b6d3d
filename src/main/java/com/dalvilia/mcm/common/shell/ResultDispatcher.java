/*
 * Reports a finished command to the full-output listener first and then the line listener,
 * skipping any that is null. finishCallback runs afterwards even if a callback throws.
 */
package com.dalvilia.mcm.common.shell;

import java.util.List;

final class ResultDispatcher implements Runnable {

	private Shell.Interactive interactive;
	private Command command;
	private int exitCode;
	private List output;

	ResultDispatcher(Shell.Interactive interactive, Command cmd, int exitCode, List output) {
		this.interactive = interactive;
		this.command = cmd;
		this.exitCode = exitCode;
		this.output = output;
	}

	final public void run() {
		try {
			if (command.listener != null)
				command.listener.onCommandResult(command.requestCode, exitCode, output);
			if (command.lineListener != null)
				command.lineListener.onCommandResult(command.requestCode, exitCode);
		} finally {
			interactive.finishCallback();
		}
	}
}
