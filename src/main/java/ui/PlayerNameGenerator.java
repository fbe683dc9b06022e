/*
 * Holds the pseudonym pool that MazeHint draws display names from. It keeps a fixed name array
 * shuffled once in the constructor, a cursor into it, a suffix that grows each time the cursor
 * wraps, and a map from raw player names to their assigned pseudonyms.
 */
package ui;

import com.google.common.collect.Maps;

import dk.lantevik.util.XorShiftRandom;

import java.util.HashMap;

public final class PlayerNameGenerator {
    /**
     * Maps each raw player name to the pseudonym it was given, so a player keeps one name for as
     * long as this instance lives.
     */
    public HashMap<String, String> uniqueNames;
    int nextIndex;
    String[] names;
    /**
     * Created lazily by MazeHint's constructor.
     */
    static PlayerNameGenerator instance;
    String suffix;

    PlayerNameGenerator() {
        this.suffix = "";
        this.uniqueNames = Maps.newHashMap();
        this.names = new String[]{"Joannie", "Alesia", "Chung", "Elease", "Jenelle", "Houston", "Emmett",
                "Chang", "Suzie", "Aurelia", "Ivette", "Anette", "Jeffery", "Juan", "Gregory", "Harriett",
                "Michelle", "Lucien", "Kellye", "Brigid", "Vinita", "Eliana", "Victor", "Anthony",
                "Lorenzo", "Glory", "Sal", "Shaina", "Racquel", "Maegan", "Louetta", "Kum", "Tonita",
                "Kallie", "Milton", "Jamaal", "Donnell", "Shirlee", "Nicholle", "Amie", "Aleida", "Gaylene",
                "Ammie", "Carson", "Julian", "Brittany", "Aja", "Crista", "Bailey", "Benedict", "Maryam",
                "Londa", "Rita", "Gussie", "Larissa", "Candie", "Lien", "Irwin", "Reinaldo", "Sachiko",
                "Carmelo", "Euna", "Cary", "Delaine", "Claretta", "Alexandria", "Carrol", "Twila", "Antonetta",
                "Jo", "Stephine", "Lupe", "Carla", "Napoleon", "Debora", "Lawana", "Debra", "Hana", "Marisa",
                "Tiesha", "Darline", "Carmel", "Kathlyn", "Elliot", "Louella", "Debbi", "Elwood", "Jamaal",
                "Ruth", "Luci", "Lashaun", "Freddy", "Karon", "Alma", "Clarissa", "Earlie", "Forest", "Kenia",
                "Blair", "Demetrice"};
        int i = 0;
        // Each position i is swapped with a position drawn from the whole array, so the order
        // comes from XorShiftRandom.instance.
        while (i < this.names.length) {
            int index = XorShiftRandom.instance.nextInt(this.names.length);
            final String t = this.names[index];
            this.names[index] = this.names[i];
            this.names[i] = t;
            ++i;
        }
        this.nextIndex = 0;
    }
}
