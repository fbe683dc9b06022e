/*
 * A Callable that reports whether the activity's data file exists, returning the boolean boxed as
 * an Object.
 */
package ui;

import java.util.concurrent.Callable;

final class ExistsCheck implements Callable {
    private ActivityBase activity;

    ExistsCheck(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public Object call() {
        return activity.dataFile.exists();
    }
}
