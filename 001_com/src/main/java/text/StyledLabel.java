/*
 * A Label built with a style that the given skin looks up by name.
 */
package text;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/** A label in one of the skin's label styles. */
public class StyledLabel extends Label {
    public StyledLabel(CharSequence text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }
}
