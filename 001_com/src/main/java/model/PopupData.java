/*
 * Base popup data; every view builds its widgets from this skin.
 */
package model;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/** What a popup's view is built from. */
public class PopupData {
    public final Skin skin;

    public PopupData(Skin skin) {
        this.skin = skin;
    }
}
