/*
 * Splits each interactive shell output line at the current command's id. Text before the id goes
 * to the buffer and the line listener, and finding the id ends the command through processMarker.
 */
package com.dalvilia.mcm.common.shell;

final class InteractiveLineHandler implements StreamGobbler.OnLineListener {

	private Shell.Interactive interactive;

	InteractiveLineHandler(Shell.Interactive interactive) {
		this.interactive = interactive;
	}

	final public void onLine(String line) {
		synchronized(this.interactive) {
			// Lines that arrive while no command is running are dropped.
			if (this.interactive.currentCommand == null)
				return;
			// 명령 종료 표시(id)가 나오면 그 앞부분만 출력으로 처리
			int pos = line.indexOf(this.interactive.currentCommand.id);
			// With id X, "abcX" gives the output "abc" and then the marker, while "X" alone gives
			// only the marker.
			if (pos == 0) {
				line = null;
			} else if (pos > 0) {
				line = line.substring(0, pos);
			}

			if (line != null) {
				if (this.interactive.keepOutput) {
					this.interactive.addToBuffer(line);
				}

				this.interactive.processLine(line, this.interactive.lineListener);
			}

			if (pos >= 0) {
				this.interactive.lastMarker = this.interactive.currentCommand.id;
				this.interactive.processMarker();
			}
		}
	}
}
