/*
 * Hides the bug info panel when its button activates.
 */
package ui;

final class BugInfoHudCloseListener extends ButtonListenerAdapter
{
    final BugInfoHud owner;

    BugInfoHudCloseListener( BugInfoHud owner)
    {
        this.owner = owner;
    }

    @Override
    public void onActivate( Clickable button, boolean inside)
    {
        owner.setVisible( false);
        SoundEffects.play( SoundEffects.closeButton);
        // Refreshes the tower menu input after hiding the panel.
        owner.context.towerMenu.menuInput.refresh();
    }
}
