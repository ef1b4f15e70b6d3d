/*
 * Thread that reads a stream line by line until the stream ends or an I/O error occurs. It logs
 * each line with its tag and gives it to the list or the listener set at construction.
 */
package com.dalvilia.mcm.common.shell;

import com.dalvilia.mcm.common.util.LogMsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class StreamGobbler extends Thread {
	private String tag = null;
	private BufferedReader reader = null;
	private List lines = null;
	private OnLineListener listener = null;

	public StreamGobbler(String tag, InputStream stream, List lines) {
		this.tag = tag;
		this.reader = new BufferedReader(new InputStreamReader(stream));
		this.lines = lines;
	}

	public StreamGobbler(String tag, InputStream stream, OnLineListener listener) {
		this.tag = tag;
		this.reader = new BufferedReader(new InputStreamReader(stream));
		this.listener = listener;
	}

	public void run() {
		try {
			// A read error ends the loop quietly, the same way the end of the stream does.
			for (String line; (line = reader.readLine()) != null; ) {
				LogMsg.d(String.format("[%s] %s", tag, line));

				if (lines != null) {
					lines.add(line);
				}

				if (listener != null) {
					listener.onLine(line);
				}
			}
		} catch (IOException e) {
			// ignore
		}

		// The reader is closed after either kind of ending, once reading stops.
		try {
			reader.close();
		} catch (IOException e) {
			// ignore
		}
	}

	/**
	 * Called on the gobbler's own thread for each line read.
	 */
	public interface OnLineListener {
		void onLine(String line);
	}
}
