/*
 * Builds a level's Box2D bodies and Ashley entities from a Tiled map. loadLevel walks the
 * "Player", "GrassInfo", "StonesInfo", "FloorInfo" and "FlowersInfo" object layers in that order,
 * scales each rectangle from pixels to world units and passes positions to spawn helpers. Each
 * helper makes a body with collision filter bits, then an entity whose animation bag is cut from
 * the shared objects texture, and sets the body's user data to that entity. Floor rectangles are
 * only stored in floors. Players are spawned first because grass placement checks against the last
 * player position.
 */
package app.level;

import gamedata.GameState;
import services.ServiceLocator;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Engine;
import app.game.GameScreen;
import app.item.ItemInfo;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Rectangle;
import app.ui.UiSkinManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Iterator;

import state.BodyRef;
import state.ContactBody;
import state.CounterFlag;
import state.Emitter;
import state.GridCell;
import state.ItemBag;
import state.Marker;
import state.Owner;
import state.Sprite;
import state.Timer;
import state.VisibilityFlag;

public class LevelBuilder {
    /**
     * Floor rectangles in world units, filled by loadLevel from "FloorInfo"; it starts empty and
     * only grows.
     */
    public ArrayList floors;
    private final TiledMap map;
    private final Engine engine;
    private final World world;

    public LevelBuilder(TiledMap map, Engine engine, World world) {
        this.floors = new ArrayList();
        this.map = map;
        this.engine = engine;
        this.world = world;
    }

    // Converts map pixels to world units (128 pixels per unit).
    private void scaleToWorld(Rectangle rect) {
        rect.x /= 128.0f;
        rect.y /= 128.0f;
        rect.width /= 128.0f;
        rect.height /= 128.0f;
    }

    /**
     * Key 1 holds a looping run of frameCounts[id] frames, each 96x64, starting at sprite row
     * rowOffsets[id] and moving down one row every spriteColumns frames. Key 0 holds a single idle
     * frame, the first one of that run. Frame duration is 1/frameDuration, so frameDuration works
     * as frames per second.
     */
    public static ItemBag buildAnimation(int id) {
        ItemBag animationComponent = new ItemBag();
        Array frames = new Array();
        int rowCounter = 0;
        for (int i = 0; i < GameState.frameCounts[id]; i++) {
            // The i > 0 guard keeps frame 0 on the start row. If spriteColumns were 4, frame 5
            // would sit at column 1 (x = 96) on row rowOffsets[id] + 1.
            if (i % GameState.spriteColumns == 0 && i > 0) {
                rowCounter++;
            }

            TextureRegion frame = new TextureRegion(UiSkinManager.instance.objectsTexture, (i % GameState.spriteColumns) * 96, (GameState.rowOffsets[id] + rowCounter) * 64, 96, 64);
            frame.getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
            frames.add(frame);
        }

        // A frameDuration of 12 gives about 0.083 seconds per frame.
        Animation animation = new Animation(1.0f / GameState.items.get(id).frameDuration, frames, Animation.PlayMode.LOOP);
        animationComponent.items.put(1, animation);
        frames.clear();
        TextureRegion idleFrame = new TextureRegion(UiSkinManager.instance.objectsTexture, (0 % GameState.spriteColumns) * 96, (GameState.rowOffsets[id]) * 64, 96, 64);
        idleFrame.getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        frames.add(idleFrame);
        Animation idleAnimation = new Animation(0.0f, frames, Animation.PlayMode.NORMAL);
        animationComponent.items.put(0, idleAnimation);
        frames.clear();

        return animationComponent;
    }

