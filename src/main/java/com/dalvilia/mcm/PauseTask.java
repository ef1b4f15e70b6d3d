/*
 * Waits 500 ms and then pauses the owning TMCM's core; any error, including an interrupted sleep,
 * is only printed.
 */
package com.dalvilia.mcm;

final class PauseTask implements Runnable {
    private TMCM tmcm;

    PauseTask (TMCM tmcm) {
        this.tmcm = tmcm;
    }

    final public void run () {
        try {
            Thread.sleep(500); //500ms 후에
            tmcm.core.pause();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
