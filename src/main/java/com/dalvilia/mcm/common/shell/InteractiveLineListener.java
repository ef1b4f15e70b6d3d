package com.dalvilia.mcm.common.shell;

final class InteractiveLineListener implements StreamGobbler.OnLineListener {

    private Shell.Interactive interactive;

    InteractiveLineListener(Shell.Interactive interactive) {
        this.interactive = interactive;
    }

    @Override
    public final void onLine(String line) {
        String interactiveEcho = null;
        String interactiveCode = null;

        synchronized (interactive) {
            if (interactive.currentCommand == null)
                return;
            int p;
            if ((p = line.indexOf(interactive.currentCommand.id)) == 0) {
                // Done with prompt, so process the echo's correct exit code
                interactiveCode = line;
                line = null;
            } else if (p > 0) {
                // Both output and the FIFO echo are on the same line
                interactiveEcho = line.substring(0, p);
                interactiveCode = line.substring(p);
                line = interactiveEcho;
            }
            if (line != null) {
                // Line is NOT simply the prompt with no preceding output, so keep it
                interactive.addToBuffer(line);
                interactive.processLine(line, interactive.lineListener);
                interactive.processLine(line, interactive.currentCommand.lineListener);
            }

            // Was the marker echo found on this line?
            if (interactiveCode != null) {
                try {
                    interactive.lastExitCode = Integer.valueOf(interactiveCode.substring(interactive.currentCommand.id.length() + 1), 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                interactive.lastMarker = interactive.currentCommand.id;
                interactive.processMarker();
            }
        }
    }
}
