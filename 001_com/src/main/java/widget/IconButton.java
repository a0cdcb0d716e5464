/*
 * An ImageButton whose scale follows its pressed state at every draw. The origin is reset to the
 * centre after each layout, so the shrink stays centred.
 */
package widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

/** An image button in one of the skin's styles that shrinks about its centre while pressed. */
public class IconButton extends ImageButton {
    private float pressedScale = 1f;

    public IconButton(Skin skin, String styleName) {
        this(skin, styleName, false);
    }

    /** Only a transformed button draws its scale; the shop's many buttons are drawn without. */
    public IconButton(Skin skin, String styleName, boolean transform) {
        super(skin, styleName);
        setTransform(transform);
    }

    public void setPressedScale(float scale) {
        pressedScale = scale;
    }

    public void setIconScale(float scaleX, float scaleY) {
        getImage().setScale(scaleX, scaleY);
    }

    @Override
    public void layout() {
        super.layout();
        // Layout can change the size, so the centre origin is set again each time.
        setOrigin(Align.center);
        getImage().setOrigin(Align.center);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // With the default pressedScale of 1 the button never shrinks. Without transform the scale
        // is set but has no effect on drawing.
        setScale(isPressed() ? pressedScale : 1f);
        super.draw(batch, parentAlpha);
    }
}
