/*
 * Makes daemon threads named "zx-notify-io" at priority 4, one below normal, so they do not keep
 * the process alive.
 */
package app.content;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "zx-notify-io");
        thread.setDaemon(true);
        thread.setPriority(4);
        return thread;
    }
}
