/*
 * Runs one level of the game and saves progress. show loads the save file into the shared
 * GameState, createPopups opens every popup presenter, and createWorld builds the camera,
 * viewport, merged tile map, Box2D world and Ashley engine, then lets LevelBuilder fill the engine
 * and world. createWorld reads saveData and looks up presenters, so loadSaveData and createPopups
 * must have run before it. Each render steps physics unless paused, then draws the map, the
 * engine's systems and the popup stage in that order. hide and pause write coins back into
 * saveData and store it.
 */
package app.game;

import services.AppServices;
import app.data.ContactHandler;
import gamedata.GameState;
import gamedata.SaveData;
import app.level.LevelBuilder;
import model.GameData;
import model.SkinData;
import app.screen.BaseScreen;
import app.stage.GameStage;
import app.ui.ScreenMetrics;
import app.ui.SoundEffects;
import app.ui.UiSkinManager;
import app.util.PhysicsConfig;
import com.badlogic.gdx.utils.viewport.FitViewport;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.IsometricTiledMapRenderer;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.midenor.grasscut.UI.Popups.Presenter.GameOverPresenter;
import com.midenor.grasscut.UI.Popups.Presenter.GamePlayPresenter;
import com.midenor.grasscut.UI.Popups.Presenter.SkinsPresenter;
import com.midenor.grasscut.UI.Popups.Presenter.StartPresenter;

import game.systems.AnimationRegionSystem;
import game.systems.CollectibleSystem;
import game.systems.FinishAnimationSystem;
import game.systems.GrassSpriteSystem;
import game.systems.PlayerControlSystem;
import game.systems.PositionSyncSystem;
import game.systems.ScoreSystem;
import game.systems.SpriteRenderSystem;
import game.systems.StateTickSystem;

import popup.PopupManager;
import popup.PopupType;

import state.CounterFlag;

import java.lang.reflect.Field;
import java.util.Comparator;

public class GameScreen extends BaseScreen {

    protected GameStage stage;
    private InputMultiplexer inputMultiplexer;
    private FitViewport viewport;
    //ECS
    private Engine engine;

    //Box2D Collisions
    private World world;
    private Box2DDebugRenderer debugRenderer;
    /**
     * Set to false in createWorld; when true, render draws the Box2D fixtures over the scene with
     * the camera's matrix.
     */
    private boolean debugDraw;

    //camera
    private OrthographicCamera camera;

    //tile
    private TiledMap level;
    private TiledMap background;
    private IsometricTiledMapRenderer mapRenderer;

    private PopupManager presenters;

    //input handling
    private PlayerControlSystem gameplayController;

    /**
     * The same object is also stored in GameState.saveData, so changes through either reference
     * reach the file written by hide and pause.
     */
    public SaveData saveData;

    public static int launchCount = 0;

    /**
     * Scales the viewport size built in createWorld; if ScreenMetrics values are floating-point,
     * the screen width cancels and the width is 2560 * 1.2 / 640 = 4.8 world units, with the
     * height scaled by screenHeight / screenWidth.
     */
    private float worldScale = 1.2f;

    /**
     * Scans layer 0 of the level column by column and returns the texture of the first non-empty
     * cell, or null if the layer is empty; layer 0 must be a tile layer or the cast throws.
     */
    private Texture findMapTexture(){
        TiledMapTileLayer layer = (TiledMapTileLayer) level.getLayers().get(0);
        for (int x = 0; x < layer.getWidth(); x++) {
            for (int y = 0; y < layer.getHeight(); y++) {
                TiledMapTileLayer.Cell cell = layer.getCell(x,y);
                if (cell != null) {
                    return cell.getTile().getTextureRegion().getTexture();
                }
            }
        }
        return null;
    }

