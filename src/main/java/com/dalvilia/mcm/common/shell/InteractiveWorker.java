/*
 * Runnable whose only work is to call handleScheduledRun on its Interactive.
 */
package com.dalvilia.mcm.common.shell;

final class InteractiveWorker implements Runnable {

	private Shell.Interactive interactive;

	InteractiveWorker(Shell.Interactive interactive) {
		this.interactive = interactive;
	}

	final public void run() {
		this.interactive.handleScheduledRun();
	}


}
