/*
 * Shared colours for the scenes and popups. overlay is declared before themeValues, so it already
 * exists when ThemeValues copies its alpha of 0.8.
 */
package model;

import com.badlogic.gdx.graphics.Color;

public class Colors {
    public static final Color background = new Color(0.36f, 0.66f, 0.3f, 1f);
    /** Dims the game behind the skins popup and the level-complete banner. */
    public static final Color overlay = new Color(0.08f, 0.2f, 0.1f, 0.8f);
    public static final ThemeValues themeValues = new ThemeValues();

    public static class ThemeValues {
        public final float alpha = overlay.a;
    }
}
