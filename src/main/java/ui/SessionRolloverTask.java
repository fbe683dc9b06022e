/*
 * Runnable that flushes the crash log and, if the analytics file reports that it is not rolled
 * over, calls the fallback's onRollover. Exceptions are caught and logged as an error rather than
 * passed up.
 */
package ui;

/**
 *
 * Worker class that rolls over the session analytics file.
 *
 */
final class SessionRolloverTask implements Runnable {
    private final SessionAnalyticsFile rolloverFile;
    private final RolloverCallback fallback;

    public SessionRolloverTask(final SessionAnalyticsFile rolloverFile, final RolloverCallback fallback) {
        this.rolloverFile = rolloverFile;
        this.fallback = fallback;
    }

    @Override
    public final void run() {
        try {
            CrashLogger.flush();
            if (!rolloverFile.isRolledOver()) {
                fallback.onRollover();
            }
        } catch (final Exception e) {
            CrashLogger.logError("Crashlytics failed to roll over session analytics file");
        }
    }
}