    /**
     * Builds three animations from fixed texture areas: key 3 has 30 frames of 133x106 starting at
     * (768, 920), key 2 has 24 frames of 156x122 starting at (0, 1600), and key 0 is the first
     * key-3 frame shown alone. Keys 3 and 2 play once at 1/36 second per frame.
     */
    private ItemBag buildSpinAnimation() {
        ItemBag animationComponent = new ItemBag();
        Array frames = new Array();
        int rowCounter = 0;
        for (int i = 0; i < 30; i++) {
            // The row steps every spinColumns frames; the second loop below restarts rowCounter at
            // 0 and steps every fxColumns frames.
            if (i % GameState.spinColumns == 0 && i > 0) {
                rowCounter++;
            }

            TextureRegion frame = new TextureRegion(UiSkinManager.instance.objectsTexture, 768 + (i % GameState.spinColumns) * 133, 920 + rowCounter * 106, 133, 106);
            frame.getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
            frames.add(frame);
        }

        Animation animation = new Animation(0.027777778f, frames, Animation.PlayMode.NORMAL);
        animationComponent.items.put(3, animation);
        frames.clear();
        rowCounter = 0;
        for (int i = 0; i < 24; i++) {
            if (i % GameState.fxColumns == 0 && i > 0) {
                rowCounter++;
            }

            TextureRegion frame = new TextureRegion(UiSkinManager.instance.objectsTexture, 0 + (i % GameState.fxColumns) * 156, 1600 + rowCounter * 122, 156, 122);
            frame.getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
            frames.add(frame);
        }

        Animation fxAnimation = new Animation(0.027777778f, frames, Animation.PlayMode.NORMAL);
        animationComponent.items.put(2, fxAnimation);
        frames.clear();
        TextureRegion idleFrame = new TextureRegion(UiSkinManager.instance.objectsTexture, 768 + (0 % GameState.spinColumns) * 133, 920, 133, 106);
        idleFrame.getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        frames.add(idleFrame);
        Animation idleAnimation = new Animation(0.0f, frames, Animation.PlayMode.NORMAL);
        animationComponent.items.put(0, idleAnimation);
        frames.clear();

        return animationComponent;
    }

    /**
     * Each grass variant id owns two sprite rows of 112 pixels starting at y = id * 224. Key 2
     * holds 14 frames of 164x112 played once at 0.05 seconds each; key 0 is the variant's first
     * frame.
     */
    private ItemBag buildGrassAnimation(int id) {
        ItemBag animationComponent = new ItemBag();
        Array frames = new Array();
        int rowCounter = 0;
        for (int i = 0; i < 14; i++) {
            if (i % GameState.grassColumns == 0 && i > 0) {
                rowCounter++;
            }

            // For id 1 the first row is at y 224, and after grassColumns frames the frames move to
            // y 336.
            TextureRegion frame = new TextureRegion(UiSkinManager.instance.objectsTexture, 768 + (i % GameState.grassColumns) * 164, (id * 2 + rowCounter) * 112, 164, 112);
            frame.getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
            frames.add(frame);
        }

        Animation animation = new Animation(0.05f, frames, Animation.PlayMode.NORMAL);
        animationComponent.items.put(2, animation);
        frames.clear();
        TextureRegion idleFrame = new TextureRegion(UiSkinManager.instance.objectsTexture, 768 + (0 % GameState.grassColumns) * 164, (id * 2) * 112, 164, 112);
        idleFrame.getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        frames.add(idleFrame);
        Animation idleAnimation = new Animation(0.0f, frames, Animation.PlayMode.NORMAL);
        animationComponent.items.put(0, idleAnimation);
        frames.clear();

        return animationComponent;
    }

    /**
     * Key 3 holds 10 frames of 174x110, all on row y 1844, played once at 1/24 second each. Key 0
     * is one idle frame at x 1740, which is 10 * 174.
     */
    private ItemBag buildBurstAnimation() {
        ItemBag animationComponent = new ItemBag();
        Array frames = new Array();

        for (int i = 0; i < 10; i++) {
            // There is no row step, so x starts again from 0 every burstColumns frames.
            TextureRegion frame = new TextureRegion(UiSkinManager.instance.objectsTexture, 0 + (i % GameState.burstColumns) * 174, 1844, 174, 110);
            frame.getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
            frames.add(frame);
        }

        Animation animation = new Animation(0.041666668f, frames, Animation.PlayMode.NORMAL);
        animationComponent.items.put(3, animation);
        frames.clear();
        TextureRegion idleFrame = new TextureRegion(UiSkinManager.instance.objectsTexture, 1740, 1844, 174, 110);
        idleFrame.getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        frames.add(idleFrame);
        Animation idleAnimation = new Animation(0.041666668f, frames, Animation.PlayMode.NORMAL);
        animationComponent.items.put(0, idleAnimation);
        frames.clear();

        return animationComponent;
    }

