/*
 * Holds screen size and scale factors as static state read from the graphics module;
 * UiSkinManager.load later overwrites uiScale, scaleX and scaleY.
 */
package app.ui;

import com.badlogic.gdx.Gdx;

public abstract class ScreenMetrics {
    public static final float baseScale;
    public static float zoom;
    public static float halfWidth;
    public static float halfHeight;

    public static final float screenWidth;
    public static final float screenHeight;

    public static float uiScale;
    public static float scaleX;
    public static float scaleY;

    static {
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        scaleX = Gdx.graphics.getWidth() / 480f;
        baseScale = Gdx.graphics.getHeight() / 800f;
        scaleY = Gdx.graphics.getHeight() / 800f;
        uiScale = 1f;
        halfWidth = screenWidth / 2f;
        halfHeight = screenHeight / 2f;
        zoom = 1.2f;
    }
}
