/*
 * Runs a default-mode prepare and display on the given activity.
 */
package ui;

final class DeferredRefresh implements Runnable
{
    private ActivityBase activity;

    DeferredRefresh( ActivityBase activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.display( activity.prepare( DisplayMode.DEFAULT));
    }
}
