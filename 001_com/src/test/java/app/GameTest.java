/*
 * End-to-end tests that start the real game on its own thread and drive it from the test thread.
 * Every read or change of game state goes through on, which runs it on the game's thread between
 * frames, and waitFor polls a condition that way until it holds. Each test starts a new game scene
 * with newGame on given progress, then clicks named widgets, taps the world and follows the bodies
 * of the saw ends. The game runs once for the whole class, so GameState's static fields carry over
 * from test to test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.midenor.grasscut.UI.Popups.View.GamePlayView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.game.GameScreen;
import app.game.LoadingScreen;
import app.screen.BaseScreen;
import app.ui.UiSkinManager;
import gamedata.GameState;
import gamedata.SaveData;
import launcher.DesktopLauncher;
import services.AppServices;
import services.ServiceLocator;
import state.CounterFlag;
import state.GridCell;
import state.ItemBag;
import state.Marker;
import state.Timer;
import widget.IconButton;

/**
 * Plays the game under the desktop backend as the launcher starts it, with touches sent through
 * the game's input multiplexer. Level 1 (map_01) puts the player's pivot at (15.5, 15.5), floors
 * on the tiles x 15 to 19 of row 15, grass on tiles 16 and 17 of it, a stone above the pivot and a
 * flower below it.
 */
public class GameTest {
    /**
     * Written by the game thread if the application throws and read by the test thread, hence
     * volatile. The waiting code reports it as the cause.
     */
    private static volatile Throwable crash;

    @BeforeClass
    public static void startGame() throws Exception {
        // Lwjgl3Application runs its loop inside the constructor and returns only when the game
        // ends, so it needs a thread of its own.
        Thread thread = new Thread(() -> {
            try {
                new Lwjgl3Application(new GameMain(), DesktopLauncher.configuration());
            } catch (Throwable t) {
                crash = t;
            }
        });
        // A daemon thread does not keep the JVM alive if the loop never ends.
        thread.setDaemon(true);
        thread.start();
        long end = System.currentTimeMillis() + 30000;
        // Gdx.app is set while the application is built, but a scene appears only after the switch
        // posted by GameMain.create has run. Both are awaited, for at most 30 seconds.
        while (Gdx.app == null || ServiceLocator.getInstance().getScene() == null) {
            if (crash != null || System.currentTimeMillis() > end) throw new AssertionError("the game did not start", crash);
            Thread.sleep(50);
        }
    }

    @AfterClass
    public static void stopGame() {
        // Asks the game loop to finish.
        Gdx.app.exit();
    }

    // ---- driving the game

