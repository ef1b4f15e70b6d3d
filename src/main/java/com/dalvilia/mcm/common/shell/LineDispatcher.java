/*
 * Passes one output line to a listener, then calls finishCallback even if the listener throws.
 */
package com.dalvilia.mcm.common.shell;

final class LineDispatcher implements Runnable {
	
	private Shell.Interactive interactive;
	private StreamGobbler.OnLineListener listener;
	private String line;

	LineDispatcher(Shell.Interactive interactive, StreamGobbler.OnLineListener listener, String line) {
		this.interactive = interactive;
		this.listener = listener;
		this.line = line;
	}

	final public void run() {
		try {
			listener.onLine(line);
		} finally {
			interactive.finishCallback();
		}
	}
}