    /**
     * Creates a static sensor circle of radius 0.125 at the given world point. Its category is 32
     * for background flowers and 16 for others, and its mask of 2 means it only reports the
     * player's fixtures. Only non-background flowers also get an entity with the spin animation,
     * drawn three layers above the layer at that position.
     */
    private void spawnFlower(float xPos, float yPos, boolean isBg) {
        BodyDef flowerDef = new BodyDef();
        flowerDef.type = BodyDef.BodyType.StaticBody;
        Vector2 flowerPosition = new Vector2(xPos, yPos);
        flowerDef.position.set(flowerPosition);
        Body flowerBody = this.world.createBody(flowerDef);
        Shape flowerShape = new CircleShape();
        flowerShape.setRadius(0.125f);
        FixtureDef flowerFixtureDef = new FixtureDef();
        flowerFixtureDef.shape = flowerShape;
        flowerFixtureDef.density = 1.0f;

        if (isBg) {
            flowerFixtureDef.filter.categoryBits = 32;
        } else {
            flowerFixtureDef.filter.categoryBits = 16;
        }

        flowerFixtureDef.filter.maskBits = 2;
        flowerFixtureDef.isSensor = true;
        flowerBody.createFixture(flowerFixtureDef);
        // The fixture has already been created from the shape, so the shape is no longer needed
        // here.
        flowerShape.dispose();
        // Background flowers only get a sensor body, no entity.
        if (isBg) {
            return;
        }
        Entity flowerEntity = new Entity();
        // The entity is placed at sprite coordinates converted from the world position, while the
        // body stays in world units.
        Vector2 flowerPixelPos = GameState.toSprite(flowerPosition);
        flowerEntity.add(new Emitter(flowerPixelPos.x, flowerPixelPos.y, GameState.layerFor(flowerPosition) + 3));
        flowerEntity.add(new ContactBody(flowerBody));
        flowerEntity.add(new VisibilityFlag(true));
        flowerEntity.add(new Timer(0));
        flowerEntity.add(new Sprite(new TextureRegion(), 0.0f));
        flowerEntity.add(new Marker());
        flowerEntity.add(this.buildSpinAnimation());
        this.engine.addEntity(flowerEntity);
        flowerBody.setUserData(flowerEntity);
    }

