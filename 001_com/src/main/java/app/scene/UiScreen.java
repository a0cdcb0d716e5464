/*
 * Base for scenes made only of widgets. The subclass builds them in create, which start reaches
 * through createScene. Each frame clears the screen to the set colour, runs update, then acts and
 * draws the stage.
 */
package app.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.screen.BaseScreen;
import app.ui.UiSkinManager;

/** A scene of widgets alone, on a plain background of its colour. */
public abstract class UiScreen extends BaseScreen {
    protected final Skin skin = UiSkinManager.instance.skin;
    /**
     * A copy, so that setColor writes into this scene's own colour and never into the shared
     * Color.BLACK.
     */
    private final Color color = new Color(Color.BLACK);

    protected abstract void create();

    protected abstract void update(float delta);

    public void setColor(Color color) {
        this.color.set(color);
    }

    @Override
    protected void createScene() {
        create();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        update(delta);
        act(delta);
        draw();
    }
}
