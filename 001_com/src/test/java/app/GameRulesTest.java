/*
 * Plain JUnit tests of three rules: the isometric projection and draw layer, a SaveData round trip
 * through FileStorage, and the GameStage tap gate. GameState's static fields are shared with other
 * tests, so the tap test sets the flags it needs and resets them at the end.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;

import org.junit.Test;

import app.stage.GameStage;
import gamedata.GameState;
import gamedata.SaveData;
import services.FileStorage;

/** Game rules that need no window: where sprites stand, what is saved, when a tap counts. */
public class GameRulesTest {

    @Test
    public void tileCentreProjectsOntoItsDiamondAndFartherDrawsFirst() {
        // the renderer draws tile (3, 5) as a 2x1 diamond from (8, 1); its centre is (9, 1.5)
        assertEquals(new Vector2(9f, 1.5f), GameState.toSprite(new Vector2(3.5f, 5.5f)));
        // The tile centre's layer is (3.5 - 5.5) * 10 = -20.
        int near = GameState.layerFor(new Vector2(3.5f, 5.5f));
        // One tile farther up, (3.5, 6.5), gives -30, so it is drawn earlier.
        assertTrue(GameState.layerFor(new Vector2(3.5f, 6.5f)) < near);
        // One tile along x, (4.5, 5.5), gives -10, so it is drawn later.
        assertTrue(GameState.layerFor(new Vector2(4.5f, 5.5f)) > near);
    }

    @Test
    public void storageGivesNothingForUnsavedNameAndKeepsSaveData() {
        // FileStorage goes through Gdx.files, which has to be set by hand when no application is
        // running.
        Gdx.files = new Lwjgl3Files();
        FileStorage storage = new FileStorage();
        // Deletes any file left from an earlier run, so the first load finds nothing.
        Gdx.files.local("rules.svg").delete();
        assertNull(storage.load("rules.svg"));

        SaveData save = new SaveData();
        save.levelIndex = 7;
        save.coins = 42;
        save.selectedSkin = 3;
        save.soundOn = false;
        save.unlockedSkinIds.add(3);
        storage.save("rules.svg", save);
        SaveData loaded = (SaveData) storage.load("rules.svg");
        Gdx.files.local("rules.svg").delete();

        assertEquals(7, loaded.levelIndex);
        assertEquals(42, loaded.coins);
        assertEquals(3, loaded.selectedSkin);
        assertFalse(loaded.soundOn);
        // the game reads the ids as ints, so they must come back as Integers
        int sum = 0;
        // With the ids 0 and 3 the sum is 3. An element of any other type fails the Integer cast
        // in this loop.
        for (int id : loaded.unlockedSkinIds) sum += id;
        assertEquals(3, sum);
        assertEquals(Arrays.asList(0, 3), loaded.unlockedSkinIds);
    }

    @Test
    public void worldTapArmsSwapOnlyWhileRoundRunsUnpaused() {
        // The constructor ignores its camera, so null is enough.
        GameStage world = new GameStage(null);
        GameState.tapReady = false;
        GameState.started = false;
        world.touchDown(1, 1, 0, 0);
        assertFalse("before Play", GameState.tapReady);

        GameState.started = true;
        // Each blocking flag is tested on its own, one at a time, while started stays true.
        GameState.gameOver = true;
        world.touchDown(1, 1, 0, 0);
        assertFalse("after the round is lost", GameState.tapReady);

        GameState.gameOver = false;
        GameState.levelFinished = true;
        world.touchDown(1, 1, 0, 0);
        assertFalse("after the level is won", GameState.tapReady);

        GameState.levelFinished = false;
        GameState.paused = true;
        world.touchDown(1, 1, 0, 0);
        assertFalse("while paused", GameState.tapReady);

        GameState.paused = false;
        world.touchDown(1, 1, 0, 0);
        assertTrue(GameState.tapReady);
        // Resets the shared static state for the tests that run after this one.
        GameState.started = false;
        GameState.tapReady = false;
    }
}
