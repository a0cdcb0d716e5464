/*
 * Sets up storage and the UI skin, then passes every frame, resize and pause to whichever scene
 * ServiceLocator holds. Scenes are swapped only through ServiceLocator, never here.
 */
package app;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

import app.screen.BaseScreen;
import app.ui.UiSkinManager;
import services.AppServices;
import services.FileStorage;
import services.ServiceLocator;

/** The game's application: loads the skin, starts on the loading scene and renders the current scene. */
public class GameMain extends ApplicationAdapter {

    @Override
    public void create() {
        // Storage is assigned first, so it exists before any scene starts and reads or writes
        // progress.
        AppServices.storage = new FileStorage();
        UiSkinManager.instance.load(new AssetManager());
        // The switch is posted, so the loading scene starts on the game thread before a later
        // frame rather than inside create. Until it runs, getScene returns null, which the null
        // checks below allow for.
        ServiceLocator.getInstance().switchTo(ServiceLocator.SceneId.LOADING);
    }

    @Override
    public void render() {
        BaseScreen scene = ServiceLocator.getInstance().getScene();
        if (scene != null) {
            scene.render(Gdx.graphics.getDeltaTime());
        }
    }

    @Override
    public void resize(int width, int height) {
        BaseScreen scene = ServiceLocator.getInstance().getScene();
        if (scene != null) {
            scene.resize(width, height);
        }
    }

    @Override
    public void pause() {
        BaseScreen scene = ServiceLocator.getInstance().getScene();
        if (scene != null) {
            scene.pause();
        }
    }
}
