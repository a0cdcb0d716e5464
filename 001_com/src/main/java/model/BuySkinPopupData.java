/*
 * Popup data that carries the id of a shop skin along with the UI skin.
 */
package model;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class BuySkinPopupData extends PopupData {
    public final int skinId;

    public BuySkinPopupData(Skin skin, int skinId) {
        super(skin);
        this.skinId = skinId;
    }
}
