package com.dalvilia.mcm.common.shell;

/**
 * Posted by Application.toast and does nothing when run.
 */
final class NoOpRunnable implements Runnable {
	final public void run() {
	}
}
