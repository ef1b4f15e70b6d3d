/*
 * Holds one queued shell command with its callbacks and an id that the interactive shell looks for
 * as the command's end-of-output marker.
 */
package com.dalvilia.mcm.common.shell;

import java.util.UUID;

final class Command {
	private static int nextId = 0;

	final String[] args;
	final int requestCode;
	final Shell.OnCommandResultListener listener;
	final Shell.OnCommandLineListener lineListener;
	final String id;

	public Command(String[] args, int requestCode, Shell.OnCommandResultListener listener, Shell.OnCommandLineListener lineListener) {
		this.args = args;
		this.requestCode = requestCode;
		this.listener = listener;
		this.lineListener = lineListener;

		// The id is a random UUID plus a counter in eight hex digits; for example, the third
		// command ends in "-00000003".
		this.id = UUID.randomUUID().toString() + String.format("-%08x", ++nextId);
	}
}