    /**
     * Spawns three dynamic bodies: a main body and a shadow body at the same point, both using the
     * same 0.25-radius fixture, and a thin sensor box. Category 2 with mask 60 (4 + 8 + 16 + 32)
     * makes all three collide with grass, stones and both kinds of flower. Each body gets its own
     * entity, and its user data points back to that entity.
     */
    private void spawnPlayer(float xPos, float yPos) {
        BodyDef mainBodyDef = new BodyDef();
        mainBodyDef.type = BodyDef.BodyType.DynamicBody;
        Vector2 mainBodyPosition = new Vector2(xPos, yPos);
        mainBodyDef.position.set(mainBodyPosition);
        Body mainBody = this.world.createBody(mainBodyDef);
        BodyDef shadowBodyDef = new BodyDef();
        shadowBodyDef.type = BodyDef.BodyType.DynamicBody;
        shadowBodyDef.position.set(mainBodyPosition);
        int playerLayerIdx = GameState.layerFor(mainBodyPosition);
        Body shadowBody = this.world.createBody(shadowBodyDef);
        Shape playerShape = new CircleShape();
        playerShape.setRadius(0.25f);
        FixtureDef mainFixtureDef = new FixtureDef();
        mainFixtureDef.shape = playerShape;
        mainFixtureDef.density = 1.0f;
        mainFixtureDef.isSensor = false;
        mainFixtureDef.filter.categoryBits = 2;
        // Mask 60 leaves out bit 2, so player fixtures never collide with each other.
        mainFixtureDef.filter.maskBits = 60;
        mainBody.createFixture(mainFixtureDef);
        shadowBody.createFixture(mainFixtureDef);
        playerShape.dispose();
        BodyDef fanBodyDef = new BodyDef();
        fanBodyDef.type = BodyDef.BodyType.DynamicBody;
        // The box has half-extents 0.5 by 0.0625, so it spans 1.0 by 0.125; shifting its centre
        // 0.5 to the right puts its left edge on the player's centre.
        Vector2 fanPosition = new Vector2(xPos + 0.5f, yPos);
        fanBodyDef.position.set(fanPosition);
        Body fanSensor = this.world.createBody(fanBodyDef);
        PolygonShape fanShape = new PolygonShape();
        fanShape.setAsBox(0.5f, 0.0625f);
        FixtureDef fanFixtureDef = new FixtureDef();
        fanFixtureDef.shape = fanShape;
        fanFixtureDef.density = 1.0f;
        fanFixtureDef.isSensor = true;
        fanFixtureDef.filter.categoryBits = 2;
        fanFixtureDef.filter.maskBits = 60;
        fanSensor.createFixture(fanFixtureDef);
        // The sensor body is also kept globally in GameState.bladeBody so other code can reach it.
        GameState.bladeBody = fanSensor;
        // The skin comes from the save data of the registered GameScreen, and one ItemBag instance
        // is shared by the main and shadow entities.
        ItemBag playerAnimationComponent = LevelBuilder.buildAnimation(ServiceLocator.getInstance().get(GameScreen.class).saveData.selectedSkin);
        Entity mainPlayerEntity = new Entity();
        mainPlayerEntity.add(new CounterFlag(true));
        // Player emitters take xPos and yPos as given; they are not converted with
        // GameState.toSprite like the other spawns.
        mainPlayerEntity.add(new Emitter(xPos, yPos, playerLayerIdx + 1));
        mainPlayerEntity.add(new BodyRef(mainBody));
        mainPlayerEntity.add(new Timer(0));
        mainPlayerEntity.add(new Sprite(new TextureRegion(), 1.0f, -0.25f));
        mainPlayerEntity.add(playerAnimationComponent);
        this.engine.addEntity(mainPlayerEntity);
        mainBody.setUserData(mainPlayerEntity);
        Entity shadowPlayerEntity = new Entity();
        shadowPlayerEntity.add(new CounterFlag(false));
        // The shadow is one layer below the main entity, with CounterFlag false and Timer 1 where
        // the main entity has true and 0.
        shadowPlayerEntity.add(new Emitter(xPos, yPos, playerLayerIdx));
        shadowPlayerEntity.add(new BodyRef(shadowBody));
        shadowPlayerEntity.add(new Timer(1));
        shadowPlayerEntity.add(new Sprite(new TextureRegion(), 1.0f, -0.25f));
        shadowPlayerEntity.add(playerAnimationComponent);
        this.engine.addEntity(shadowPlayerEntity);
        shadowBody.setUserData(shadowPlayerEntity);
        Entity fanEntity = new Entity();
        fanEntity.add(new BodyRef(fanSensor));
        // The sensor's entity sits one layer below the shadow and is built with the extra true
        // flag at position (0, 0).
        fanEntity.add(new Emitter(0.0f, 0.0f, playerLayerIdx - 1, true));
        TextureRegion fanRegion = new TextureRegion(UiSkinManager.instance.objectsTexture, 770, 898, 480, 20);
        fanRegion.getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        // The 480x20 region starts with zero width and height.
        fanRegion.setRegionWidth(0);
        fanRegion.setRegionHeight(0);
        // The scale comes from the items entry at GameState.selectedSkin, not from the save data
        // skin used for the animation above.
        fanEntity.add(new Sprite(fanRegion, GameState.items.get(GameState.selectedSkin).scale, -0.2734375f));
        this.engine.addEntity(fanEntity);
        fanShape.dispose();
        fanSensor.setUserData(fanEntity);
    }

