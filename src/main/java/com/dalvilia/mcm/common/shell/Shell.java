package com.dalvilia.mcm.common.shell;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs commands in a shell process. Each command is written to the shell's stdin, followed by an
 * stdout marker ("echo <id> $?", read by InteractiveLineListener with the exit code) and an stderr
 * marker ("echo <id> >&2", read by InteractiveLineHandler). A command is done when both markers
 * have been seen. Listeners are called on the thread that reads the shell's output.
 */
public class Shell {
	/** Exit code reported when a command runs longer than the shell's commandTimeout seconds. */
	static final int WATCHDOG_EXIT = -1;
	/** Exit code reported when the shell could not start or ended before the command did. */
	static final int SHELL_DIED = -2;

	/** Seconds the open check may take, before the builder's commandTimeout applies. */
	private static final int OPEN_TIMEOUT = 60;
	/** Seconds SH.run lets a command run. */
	private static final int RUN_TIMEOUT = 30;

	private static final String[] availableTestCommands = new String[] { "echo -BOC-", "id" };

	public interface OnCommandResultListener {
		void onCommandResult(int requestCode, int exitCode, List output);
	}

	public interface OnCommandLineListener extends StreamGobbler.OnLineListener {
		void onCommandResult(int requestCode, int exitCode);
	}

	/**
	 * Checks the output of the open check: the echo must have come back, and for su the id must be
	 * root's.
	 */
	public static boolean parseAvailableResult(List ret, boolean isSU) {
		if (ret == null)
			return false;

		boolean echoSeen = false;
		boolean root = false;
		for (Object o : ret) {
			String line = String.valueOf(o);
			if (line.contains("-BOC-"))
				echoSeen = true;
			if (line.contains("uid=0"))
				root = true;
		}
		return echoSeen && (!isSU || root);
	}

	public static class SU {
		/** True when the shell's program (first word, without its path) is su. */
		public static boolean isSU(String shell) {
			String name = shell.trim().split("\\s+")[0];
			return name.substring(name.lastIndexOf('/') + 1).equals("su");
		}
	}

	public static class SH {
		/**
		 * Runs the command in a new sh and returns its stdout lines, whatever its exit code; null
		 * when the shell failed its open check, ended early or the command overran RUN_TIMEOUT.
		 */
		public static List<String> run(String command) {
			Builder builder = new Builder();
			builder.shell = "sh";
			builder.commandTimeout = RUN_TIMEOUT;

			final int[] openCode = { SHELL_DIED };
			final int[] exitCode = { SHELL_DIED };
			final List<String> result = new ArrayList<>();

			Interactive shell = new Interactive(builder, new OnCommandResultListener() {
				@Override
				public void onCommandResult(int requestCode, int code, List output) {
					openCode[0] = code;
				}
			});
			if (shell.waitForIdle() && openCode[0] == 0) {
				shell.addCommand(command, 0, new OnCommandResultListener() {
					@Override
					public void onCommandResult(int requestCode, int code, List output) {
						exitCode[0] = code;
						result.addAll(output);
					}
				});
				shell.waitForIdle();
			}
			shell.close();
			return exitCode[0] < 0 ? null : result;
		}
	}

	public static class Builder {
		String shell;
		/** Seconds a command may run once the open check has passed; 0 for no limit. */
		int commandTimeout;
	}

	public static class Interactive {
		final String shell;
		/** Also keep stderr lines in a command's output. */
		boolean keepOutput;
		/** Gets every stdout line of every command. */
		StreamGobbler.OnLineListener lineListener;
		Command currentCommand;
		String lastMarker;
		int lastExitCode;
		int commandTimeout = OPEN_TIMEOUT;

		private final List<Command> commands = new LinkedList<>();
		private List<String> buffer;
		private Process process;
		private OutputStream stdin;
		private StreamGobbler stdout;
		private ScheduledExecutorService watchdog;
		private int markers;
		private int ticks;
		private int callbacks;
		private boolean closed;

