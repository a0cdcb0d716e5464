/*
 * Input processor for the world. A touch sets GameState.tapReady only while the round flags allow
 * it, and no point in the world is needed.
 */
package app.stage;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;

import gamedata.GameState;

/** The world's input, behind the popups: a tap that no popup takes while the round runs and is not paused arms the blade's swap. */
public class GameStage extends InputAdapter {
    /** The tap needs no point in the world, so the world's camera is not kept. */
    public GameStage(Camera camera) {
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (GameState.started && !GameState.gameOver && !GameState.levelFinished && !GameState.paused) {
            GameState.tapReady = true;
        }
        // Returns true even when the tap is ignored, so no processor after this one receives the
        // touch.
        return true;
    }
}
