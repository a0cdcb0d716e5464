/*
 * Plain public fields, so FileStorage can write and read them as JSON. The no-argument constructor
 * gives a new game's values.
 */
package gamedata;

import java.util.ArrayList;
import java.util.List;

/** The saved progress; a new game starts at level 1 with skin 0 selected and unlocked. */
public class SaveData {
    public int levelIndex = 1;
    public int coins;
    public int score;
    public int selectedSkin;
    public boolean soundOn = true;
    public List<Integer> unlockedSkinIds = new ArrayList<Integer>();

    public SaveData() {
        // Skin 0 is unlocked from the start, which matches its price of 0 in GameState.items.
        unlockedSkinIds.add(0);
    }
}
