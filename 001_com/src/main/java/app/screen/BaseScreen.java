/*
 * Base of every scene. ServiceLocator calls start once, and start runs the build hooks in a fixed
 * order that subclasses override as needed. The other Screen callbacks do nothing, except resize,
 * which updates the viewport.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;

import ui.PopupLayer;

/** A scene: a stage that the game renders as its screen and that holds the popups. */
public abstract class BaseScreen extends Stage implements Screen, PopupLayer {

    /** Run by ServiceLocator when the scene starts: shown, then built, then sized to the window. */
    public void start() {
        show();
        createScene();
        createPopups();
        createWorld();
        // Sizing comes last, so the viewport fits the window whatever the hooks added.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    protected void createScene() {
    }

    protected void createPopups() {
    }

    protected void createWorld() {
    }

    @Override
    public void show() {
    }

    @Override
    public void resize(int width, int height) {
        // Passing true re-centres the camera on the new viewport at every resize.
        getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }
}
