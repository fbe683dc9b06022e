package ui;

/**
 * What the game thread hands to the UI thread about the running game.
 */
public interface GameSnapshot {
}
