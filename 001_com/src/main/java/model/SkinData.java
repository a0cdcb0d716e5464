/*
 * Popup data that carries only the UI skin.
 */
package model;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class SkinData extends PopupData {
    public SkinData(Skin skin) {
        super(skin);
    }
}
