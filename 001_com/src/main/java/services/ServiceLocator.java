/*
 * Singleton that owns the current scene and a registry keyed by class. switchTo replaces the scene
 * and registers the new one, and get looks an instance up by its exact class.
 */
package services;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Map;

import app.game.GameScreen;
import app.game.LoadingScreen;
import app.screen.BaseScreen;

/** Holds the current scene and hands out the registered instances, such as the running GameScreen. */
public class ServiceLocator {

    public enum SceneId {
        LOADING, GAME
    }

    private static final ServiceLocator instance = new ServiceLocator();

    private final Map<Class<?>, Object> registered = new HashMap<Class<?>, Object>();
    private BaseScreen scene;

    public static ServiceLocator getInstance() {
        return instance;
    }

    public <T> T get(Class<T> type) {
        // Returns null for a class that was never registered.
        return type.cast(registered.get(type));
    }

    public BaseScreen getScene() {
        return scene;
    }

    /**
     * Before the next frame, hides and disposes the current scene and starts the new one, so that
     * the scene that asks for the switch finishes its frame first.
     */
    public void switchTo(final SceneId id) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (scene != null) {
                    scene.hide();
                    scene.dispose();
                }
                // Any id other than LOADING makes a GameScreen, and every switch builds a new
                // scene.
                scene = id == SceneId.LOADING ? new LoadingScreen() : new GameScreen();
                // Keyed by the scene's runtime class, so a new scene replaces the previous
                // instance of the same class in the registry.
                registered.put(scene.getClass(), scene);
                // Registered before start, so code that runs during start can already find the
                // scene through get.
                scene.start();
            }
        });
    }
}