		/** Starts the shell and queues the open check, whose result goes to onOpen. */
		Interactive(Builder builder, OnCommandResultListener onOpen) {
			shell = builder.shell;
			try {
				process = Runtime.getRuntime().exec(shell);
			} catch (IOException e) {
				closed = true;
				onOpen.onCommandResult(0, SHELL_DIED, null);
				return;
			}
			stdin = process.getOutputStream();
			stdout = new StreamGobbler(shell + "-", process.getInputStream(), new InteractiveLineListener(this));
			new StreamGobbler(shell + "*", process.getErrorStream(), new InteractiveLineHandler(this)).start();
			stdout.start();

			watchdog = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					t.setDaemon(true);
					return t;
				}
			});
			watchdog.scheduleAtFixedRate(new InteractiveWorker(this), 1, 1, TimeUnit.SECONDS);

			commands.add(new Command(availableTestCommands, 0, new ResultForwarder(this, builder, onOpen), null));
			runNextCommand();
		}

		public synchronized void addCommand(String command, int requestCode, OnCommandResultListener listener) {
			commands.add(new Command(new String[] { command }, requestCode, listener, null));
			runNextCommand();
		}

		/** Waits until no command is queued or running; false when the shell has ended. */
		public synchronized boolean waitForIdle() {
			try {
				while (!closed && (currentCommand != null || callbacks > 0))
					wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
			return !closed;
		}

		/** Lets the queue finish, then has the shell exit and releases it. */
		public void close() {
			if (waitForIdle()) {
				try {
					stdin.write("exit\n".getBytes("UTF-8"));
					stdin.flush();
					process.waitFor();
				} catch (IOException | InterruptedException e) {
					// ended below
				}
			}
			end();
		}

		private synchronized void end() {
			closed = true;
			commands.clear();
			if (process != null) {
				watchdog.shutdownNow();
				try {
					stdin.close();
				} catch (IOException e) {
					// ignore
				}
				process.destroy();
			}
			notifyAll();
		}

		private synchronized void runNextCommand() {
			if (currentCommand != null || closed)
				return;
			if (commands.isEmpty()) {
				notifyAll();
				return;
			}

			currentCommand = commands.remove(0);
			buffer = new ArrayList<>();
			lastMarker = null;
			lastExitCode = 0;
			markers = 0;
			ticks = 0;
			try {
				StringBuilder sb = new StringBuilder();
				for (String arg : currentCommand.args)
					sb.append(arg).append('\n');
				sb.append("echo ").append(currentCommand.id).append(" $?\n");
				sb.append("echo ").append(currentCommand.id).append(" >&2\n");
				stdin.write(sb.toString().getBytes("UTF-8"));
				stdin.flush();
			} catch (IOException e) {
				// the shell is gone; handleScheduledRun reports the command
			}
		}

		synchronized void addToBuffer(String line) {
			if (buffer != null)
				buffer.add(line);
		}

		synchronized void processLine(String line, StreamGobbler.OnLineListener listener) {
			if (listener == null)
				return;
			callbacks++;
			new LineDispatcher(this, listener, line).run();
		}

		/** Called by both marker readers; the command is done once both its markers are in. */
		synchronized void processMarker() {
			if (currentCommand == null || !currentCommand.id.equals(lastMarker) || ++markers < 2)
				return;
			finishCommand(lastExitCode);
			runNextCommand();
		}

		private void finishCommand(int exitCode) {
			Command cmd = currentCommand;
			List<String> output = buffer;
			currentCommand = null;
			buffer = null;
			if (cmd.listener != null || cmd.lineListener != null) {
				callbacks++;
				new ResultDispatcher(this, cmd, exitCode, output).run();
			}
		}

		synchronized void finishCallback() {
			callbacks--;
			notifyAll();
		}

		/**
		 * Runs once a second: ends the shell when the running command has outlived commandTimeout
		 * seconds or the shell's output has closed under it.
		 */
		synchronized void handleScheduledRun() {
			if (currentCommand == null)
				return;
			boolean died = !stdout.isAlive();
			if (!died && (commandTimeout <= 0 || ++ticks < commandTimeout))
				return;
			finishCommand(died ? SHELL_DIED : WATCHDOG_EXIT);
			end();
		}
	}
}