    /**
     * Makes a static sensor of category 8 that only the player (mask 2) touches. It then creates
     * two entities: the visible stone, which holds a GridCell and the body, and a burst entity
     * with no body, which plays the burst animation. The burst entity's Owner is attached to the
     * stone's GridCell.
     */
    private void spawnStone(float xPos, float yPos) {
        BodyDef stoneBodyDef = new BodyDef();
        stoneBodyDef.type = BodyDef.BodyType.StaticBody;
        Vector2 stonePosition = new Vector2(xPos, yPos);
        stoneBodyDef.position.set(stonePosition);
        Body stoneBody = this.world.createBody(stoneBodyDef);
        Shape stoneShape = new CircleShape();
        stoneShape.setRadius(0.125f);
        FixtureDef stoneFixtureDef = new FixtureDef();
        stoneFixtureDef.shape = stoneShape;
        stoneFixtureDef.density = 1.0f;
        stoneFixtureDef.filter.categoryBits = 8;
        stoneFixtureDef.filter.maskBits = 2;
        stoneFixtureDef.isSensor = true;
        stoneBody.createFixture(stoneFixtureDef);
        stoneShape.dispose();

        // MathUtils.random(0, 2) includes both ends. Type 0 gives x 768, y 1344; type 1 gives x
        // 1272, y 1344; type 2 gives x 768, y 1458.
        int stoneType = MathUtils.random(0, 2);

        // Type 2 sits on the second sprite row; the others are laid out side by side on the first.
        TextureRegion activeStoneRegion = new TextureRegion(UiSkinManager.instance.objectsTexture, 768 + 504 * stoneType * (1 - (stoneType == 2 ? 1 : 0)), 1344 + 114 * (stoneType == 2 ? 1 : 0), 126, 114);
        activeStoneRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        GridCell stoneGridCell = new GridCell(3, stoneType);
        Entity activeEntity = new Entity();
        Vector2 stonePixelPos = GameState.toSprite(stonePosition);
        // Both stone entities use the same sprite position and layer, so the burst draws over the
        // stone's spot.
        activeEntity.add(new Emitter(stonePixelPos.x, stonePixelPos.y, GameState.layerFor(stonePosition), 0.75f, 0.75f, 0.0f));
        activeEntity.add(stoneGridCell);
        activeEntity.add(new ContactBody(stoneBody));
        activeEntity.add(new Sprite(activeStoneRegion, Color.WHITE, 0.078125f, -0.109375f));
        this.engine.addEntity(activeEntity);
        stoneBody.setUserData(activeEntity);
        Owner gridCellOwner = new Owner();
        Entity burstEntity = new Entity();
        burstEntity.add(gridCellOwner);
        burstEntity.add(new Emitter(stonePixelPos.x, stonePixelPos.y, GameState.layerFor(stonePosition)));
        TextureRegion burstRegion = new TextureRegion();
        burstEntity.add(new Sprite(burstRegion, Color.WHITE, 0.078125f, -0.109375f));
        burstEntity.add(new Timer());
        burstEntity.add(this.buildBurstAnimation());
        // This link is the only way from the stone entity to its burst entity, since the burst
        // entity has no body or user data.
        stoneGridCell.owner = gridCellOwner;
        this.engine.addEntity(burstEntity);
    }