    /**
     * Any load error is printed and replaced by a fresh SaveData, so GameState is always filled;
     * persistent values are copied in, and the per-run flags are reset with three lives.
     */
    private void loadSaveData() {
        try {
            saveData = (SaveData) AppServices.storage.load("data.svg");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (saveData == null) {
            saveData = new SaveData();
        }

        GameState.saveData = saveData;

        GameState.levelIndex = saveData.levelIndex;
        GameState.coins = saveData.coins;
        GameState.selectedSkin = saveData.selectedSkin;
        // Each saved skin id is used as the key into GameState.items, so an id with no entry there
        // throws.
        for (int skinId : saveData.unlockedSkinIds) GameState.items.get(skinId).locked = false;

        GameState.gameOver = false;
        GameState.started = false;
        GameState.paused = false;
        GameState.tutorialShown = false;
        GameState.buyingSkin = false;
        GameState.levelFinished = false;
        GameState.lives = 3;
        GameState.timeLeft = 0;
        GameState.restartPending = false;
        GameState.retryPending = false;

    }

    /**
     * Seconds the hint stays visible; render adds delta to elapsed and hides the hint once elapsed
     * reaches this value, e.g. after about 24 frames at 60 fps.
     */
    private float hintDelay = 0.4f;
    private float elapsed;

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        viewport.update(width, height);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (!GameState.paused) {
            // A fixed step of 1/60 s with 8 velocity and 3 position iterations, independent of
            // delta; while paused bodies freeze, but the engine and UI below still update.
            world.step(1 / 60f, 8, 3);
            if (debugDraw) {
                debugRenderer.render(world, camera.combined);
            }
        }

        // Resets the shared batch tint to opaque white, so an earlier tint does not carry into the
        // map drawing.
        getBatch().setColor(1f, 1f, 1f, 1f);
        mapRenderer.setView(camera);
        mapRenderer.render();
        // Runs after the map so the sprite rendering system draws on top of the tiles.
        engine.update(delta);

        // The presenters and the stage come last, so the popups are drawn above the game world.
        presenters.update(delta);
        super.act(delta);
        super.draw();

        if (GameState.hintShown) {
            elapsed += delta;
            if (elapsed >= hintDelay) setHintActive(false);
        }
    }

    /**
     * The level and the background are disposed separately even though the background's Ground
     * layer was also added to the level.
     */
    @Override
    public void dispose() {
        super.dispose();
        level.dispose();
        background.dispose();
        mapRenderer.dispose();
        world.dispose();
        debugRenderer.dispose();
        engine = null;
    }

    @Override
    protected void createScene() {

    }

    /**
     * Copies the running coin total into saveData before saving, because GameState.coins is what
     * gameplay changes.
     */
    @Override
    public void hide() {
        super.hide();
        saveData.coins = GameState.coins;
        AppServices.storage.save("data.svg", saveData);
    }

    @Override
    public void show() {
        super.show();
        loadSaveData();
    }

    /**
     * Every popup is opened here because createWorld later calls find for GamePlayPresenter and
     * SkinsPresenter and casts the result; only the start popup is shown.
     */
    @Override
    protected void createPopups() {
        super.createPopups();
        presenters = new PopupManager();
        presenters.setStage(this);
        presenters.open(PopupType.START);
        presenters.open(PopupType.SKIN);
        presenters.open(PopupType.BUY_SKIN);
        presenters.open(PopupType.GAMEPLAY);
        presenters.open(PopupType.GAMEOVER);

        SkinData skinData = new SkinData(UiSkinManager.instance.skin);
        presenters.show(StartPresenter.class, skinData);
    }

