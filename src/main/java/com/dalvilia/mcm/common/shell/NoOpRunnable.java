package com.dalvilia.mcm.common.shell;

/**
 * Does nothing when run.
 */
final class NoOpRunnable implements Runnable {
	final public void run() {
	}
}