    /**
     * Every named layer must exist, and every object in it must be a RectangleMapObject or the
     * cast throws.
     */
    public void loadLevel() {
        MapLayers layers = this.map.getLayers();
        MapLayer playerLayer = layers.get("Player");
        Vector2 playerWorldPos = new Vector2(0.0f, 0.0f);

        MapObject mapObject;
        RectangleMapObject rectObj;
        Rectangle playerRect;
        // spawnPlayer sits in the loop's update clause, so it runs after the body has scaled the
        // rectangle, using its centre. With several player objects, each one is spawned and
        // playerWorldPos keeps the last one's lower-left corner.
        for (Iterator iter = playerLayer.getObjects().iterator(); iter.hasNext(); this.spawnPlayer(playerRect.x + playerRect.width / 2.0f, playerRect.y + playerRect.height / 2.0f)) {
            mapObject = (MapObject) iter.next();
            rectObj = (RectangleMapObject) mapObject;
            playerRect = rectObj.getRectangle();
            this.scaleToWorld(playerRect);
            playerWorldPos = new Vector2(playerRect.x, playerRect.y);
        }

        MapLayer grassLayer = layers.get("GrassInfo");
        int grassIndex = 0;

        // playerRect is reused for every layer below; each pass scales the map object's own
        // rectangle.
        for (Iterator iter = grassLayer.getObjects().iterator(); iter.hasNext(); ) {
            mapObject = (MapObject) iter.next();
            rectObj = (RectangleMapObject) mapObject;
            playerRect = rectObj.getRectangle();
            this.scaleToWorld(playerRect);
            int animVariant = 0;

            // Each grass rectangle is split into four quarters.
            for (int rowIdx = 0; rowIdx < 2; ++rowIdx) {
                for (int colIdx = 0; colIdx < 2; ++colIdx) {
                    // This point is the rectangle's lower-left corner, the same for all four
                    // quarters, and it is compared with the player's lower-left corner.
                    Vector2 grassTileCenter = new Vector2(playerRect.x, playerRect.y);
                    // No grass on the player's spawn tile.
                    if (Vector2.len(grassTileCenter.x - playerWorldPos.x, grassTileCenter.y - playerWorldPos.y) < 0.1f) {
                        // The break only leaves the colIdx loop, but the next rowIdx pass stops at
                        // the same check, so a rectangle within 0.1 of the player spawns no grass
                        // at all.
                        break;
                    }

                    BodyDef grassBodyDef = new BodyDef();
                    grassBodyDef.type = BodyDef.BodyType.DynamicBody;
                    // Quarter centres sit at x + w*rowIdx/2 + w/4. For x 2 and width 1 this gives
                    // 2.25 for rowIdx 0 and 2.75 for rowIdx 1.
                    Vector2 grassSpawnPos = new Vector2(playerRect.x + (playerRect.width * ((float) rowIdx)) / 2.0f + playerRect.width / 4.0f, playerRect.y + (playerRect.height * ((float) colIdx)) / 2.0f + playerRect.height / 4.0f);
                    grassBodyDef.position.set(grassSpawnPos);
                    Body grassBody = this.world.createBody(grassBodyDef);
                    Shape grassShape = new CircleShape();
                    grassShape.setRadius(0.125f);
                    FixtureDef grassFixtureDef = new FixtureDef();
                    grassFixtureDef.shape = grassShape;
                    grassFixtureDef.filter.categoryBits = 4;
                    grassFixtureDef.filter.maskBits = 2;
                    // The body is dynamic but its fixture is a sensor with mask 2, so it only
                    // reports contact with the player.
                    grassFixtureDef.isSensor = true;
                    grassBody.createFixture(grassFixtureDef);
                    grassShape.dispose();
                    int grassLayerIdx = GameState.layerFor(grassSpawnPos);
                    Entity grassEntity = new Entity();
                    grassEntity.add(new VisibilityFlag(false));
                    Vector2 grassPixelPos = GameState.toSprite(grassSpawnPos);
                    grassEntity.add(new Emitter(grassPixelPos.x, grassPixelPos.y, grassLayerIdx));
                    grassEntity.add(new ContactBody(grassBody));
                    grassEntity.add(new Timer());
                    grassEntity.add(new Sprite(new TextureRegion(), 1.0f, -0.15625f));
                    // Quarters take variants 0 to 3 in the order (0,0), (0,1), (1,0), (1,1), so
                    // each variant needs its two sprite rows.
                    grassEntity.add(this.buildGrassAnimation(animVariant));
                    ++animVariant;
                    this.engine.addEntity(grassEntity);
                    grassBody.setUserData(grassEntity);
                    // This counts only grass that was actually spawned, so skipped rectangles add
                    // nothing.
                    ++grassIndex;
                }
            }
        }

        // Both counts start equal; for example three rectangles with one skipped give 8.
        GameState.grassRemaining = grassIndex;
        GameState.grassTotal = grassIndex;
        MapLayer stonesLayer = layers.get("StonesInfo");
        Iterator iter = stonesLayer.getObjects().iterator();

        while (iter.hasNext()) {
            mapObject = (MapObject) iter.next();
            rectObj = (RectangleMapObject) mapObject;
            playerRect = rectObj.getRectangle();
            this.scaleToWorld(playerRect);
            this.spawnStone(playerRect.x + playerRect.width / 2.0f, playerRect.y + playerRect.height / 2.0f);
        }

        MapLayer floorLayer = layers.get("FloorInfo");
        iter = floorLayer.getObjects().iterator();

        while (iter.hasNext()) {
            mapObject = (MapObject) iter.next();
            rectObj = (RectangleMapObject) mapObject;
            playerRect = rectObj.getRectangle();
            this.scaleToWorld(playerRect);
            // Floors are stored only as scaled rectangles; no body or entity is made for them.
            this.floors.add(playerRect);
        }

        MapLayer flowersLayer = layers.get("FlowersInfo");
        iter = flowersLayer.getObjects().iterator();

        while (iter.hasNext()) {
            mapObject = (MapObject) iter.next();
            rectObj = (RectangleMapObject) mapObject;
            playerRect = rectObj.getRectangle();
            this.scaleToWorld(playerRect);
            // Each object must have a name, since getName() is called on it directly; "flower"
            // gives a foreground flower and any other name a background one.
            if (mapObject.getName().equals("flower")) {
                this.spawnFlower(playerRect.x + playerRect.width / 2.0f, playerRect.y + playerRect.height / 2.0f, false);
            } else {
                this.spawnFlower(playerRect.x + playerRect.width / 2.0f, playerRect.y + playerRect.height / 2.0f, true);
            }
        }
    }
}
