/*
 * Screen callback that ignores results, does nothing on start and always reports ready.
 */
package ui;

public final class NoOpScreen extends ResultCallback {
    @Override
    public void onResult(final Object result) {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void start() {
    }
}