    /** Runs the task on the game's thread, between two frames. */
    private static <T> T on(Callable<T> task) throws Exception {
        // The future carries the task's result, or its exception, back to the test thread.
        CompletableFuture<T> result = new CompletableFuture<T>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            // A task that has not run within 10 seconds means the loop has stopped, so the error
            // carries any crash. A task's own failure comes out of get as an exception. Calling
            // this on the game thread would wait for itself until the timeout.
            return result.get(10, TimeUnit.SECONDS);
        } catch (java.util.concurrent.TimeoutException e) {
            throw new AssertionError("the game stopped running", crash);
        }
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 25000;
        // Each poll is one posted task, so the condition is checked about once per loop pass and
        // always on the game thread. If it is not true within 25 seconds, the test fails.
        while (!on(condition)) {
            if (System.currentTimeMillis() > end) fail("timed out waiting until " + what);
        }
    }

    private static void frames(int count) throws Exception {
        // Each empty task waits for one pass of the loop, so count tasks let about count frames go
        // by.
        for (int i = 0; i < count; i++) on(() -> null);
    }

    private static BaseScreen scene() {
        return ServiceLocator.getInstance().getScene();
    }

    private static GameScreen game() {
        return ServiceLocator.getInstance().get(GameScreen.class);
    }

    private static <T extends Actor> T actor(String name) {
        // Searches the whole stage by actor name and returns null when no actor has it; the cast
        // to T is unchecked.
        return scene().getRoot().findActor(name);
    }

    private static boolean shown(Actor actor) {
        // Visible with all its ancestors and still on a stage, so an actor removed from the scene
        // does not count.
        return actor != null && actor.isVisible() && actor.ancestorsVisible() && actor.getStage() != null;
    }

    private static boolean touchable(String name) {
        Actor target = actor(name);
        if (target == null) return false;
        // The actor's centre in screen pixels with y down, the form the touch methods take.
        Vector2 centre = scene().stageToScreenCoordinates(target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2)));
        // A centre outside the window could not be touched.
        if (centre.x < 0 || centre.y < 0 || centre.x > Gdx.graphics.getWidth() || centre.y > Gdx.graphics.getHeight()) return false;
        for (Actor actor = target; actor != null; actor = actor.getParent()) {
            // Every ancestor must be visible and not disabled. childrenOnly on a popup view still
            // lets its buttons through.
            if (!actor.isVisible() || actor.getTouchable() == Touchable.disabled) return false;
        }
        return true;
    }

    /** A finger's press and release at a point of the screen, in pixels from the top left. */
    private static void touch(float x, float y) {
        // Calls the input processor directly, skipping the backend's event queue, so this must run
        // on the game thread, as the calls made through on do.
        Gdx.input.getInputProcessor().touchDown((int) x, (int) y, 0, Input.Buttons.LEFT);
        Gdx.input.getInputProcessor().touchUp((int) x, (int) y, 0, Input.Buttons.LEFT);
    }

    /** Clicks the actor's centre once it can be reached: shown, taking touches, on the screen. */
    private static void click(String name) throws Exception {
        waitFor(name + " can be clicked", () -> {
            // Runs inside waitFor, so the check and the touch happen in the same frame, and it
            // retries until the actor can be reached.
            if (!touchable(name)) return false;
            Actor actor = actor(name);
            Vector2 point = scene().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            touch(point.x, point.y);
            return true;
        });
    }

    /** A tap on the world, below the HUD. */
    private static void tapWorld() {
        // Like touch, this must run on the game thread.
        touch(Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() * 0.75f);
    }

    /**
     * Starts the game again from its loading scene on the progress given, saved while loading (the
     * game scene saves its own progress as it ends), and waits for the start popup.
     */
    private static GameScreen newGame(SaveData save) throws Exception {
        // Records the registered GameScreen before the switch, so the new one can be told apart
        // from it later.
        GameScreen before = on(() -> {
            ServiceLocator.getInstance().switchTo(ServiceLocator.SceneId.LOADING);
            return game();
        });
        // The switch is posted, so the test waits for it before saving.
        waitFor("the loading scene runs", () -> scene() instanceof LoadingScreen);
        on(() -> {
            AppServices.storage.save("data.svg", save);
            return null;
        });
        // A new GameScreen must be both registered and current. Comparing it with before rules out
        // the old instance.
        waitFor("a new game scene is running", () -> game() != before && scene() == game());
        waitFor("the start popup is shown", () -> shown(actor("button_play")));
        return on(() -> game());
    }

    /**
     * Reads the file rather than the scene's copy, so it shows what was actually written.
     */
    private static SaveData saved() throws Exception {
        return on(() -> (SaveData) AppServices.storage.load("data.svg"));
    }

    /**
     * Entities are found through the world's bodies, so only entities that have a body and the
     * given component are returned.
     */
    private static List<Entity> entities(Class<? extends Component> type) {
        List<Entity> found = new ArrayList<Entity>();
        for (Body body : bodies()) {
            Object data = body.getUserData();
            if (data instanceof Entity && ((Entity) data).getComponent(type) != null) found.add((Entity) data);
        }
        return found;
    }

    /** The saw end that the blade turns about. */
    private static Entity pivot() {
        for (Entity end : entities(CounterFlag.class)) {
            // Timer stage 0 marks the pivot end; the other CounterFlag entity is the orbiting one.
            if (end.getComponent(Timer.class).stage == 0) return end;
        }
        return null;
    }

    private static Entity orbiting() {
        Entity pivot = pivot();
        for (Entity end : entities(CounterFlag.class)) {
            if (end != pivot) return end;
        }
        return null;
    }

    private static Vector2 position(Entity end) {
        for (Body body : bodies()) {
            // Matched by identity. The copy keeps the result fixed while the world steps.
            if (body.getUserData() == end) return body.getPosition().cpy();
        }
        return null;
    }

    private static Array<Body> bodies() {
        Array<Body> bodies = new Array<Body>();
        // The world is reached through the blade's body, so this needs GameState.bladeBody to be
        // set.
        GameState.bladeBody.getWorld().getBodies(bodies);
        return bodies;
    }

    private static float bladeLength() {
        // The distance between the two ends, which is about 1 once the blade has extended.
        return position(pivot()).dst(position(orbiting()));
    }

    private static float orbitAngle() {
        // Direction from the pivot to the orbiting end, from 0 to 360 degrees counterclockwise
        // from +x.
        return position(orbiting()).sub(position(pivot())).angleDeg();
    }

    private static boolean overFloor(Vector2 end) {
        // The end must be at least 0.15 inside these edges, so an end near an edge is never taken
        // to be over a floor.
        return end.x > 15.15f && end.x < 18.85f && end.y > 15.15f && end.y < 15.85f;
    }

    private static void play() throws Exception {
        click("button_play");
        // started alone is not enough: the blade must reach length 1, so the end orbits at its
        // full distance.
        waitFor("the blade has extended", () -> GameState.started && bladeLength() >= 1f);
    }

    private static void loseRound() throws Exception {
        play();
        // With the pivot at x 15.5 and a length of 1, x under 14.8 puts the end 0.2 to the left of
        // the first floor.
        waitFor("the orbiting end is off the floors", () -> position(orbiting()).x < 14.8f);
        on(() -> {
            tapWorld();
            return null;
        });
        // button_watch belongs to the game-over popup, so seeing it shown means the popup is open.
        waitFor("the game-over popup is shown", () -> GameState.gameOver && shown(actor("button_watch")));
    }

    private static GamePlayView hud() {
        // Only the stage's top-level actors are searched.
        for (Actor actor : scene().getActors()) {
            if (actor instanceof GamePlayView) return (GamePlayView) actor;
        }
        return null;
    }

    // ---- what a player does

    @Test
    public void loadingScreenFillsAndOpensStartPopup() throws Exception {
        on(() -> {
            ServiceLocator.getInstance().switchTo(ServiceLocator.SceneId.LOADING);
            return null;
        });
        waitFor("the loading scene runs", () -> scene() instanceof LoadingScreen);
        // The bar is found by the identity of its drawable, searching the whole scene.
        Image bar = on(() -> find(scene().getRoot(), UiSkinManager.instance.skin.getDrawable("image_loading_front")));
        float start = on(() -> bar.getWidth());
        // A fast load may leave the loading scene before the bar grows by half, and that also
        // passes.
        waitFor("the bar fills", () -> bar.getWidth() > start * 1.5f || !(scene() instanceof LoadingScreen));
        waitFor("the game scene opens on its start popup", () -> scene() instanceof GameScreen && shown(actor("button_play")));
    }

    /**
     * Depth-first search for the first Image that draws exactly this drawable, or null if none
     * does.
     */
    private static Image find(Group group, Object drawable) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Image && ((Image) actor).getDrawable() == drawable) return (Image) actor;
            Image found = actor instanceof Group ? find((Group) actor, drawable) : null;
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void playOpensHudAndBladeExtendsAndOrbits() throws Exception {
        newGame(new SaveData());
        // The HUD's pause button stays hidden until Play is pressed.
        assertFalse(on(() -> shown(actor("button_pause"))));
        play();
        assertTrue(on(() -> shown(actor("button_pause")) && !touchable("button_play")));
        float angle = on(GameTest::orbitAngle);
        frames(5);
        // Five frames at full length must turn the orbit by more than 5 degrees.
        assertTrue(on(() -> Math.abs(orbitAngle() - angle) > 5f));
        assertEquals(1f, on(GameTest::bladeLength), 0.05f);
    }

    @Test
    public void tapOverFloorSwapsPivotAndTapOffFloorsEndsRound() throws Exception {
        newGame(new SaveData());
        play();
        Entity before = on(GameTest::pivot);
        // The position is checked and the tap made in the same frame, so the tap lands while the
        // end is over a floor.
        waitFor("the orbiting end is over a floor", () -> {
            if (!overFloor(position(orbiting()))) return false;
            tapWorld();
            return true;
        });
        // Two frames let the swap take effect before the pivot is read again.
        frames(2);
        assertNotSame(before, on(GameTest::pivot));
        assertFalse(on(() -> GameState.gameOver));

        waitFor("the orbiting end is off the floors", () -> {
            Vector2 end = position(orbiting());
            // The end must be 0.2 above the floor row's top edge at y 16 before the tap.
            if (end.y < 16.2f) return false;
            tapWorld();
            return true;
        });
        waitFor("the game-over popup is shown", () -> GameState.gameOver && shown(actor("button_watch")));
        waitFor("the HUD has closed", () -> !shown(actor("button_pause")));
    }

    @Test
    public void cuttingGrassMovesProgressBarAndScore() throws Exception {
        newGame(new SaveData());
        play();
        waitFor("grass is cut", () -> GameState.grassRemaining < GameState.grassTotal);
        on(() -> {
            GamePlayView hud = hud();
            // the mask covers the part of the bar still to cut
            int cut = GameState.grassTotal - GameState.grassRemaining;
            // For example, with 4 grass and 1 of them cut, the mask covers three quarters of
            // progressWidth.
            assertEquals(hud.progressWidth * GameState.grassRemaining / GameState.grassTotal, hud.progressMask.getWidth(), 0.01f);
            assertEquals(Integer.toString(cut), hud.scoreLabel.getText().toString());
            return null;
        });
    }

    @Test
    public void cuttingLastGrassCompletesLevelSavesAndLoadsNext() throws Exception {
        GameScreen level1 = newGame(new SaveData());
        play();
        // In level 1, one swap over a floor is expected to lead to all the grass being cut.
        waitFor("the orbiting end is over a floor", () -> {
            if (!overFloor(position(orbiting()))) return false;
            tapWorld();
            return true;
        });
        waitFor("the level-complete banner is shown", () -> shown(hud().completedTitle));
        assertEquals(0, (int) on(() -> GameState.grassRemaining));
        // The progress is saved as level 2 before the next level loads.
        assertEquals(2, saved().levelIndex);
        waitFor("the next level is loaded", () -> game() != level1 && scene() == game());
        on(() -> {
            assertEquals(2, game().saveData.levelIndex);
            assertEquals(2, GameState.levelIndex);
            // map_02 puts the pivot at (3.5, 4.5)
            assertEquals(new Vector2(3.5f, 4.5f), position(pivot()));
            return null;
        });
    }

    @Test
    public void tapToRestartStartsLevelAgain() throws Exception {
        GameScreen first = newGame(new SaveData());
        loseRound();
        // The area of the game-over popup that restarts the level.
        click("table_restart");
        waitFor("the level starts again", () -> game() != first && scene() == game() && shown(actor("button_play")));
        on(() -> {
            assertFalse(GameState.gameOver);
            assertEquals(1, game().saveData.levelIndex);
            // The restarted level puts the pivot back at level 1's starting tile.
            assertEquals(new Vector2(15.5f, 15.5f), position(pivot()));
            return null;
        });
    }

    @Test
    public void watchRevives() throws Exception {
        newGame(new SaveData());
        loseRound();
        click("button_watch");
        waitFor("the round goes on", () -> !GameState.gameOver && shown(actor("button_pause")) && !shown(actor("button_watch")));
        assertTrue(on(() -> GameState.retryPending));
        // That is more than 0.4 longer than the normal length of 1.
        waitFor("the revived blade is pulled out further", () -> bladeLength() > 1.4f);
    }

    @Test
    public void pauseStopsWorldSecondPressResumesExitReturnsToStart() throws Exception {
        GameScreen game = newGame(new SaveData());
        // Play is clicked without waiting, so the pause catches the blade while it is still
        // extending and shorter than 1.
        click("button_play");
        click("button_pause");
        assertTrue(on(() -> GameState.paused));
        float length = on(GameTest::bladeLength);
        assertTrue(length < 1f);
        frames(20);
        assertEquals(length, on(GameTest::bladeLength), 0.001f);

        click("button_pause");
        assertFalse(on(() -> GameState.paused));
        waitFor("the blade extends again", () -> bladeLength() >= 1f);

        click("button_pause");
        Entity pivot = on(GameTest::pivot);
        float angle = on(GameTest::orbitAngle);
        // A world tap while paused must neither arm the swap nor end the round.
        on(() -> {
            tapWorld();
            return null;
        });
        frames(20);
        assertEquals(angle, on(GameTest::orbitAngle), 0.001f);
        assertSame(pivot, on(GameTest::pivot));
        assertFalse(on(() -> GameState.gameOver || GameState.tapReady));

        // The fourth press resumes the round, and the orbit moves again.
        click("button_pause");
        frames(5);
        assertTrue(on(() -> Math.abs(orbitAngle() - angle) > 5f));

        // Exit is reached from the paused state.
        click("button_pause");
        click("button_exit");
        waitFor("the start popup of a new game scene", () -> game() != game && shown(actor("button_play")));
    }

    @Test
    public void skinsSelectUnlockedSkinAndOfferLockedOne() throws Exception {
        SaveData save = new SaveData();
        // Skin 1 is unlocked alongside skin 0, so it can be selected without buying it.
        save.unlockedSkinIds.add(1);
        newGame(save);
        click("button_skins");
        click("button_skin_1");
        on(() -> {
            assertEquals(1, GameState.selectedSkin);
            // the saw ends now show skin 1's frames, from its rows of the objects sheet
            ItemBag bag = pivot().getComponent(ItemBag.class);
            TextureRegion frame = (TextureRegion) ((com.badlogic.gdx.graphics.g2d.Animation) bag.items.get(0)).getKeyFrame(0);
            // Skin 1's frames start on row 2, so its first frame is at y 2 * 64 = 128 on the
            // sheet.
            assertEquals(GameState.rowOffsets[1] * 64, frame.getRegionY());
            // Both ends hold the same ItemBag, so one selection changes both.
            assertSame(bag, orbiting().getComponent(ItemBag.class));
            return null;
        });
        assertEquals(1, saved().selectedSkin);

        assertFalse(on(() -> shown(actor("button_buy"))));
        // Skin 2 is still locked, so clicking it opens the buy popup instead of selecting it.
        click("button_skin_2");
        waitFor("the buy popup is shown", () -> shown(actor("button_buy")));
        assertEquals(1, (int) on(() -> GameState.selectedSkin));
    }

    @Test
    public void buyingTakesPriceAndUnlocksOnlyWithEnoughCoins() throws Exception {
        SaveData save = new SaveData();
        // Skin 3 costs 3 * 50 = 150, so 160 coins leave 10.
        save.coins = 160;
        newGame(save);
        click("button_skins");
        click("button_skin_3");
        click("button_buy");
        waitFor("the skin is bought", () -> !GameState.items.get(3).locked);
        assertEquals(10, (int) on(() -> GameState.coins));
        assertEquals(3, (int) on(() -> GameState.selectedSkin));
        SaveData after = saved();
        assertEquals(10, after.coins);
        assertTrue(after.unlockedSkinIds.contains(3));

        waitFor("the buy popup has closed", () -> !shown(actor("button_buy")));
        // Skin 4 costs 200, more than the 10 coins left, so buying must change nothing and leave
        // the popup open.
        click("button_skin_4");
        click("button_buy");
        // Ten frames give any purchase time to show up before the state is checked.
        frames(10);
        on(() -> {
            assertTrue(GameState.items.get(4).locked);
            assertEquals(10, GameState.coins);
            assertTrue(shown(actor("button_buy")));
            return null;
        });
        assertEquals(10, saved().coins);
    }

    @Test
    public void soundButtonSwitchesAndSavesSetting() throws Exception {
        newGame(new SaveData());
        // The first press turns the sound off and swaps the icon; the second press turns it back
        // on.
        click("button_sound");
        on(() -> {
            assertFalse(game().saveData.soundOn);
            IconButton sound = actor("button_sound");
            assertSame(UiSkinManager.instance.skin.getDrawable("icon_sound_off"), sound.getStyle().imageUp);
            return null;
        });
        assertFalse(saved().soundOn);
        click("button_sound");
        assertTrue(saved().soundOn);
    }

    @Test
    public void progressSavedIsThereAtNextStart() throws Exception {
        newGame(new SaveData());
        click("button_sound");
        // Reads the file directly, so the wait ends only once the setting has been written.
        waitFor("the setting is saved", () -> !((SaveData) AppServices.storage.load("data.svg")).soundOn);
        GameScreen before = on(GameTest::game);
        on(() -> {
            // No new save is written here, so the restarted game has to take soundOn from the
            // file.
            ServiceLocator.getInstance().switchTo(ServiceLocator.SceneId.LOADING);
            return null;
        });
        waitFor("the game starts again", () -> game() != before && scene() == game() && shown(actor("button_play")));
        on(() -> {
            assertFalse(game().saveData.soundOn);
            IconButton sound = actor("button_sound");
            assertSame(UiSkinManager.instance.skin.getDrawable("icon_sound_off"), sound.getStyle().imageUp);
            return null;
        });
    }

    @Test
    public void stoneHitDamagesStoneAndTurnsOrbitRound() throws Exception {
        newGame(new SaveData());
        play();
        // The stone is level 1's only GridCell entity, and it starts at row 3.
        GridCell stone = on(() -> entities(GridCell.class).get(0).getComponent(GridCell.class));
        assertEquals(3, stone.row);
        boolean flag = on(() -> orbiting().getComponent(CounterFlag.class).enabled);
        // Single-element arrays let the lambda keep the last angle and the direction of turning
        // between polls.
        float[] last = {on(GameTest::orbitAngle)};
        float[] turning = new float[1];
        waitFor("the stone is hit", () -> {
            if (stone.row < 3) return true;
            // last[0] is updated inside the call, so each poll records the signed turn since the
            // previous poll.
            turning[0] = turned(last[0], last[0] = orbitAngle());
            return false;
        });
        float before = on(GameTest::orbitAngle);
        frames(3);
        float after = on(GameTest::orbitAngle);
        // A negative product means the direction of turning reversed after the hit.
        assertTrue("the orbit turned round", turned(before, after) * turning[0] < 0);
        on(() -> {
            assertEquals(2, stone.row);
            // The hit flips the orbiting end's CounterFlag.
            assertEquals(!flag, orbiting().getComponent(CounterFlag.class).enabled);
            return null;
        });
    }

    /** Degrees from one angle to the next, the short way round. */
    private static float turned(float from, float to) {
        // Java's % keeps the sign of its left operand, so 540 is added to make the value positive.
        // From 350 to 10 this gives 20, and from 10 to 350 it gives -20.
        return ((to - from) % 360 + 540) % 360 - 180;
    }

    @Test
    public void takenFlowerPaysOneCoin() throws Exception {
        SaveData save = new SaveData();
        // Starting from 5 coins, one flower must give exactly 6.
        save.coins = 5;
        newGame(save);
        play();
        Entity flower = on(() -> entities(Marker.class).get(0));
        waitFor("the flower is taken and paid", () -> GameState.coins > 5);
        // Thirty more frames check that the same flower is not paid for twice.
        frames(30);
        on(() -> {
            assertEquals(6, GameState.coins);
            assertEquals("6", hud().coinsLabel.getText().toString());
            assertEquals(1, flower.flags);
            // Calling pause through the application listener reaches the scene's pause, as the app
            // going to the background would.
            Gdx.app.getApplicationListener().pause();
            return null;
        });
        assertEquals("the coin is saved when the app pauses", 6, saved().coins);
    }
}
