/*
 * Desktop entry point that starts GameMain in a window. configuration is public, and GameTest
 * launches the game with it too.
 */
package launcher;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.GameMain;

/** The desktop start: the game in a portrait window. */
public class DesktopLauncher {

    /** The world steps once a frame, so the frame rate is held at 60. */
    public static Lwjgl3ApplicationConfiguration configuration() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Grass");
        // 540 by 960 pixels, a 9:16 portrait window.
        config.setWindowedMode(540, 960);
        config.setForegroundFPS(60);
        return config;
    }

    public static void main(String[] args) {
        new Lwjgl3Application(new GameMain(), configuration());
    }
}