    @Override
    protected void createWorld() {
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        GameState.started = false;
        GameState.score = 0;
        //camera
        this.camera = new OrthographicCamera();
        //stage
        this.stage = new GameStage(camera);
        inputMultiplexer.addProcessor(stage);

        //camera
        viewport = new FitViewport(

                (ScreenMetrics.screenWidth / 640) * ((2560 * worldScale / ScreenMetrics.screenWidth)),
                (ScreenMetrics.screenWidth / 640) * ((2560 * worldScale / ScreenMetrics.screenWidth)) * (ScreenMetrics.screenHeight / ScreenMetrics.screenWidth),
                camera
        );

        // Moves the camera 25 world units along x; centerCameraOnPlayer runs at the end of
        // createWorld.
        this.camera.translate(25, 0);
        this.camera.update();

        //load map
        TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
        params.generateMipMaps = true;
        params.textureMinFilter = Texture.TextureFilter.MipMapLinearLinear;
        params.textureMagFilter = Texture.TextureFilter.Linear;
        // Levels cycle through 50 maps with a two-digit name, e.g. levelIndex 57 gives 7 and
        // "map_07.tmx", and 23 gives "map_23.tmx".
        int levelNumber = saveData.levelIndex % 50;
        String mapName = levelNumber < 10 ? "map_0" + levelNumber + ".tmx" : "map_" + levelNumber + ".tmx";
        level = new TmxMapLoader().load("maps/" + mapName, params);

        background = new TmxMapLoader().load("maps/map_background.tmx", params);
        // Shifts the background ground 2048 pixels to the left, in map pixels before the
        // renderer's unit scale.
        background.getLayers().get("Ground").setOffsetX(-2048);


        // The background's Ground tiles are re-pointed at this level texture so both layers draw
        // from one texture; each region keeps its own coordinates.
        Texture backTex = findMapTexture();

        TiledMapTileLayer layer = (TiledMapTileLayer) background.getLayers().get("Ground");
        for (int x = 0; x < layer.getWidth(); x++) {
            for (int y = 0; y < layer.getHeight(); y++) {

                TiledMapTileLayer.Cell cell = layer.getCell(x, y);
                if (cell != null) {
                    // Tiles are shared between cells, so changing one tile's region affects every
                    // cell that uses that tile.
                    cell.getTile().getTextureRegion().setTexture(backTex);
                }
            }
        }


        // The layer is now in both maps; adding it puts it last, which would draw it above the
        // level.
        level.getLayers().add(background.getLayers().get("Ground"));
        // MapLayers offers no reordering, so its private "layers" array is read by reflection and
        // sorted in place; on failure the error is printed and the added layer stays last.
        try {
            // Get the MapLayers instance
            MapLayers mapLayers = level.getLayers();

            // Get the private 'layers' field using Java Reflection
            Field layersField = mapLayers.getClass().getDeclaredField("layers");
            layersField.setAccessible(true);

            // Get the array of layers
            Array<MapLayer> layers = (Array<MapLayer>) layersField.get(mapLayers);

            // Sort the layers so that the layer named Ground is drawn first
            layers.sort(new Comparator<MapLayer>() {
                @Override
                public int compare(MapLayer mapLayer, MapLayer t1) {
                    // A Ground layer compares as smaller than any layer and every other pair
                    // compares equal, which moves the Ground layer to the front so it renders
                    // first, beneath the rest.
                    if (mapLayer.getName().equals("Ground")) {
                        return -1;
                    }
                    return 0;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A unit scale of 0.25 / 32 maps a 32-pixel tile to 0.25 world units; the map shares the
        // screen's batch with SpriteRenderSystem.
        mapRenderer = new IsometricTiledMapRenderer(level, 0.25f / 32f, getBatch());
        //World
        this.world = new World(PhysicsConfig.GRAVITY, false);
        world.setContactListener(new ContactHandler());
        //debug render
        this.debugRenderer = new Box2DDebugRenderer();
        this.debugDraw = false;
        //ECS
        this.gameplayController = new PlayerControlSystem(camera, presenters);
        this.engine = new Engine();

        engine.addSystem(new AnimationRegionSystem());
        engine.addSystem(gameplayController);
        // The gameplay presenter is cast to ScoreListener, so it must implement that interface or
        // this throws.
        engine.addSystem(new ScoreSystem((ScoreSystem.ScoreListener) presenters.find(GamePlayPresenter.class)));
        engine.addSystem(new GrassSpriteSystem());
        engine.addSystem(new CollectibleSystem());
        engine.addSystem(new PositionSyncSystem());
        engine.addSystem(new StateTickSystem());
        engine.addSystem(new FinishAnimationSystem());
        engine.addSystem(new SpriteRenderSystem(getBatch()));

        // The controller is notified whenever an entity with CounterFlag is added to or removed
        // from the engine.
        engine.addEntityListener(Family.all(CounterFlag.class).get(), gameplayController);

        //object for collisions
        LevelBuilder mapBuilder = new LevelBuilder(level, engine, world);
        // Must run after the engine and world exist, since it creates entities and bodies from the
        // loaded map.
        mapBuilder.loadLevel();

        // The floors gathered by the builder become the controller's collision list.
        gameplayController.collisionsList = mapBuilder.floors;

        // Called after loadLevel, once the player entity exists.
        gameplayController.centerCameraOnPlayer();
        SkinsPresenter skinsPresenter = (SkinsPresenter) presenters.find(SkinsPresenter.class);
        skinsPresenter.setSkinsPresenterListener(gameplayController);

        // Both calls are skipped when no ad service is registered.
        if (AppServices.ads != null) {
            AppServices.ads.setEnabled(true);
        }

        if (AppServices.ads != null && !AppServices.ads.isLoaded()) {
            AppServices.ads.load();
        }
    }

    /**
     * Closes the game-over popup and shows the gameplay HUD with the current level and score at
     * once; the gameplay flags are reset only 1.5 seconds later by a timer task.
     */
    public void resumeAfterGameOver() {
        presenters.close(GameOverPresenter.class);

        GameData gameData = new GameData(UiSkinManager.instance.skin, GameState.levelIndex, GameState.score);
        presenters.show(GamePlayPresenter.class, gameData);

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                GameState.gameOver = false;
                GameState.restartPending = true;
                gameplayController.setWinState();
                GameState.levelFinished = false;
            }
        }, 1.5f);
    }

    /**
     * Turning the hint on resets elapsed, so render measures hintDelay from this call; turning it
     * off clears the flag and stops the grass-cutting sound.
     */
    public void setHintActive(boolean active) {
        if (active) {
            GameState.hintShown = true;
            SoundEffects.playButtonSound();
            elapsed = 0;
        } else {
            GameState.hintShown = false;
            SoundEffects.stopCutGrassSound();
        }
    }

    @Override
    public void pause() {
        super.pause();
        // As in hide, coins are copied from GameState first, so none earned since are lost.
        saveData.coins = GameState.coins;
        AppServices.storage.save("data.svg", saveData);
    }

    @Override
    public void resume() {
        super.resume();
    }
}
