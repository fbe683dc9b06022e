package dk.lantevik.gameplatform.savegame;

import java.io.Serializable;

/**
 * A part of a saved game; the whole tree is written with Java serialization.
 */
public interface SaveGame extends Serializable {
}
