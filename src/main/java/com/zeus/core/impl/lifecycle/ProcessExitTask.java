/*
 * Ends the process with status 0 when run; ShutdownTask posts it last.
 */
package com.zeus.core.impl.lifecycle;

class ProcessExitTask implements Runnable {
    final ShutdownTask shutdownTask;

    ProcessExitTask(ShutdownTask shutdownTask) {
        this.shutdownTask = shutdownTask;
    }

    @Override
    public void run() {
        System.exit(0);
    }
}
