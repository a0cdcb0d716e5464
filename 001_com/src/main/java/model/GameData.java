/*
 * Popup data for the HUD, holding the level number and the score it is built with; both are fixed
 * once the object is made.
 */
package model;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/** The HUD's data: the level shown on the progress bar and the score. */
public class GameData extends PopupData {
    public final int level;
    public final int score;

    public GameData(Skin skin, int level, int score) {
        super(skin);
        this.level = level;
        this.score = score;
    }
}
